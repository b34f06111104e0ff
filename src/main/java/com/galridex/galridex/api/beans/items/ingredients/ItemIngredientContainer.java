package com.galridex.galridex.api.beans.items.ingredients;

import com.galridex.galridex.api.beans.items.Item;
import com.google.gson.annotations.SerializedName;

/**
 * The details of one item. Its sizes carry the ungrouped ingredients and the ingredient groups.
 */
public class ItemIngredientContainer {

  @SerializedName("item")
  private Item item;

  public Item getItem() {
    return item;
  }
}
