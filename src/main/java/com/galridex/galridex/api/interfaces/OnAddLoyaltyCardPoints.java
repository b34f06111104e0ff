/*
 * Callbacks for adding loyalty points. Success gets a LoyaltyPointsContainer, and failure arrives
 * as a Throwable or as a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.loyaltycards.LoyaltyPointsContainer;

public interface OnAddLoyaltyCardPoints extends AbstractResponseListener {

    void successPointsAdded(LoyaltyPointsContainer loyaltyPoints);

    void failurePointsAdded(Throwable t);

    void failedPointsAdded(String code, String message);
}
