/*
 * Routes ItemSetMemberResponse emissions to an OnItemSetMembersPulled listener. Errors go to
 * failure, and a true status hands over the container. A false status reports code and message to
 * failedItemSetMemebersPulled and then to checkExpiredToken.
 */
package com.galridex.galridex.api.beans.items.item_sets;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnItemSetMembersPulled;

public class ItemSetMemberResponseSubscriber extends AbstractSubscriber<ItemSetMemberResponse> {

  public final OnItemSetMembersPulled listener;

  public ItemSetMemberResponseSubscriber(OnItemSetMembersPulled listener) {
    super(listener);
    this.listener = listener;
  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    listener.failure(e);
  }

  @Override
  public void onNext(ItemSetMemberResponse itemSetMemberResponse) {
    super.onNext(itemSetMemberResponse);

    if (itemSetMemberResponse.isStatus()) {
      listener.successItemSetMember(itemSetMemberResponse.getItemAndSetContainer());
    } else {
      // Takes code before message, while checkExpiredToken below takes message first.
      listener.failedItemSetMemebersPulled(itemSetMemberResponse.getCode(), itemSetMemberResponse.getMessage());
      listener.checkExpiredToken(itemSetMemberResponse.getMessage(), itemSetMemberResponse.getCode());
    }

  }
}
