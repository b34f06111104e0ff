/*
 * Reply for item-set members: Gson maps the "data" field into an ItemSetMemberContainer, and the
 * status, code and message checked by ItemSetMemberResponseSubscriber come from AbstractResponse.
 */
package com.galridex.galridex.api.beans.items.item_sets;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class ItemSetMemberResponse extends AbstractResponse {

  @SerializedName("data")
  private ItemSetMemberContainer itemAndSetContainer;

  public ItemSetMemberContainer getItemAndSetContainer() {
    return itemAndSetContainer;
  }

  public void setItemAndSetContainer(ItemSetMemberContainer itemAndSetContainer) {
    this.itemAndSetContainer = itemAndSetContainer;
  }
}
