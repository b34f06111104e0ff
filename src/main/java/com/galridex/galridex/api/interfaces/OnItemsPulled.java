/*
 * Callbacks for fetching items. Success gets the AbstractItem list, and failures use the generic
 * failure and failed names.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.items.AbstractItem;

import java.util.List;

public interface OnItemsPulled extends AbstractResponseListener {

    void successAbstractItem(List<AbstractItem> itemList);

    void failure(Throwable t);

    void failed(String code, String message);
}
