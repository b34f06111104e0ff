/*
 * Delivers a single LocationOneResponse to an OnLocationNotificationPulled listener, passing along
 * the location together with the FirebaseContainer supplied at construction. Errors go to
 * failureLocation. A false status triggers checkExpiredToken first and then failedLocation with
 * code and message.
 */
package com.galridex.galridex.api.beans.locations;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnLocationNotificationPulled;
import com.galridex.galridex.utils.FirebaseContainer;

public class LocationOneNotificationResponseSubscriber extends AbstractSubscriber<LocationOneResponse> {

  public final OnLocationNotificationPulled listener;

  /**
   * Not read from the reply; it is passed through unchanged on success.
   */
  public final FirebaseContainer firebaseContainer;

  public LocationOneNotificationResponseSubscriber(OnLocationNotificationPulled listener, FirebaseContainer firebaseContainer) {
    super(listener);
    this.listener = listener;
    this.firebaseContainer = firebaseContainer;
  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    listener.failureLocation(e);
  }

  @Override
  public void onNext(LocationOneResponse locationOneResponse) {

    super.onNext(locationOneResponse);

    if (locationOneResponse.isStatus()) {
      listener.successLocation(locationOneResponse.getLocation(), firebaseContainer);
    } else {
      // The token check runs before the failure callback here, the reverse of the item
      // subscribers.
      listener.checkExpiredToken(locationOneResponse.getMessage(), locationOneResponse.getCode());
      listener.failedLocation(locationOneResponse.getCode(), locationOneResponse.getMessage());
    }

  }
}
