/*
 * Callbacks for loading items together with a FirebaseContainer. Success passes the AbstractItem
 * list and that container side by side. Failures arrive as a Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.utils.FirebaseContainer;

import java.util.List;

public interface OnItemNotificationPulled extends AbstractResponseListener {

    void successItemPulled(List<AbstractItem> items, FirebaseContainer firebaseContainer);

    void failureItemPulled(Throwable t);

    void failedItemPulled(String code, String message);
}
