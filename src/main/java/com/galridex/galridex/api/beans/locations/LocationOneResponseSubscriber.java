/*
 * Routes LocationOneResponse emissions to an OnLocationOnePulled listener. Errors go to
 * failureLocation, and a true status delivers the location. A false status calls checkExpiredToken
 * before failedLocation, the reverse of the item subscribers' order.
 */
package com.galridex.galridex.api.beans.locations;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnLocationOnePulled;

public class LocationOneResponseSubscriber extends AbstractSubscriber<LocationOneResponse> {

  public final OnLocationOnePulled listener;

  public LocationOneResponseSubscriber(OnLocationOnePulled listener) {
    super(listener);
    this.listener = listener;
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
      listener.successLocation(locationOneResponse.getLocation());
    } else {
      listener.checkExpiredToken(locationOneResponse.getMessage(), locationOneResponse.getCode());
      // Receives code before message, while checkExpiredToken above takes message first.
      listener.failedLocation(locationOneResponse.getCode(), locationOneResponse.getMessage());
    }

  }
}
