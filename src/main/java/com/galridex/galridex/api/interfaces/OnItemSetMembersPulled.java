/*
 * Callbacks for item set members. Success gets an ItemSetMemberContainer, and failures use the
 * generic failure(Throwable) or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.items.item_sets.ItemSetMemberContainer;

public interface OnItemSetMembersPulled extends AbstractResponseListener {

    void successItemSetMember(ItemSetMemberContainer itemSetMember);

    void failure(Throwable t);

    void failedItemSetMemebersPulled(String code, String message);
}
