/*
 * Receives ItemAndSetResponse events and forwards them to an OnItemNotificationPulled listener,
 * handing back the FirebaseContainer given at construction on success. Each override calls the
 * superclass first, then the listener.
 */
package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnItemNotificationPulled;
import com.galridex.galridex.utils.FirebaseContainer;

public class ItemAndSetResponseNotificationSubscriber extends AbstractSubscriber<ItemAndSetResponse> {
	public final OnItemNotificationPulled listener;
	public final FirebaseContainer container;

	public ItemAndSetResponseNotificationSubscriber(OnItemNotificationPulled listener, FirebaseContainer container) {
		super(listener);
		this.container = container;
		this.listener = listener;
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		// Transport errors go to failureItemPulled, a separate callback from failedItemPulled,
		// which handles responses that arrive with status false.
		listener.failureItemPulled(e);
	}

	@Override
	public void onNext(ItemAndSetResponse itemAndSetResponse) {
		super.onNext(itemAndSetResponse);
		// When status is true, the container's merged items go to the listener with the stored
		// container. Otherwise failedItemPulled runs before checkExpiredToken, both with the same
		// message and code.
		if (itemAndSetResponse.isStatus()) {
			listener.successItemPulled(itemAndSetResponse.getItemAndSetContainer().getAbstractItems(), container);
		} else {
			listener.failedItemPulled(itemAndSetResponse.getMessage(), itemAndSetResponse.getCode());
			listener.checkExpiredToken(itemAndSetResponse.getMessage(), itemAndSetResponse.getCode());
		}
	}
}
