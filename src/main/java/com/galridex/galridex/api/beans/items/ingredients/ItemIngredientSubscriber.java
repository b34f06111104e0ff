/*
 * Turns ItemIngredientResponse emissions into calls on an OnItemIngredientPulled listener. A
 * transport error goes to failureItemIngredientPulled, and a reply with a true status delivers its
 * container. A reply with a false status reports its message and code twice: first as a failure,
 * then to the expired-token check.
 */
package com.galridex.galridex.api.beans.items.ingredients;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnItemIngredientPulled;

public class ItemIngredientSubscriber extends AbstractSubscriber<ItemIngredientResponse> {

  public final OnItemIngredientPulled listener;

  public ItemIngredientSubscriber(OnItemIngredientPulled listener) {
    super(listener);
    this.listener = listener;
  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onError(Throwable e) {
    // The base class handles the error before the listener hears of it.
    super.onError(e);
    listener.failureItemIngredientPulled(e);
  }

  @Override
  public void onNext(ItemIngredientResponse itemIngrdientResponse) {
    // Base handling runs first, so the listener is called only after it.
    super.onNext(itemIngrdientResponse);

    if (itemIngrdientResponse.isStatus()) {
      listener.successItemIngredientPulled(itemIngrdientResponse.getItemIngredientContainer());
    } else {
      listener.failedItemIngredientPulled(itemIngrdientResponse.getMessage(), itemIngrdientResponse.getCode());
      // Runs after failedItemIngredientPulled, so the listener sees the failure before the token
      // check.
      listener.checkExpiredToken(itemIngrdientResponse.getMessage(), itemIngrdientResponse.getCode());
    }

  }
}
