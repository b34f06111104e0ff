/*
 * Receives ItemAndSetResponse events and routes them to an OnItemsPulled listener: errors to
 * failure, successful responses to successAbstractItem, and status-false responses to failed and
 * then the expired-token check.
 */
package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnItemsPulled;

public class ItemAndSetResponseSubscriber extends AbstractSubscriber<ItemAndSetResponse> {
	public final OnItemsPulled listener;

	public ItemAndSetResponseSubscriber(OnItemsPulled listener) {
		super(listener);
		this.listener = listener;
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		listener.failure(e);
	}

	@Override
	public void onNext(ItemAndSetResponse itemAndSetResponse) {
		super.onNext(itemAndSetResponse);
		// Status false calls failed before checkExpiredToken, both with the same message and code.
		if (itemAndSetResponse.isStatus()) {
			listener.successAbstractItem(itemAndSetResponse.getItemAndSetContainer().getAbstractItems());
		} else {
			listener.failed(itemAndSetResponse.getMessage(), itemAndSetResponse.getCode());
			listener.checkExpiredToken(itemAndSetResponse.getMessage(), itemAndSetResponse.getCode());
		}
	}

	/**
	 * Empty body with no super call, so completion does nothing in this subscriber.
	 */
	@Override
	public void onComplete() {

	}
}
