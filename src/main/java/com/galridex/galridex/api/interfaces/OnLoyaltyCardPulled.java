/*
 * Callbacks for a loyalty card. Success gets a LoyaltyCardContainer, and both failure forms share
 * the name failureLoyaltyCardPulled, overloaded by Throwable versus code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.loyaltycards.LoyaltyCardContainer;

public interface OnLoyaltyCardPulled extends AbstractResponseListener {

    void successLoyaltyCardPulled(LoyaltyCardContainer loyaltyCardContainer);

    void failureLoyaltyCardPulled(Throwable throwable);

    void failureLoyaltyCardPulled(String code, String message);
}
