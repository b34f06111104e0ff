package com.galridex.galridex.api.beans.loyaltycards;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnLoyaltyCardPulled;

/**
 * Delivers the result of a loyalty card fetch to OnLoyaltyCardPulled. A true status passes the
 * container to successLoyaltyCardPulled. Failures arrive through two overloads of
 * failureLoyaltyCardPulled, one for transport errors and one for server-side refusals.
 */
public class LoyaltyCardResponseSubscriber extends AbstractSubscriber<LoyaltyCardResponse> {
    public OnLoyaltyCardPulled listener;

    public LoyaltyCardResponseSubscriber(OnLoyaltyCardPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The caught exception is not forwarded: the listener gets a new Throwable with a fixed
        // message, so the original cause and stack trace are lost.
        listener.failureLoyaltyCardPulled(new Throwable("Error pulling loyalty card"));
    }

    @Override
    public void onNext(LoyaltyCardResponse response) {
        super.onNext(response);
        if (response.isStatus()) {
            listener.successLoyaltyCardPulled(response.getLoyaltyCardContainer());
        } else {
            // This overload takes the message before the code, the reverse of the failed(code,
            // message) calls in the room subscribers.
            listener.failureLoyaltyCardPulled(response.getMessage(), response.getCode());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }


    @Override
    public void onComplete() {
    }
}
