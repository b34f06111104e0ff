package com.galridex.galridex.api.beans.loyaltycards;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnAddLoyaltyCardPoints;

/**
 * Reports the outcome of adding loyalty card points to OnAddLoyaltyCardPoints. A true status
 * passes the points container to successPointsAdded, and a false one calls failedPointsAdded and
 * then checkExpiredToken. Transport errors go to failurePointsAdded.
 */
public class LoyaltyPointsResponseSubscriber extends AbstractSubscriber<LoyaltyPointsResponse> {
    public OnAddLoyaltyCardPoints listener;

    public LoyaltyPointsResponseSubscriber(OnAddLoyaltyCardPoints listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The listener never receives e itself, only a new Throwable with a fixed message, so the
        // underlying cause is not visible to it.
        listener.failurePointsAdded(new Throwable("Error pulling loyalty card"));
    }

    @Override
    public void onNext(LoyaltyPointsResponse response) {
        super.onNext(response);
        if (response.isStatus()) {
            listener.successPointsAdded(response.getLoyaltyPointsContainer());
        } else {
            listener.failedPointsAdded(response.getMessage(), response.getCode());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }


    @Override
    public void onComplete() {
    }
}
