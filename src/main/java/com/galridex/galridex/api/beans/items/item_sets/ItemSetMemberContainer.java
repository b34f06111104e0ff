/*
 * Holds the "data" payload of an item-set member reply, filled by Gson from its "item_set" field
 * and passed whole to the listener on success.
 */
package com.galridex.galridex.api.beans.items.item_sets;

import com.galridex.galridex.api.beans.items.ItemSet;
import com.google.gson.annotations.SerializedName;

public class ItemSetMemberContainer {

  @SerializedName("item_set")
  private ItemSet itemSet;

  public ItemSet getItemSet() {
    return itemSet;
  }

  public void setItemSet(ItemSet itemSet) {
    this.itemSet = itemSet;
  }
}
