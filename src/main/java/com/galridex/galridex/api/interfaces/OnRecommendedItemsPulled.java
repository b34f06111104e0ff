/*
 * Callbacks for recommended items. Success gets the AbstractItem list, and failures come as a
 * Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.items.AbstractItem;

import java.util.List;

public interface OnRecommendedItemsPulled extends AbstractResponseListener {
    void successRecommendedItemsPulled(List<AbstractItem> recommendedItems);

    void failureRecommendedItemsPulled(Throwable t);

    void failedRecommendedItemsPulled(String code, String message);
}
