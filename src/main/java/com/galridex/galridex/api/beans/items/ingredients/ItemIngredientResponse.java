/*
 * Wraps an API reply whose "data" field Gson maps into an ItemIngredientContainer, while the
 * status, message and code read by ItemIngredientSubscriber come from AbstractResponse.
 */
package com.galridex.galridex.api.beans.items.ingredients;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class ItemIngredientResponse extends AbstractResponse {

  @SerializedName("data")
  private ItemIngredientContainer itemIngredientContainer;

  public ItemIngredientContainer getItemIngredientContainer() {
    return itemIngredientContainer;
  }

  public void setItemIngredientContainer(ItemIngredientContainer itemIngredientContainer) {
    this.itemIngredientContainer = itemIngredientContainer;
  }
}
