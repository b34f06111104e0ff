package com.galridex.galridex.api.beans.items.ingredients;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * One ingredient that can be added to or taken off an item. The screens keep ingredients in hash
 * maps and lists by identity, so equals and hashCode stay those of Object.
 */
public class Ingredient {

  @SerializedName("id")
  private UUID id;

  @SerializedName("name")
  private String name;

  @SerializedName("position")
  private int position;

  @SerializedName("price")
  private double price;

  /**
   * True when the item comes with this ingredient; it can then only be taken off.
   */
  @SerializedName("included")
  private boolean included;

  /**
   * False when adding or taking off this ingredient leaves the price as it is.
   */
  @SerializedName("changes_price")
  private boolean changesPrice;

  @SerializedName("grouped_ingredients_items_id")
  private UUID groupedIngredientItemId;

  /**
   * How many of the added units are free. The item screens count it anew on every price
   * calculation; it is not part of the JSON.
   */
  private transient int freeCount;

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getPosition() {
    return position;
  }

  public double getPrice() {
    return price;
  }

  public boolean isIncluded() {
    return included;
  }

  public boolean isChangesPrice() {
    return changesPrice;
  }

  public UUID getGroupedIngredientItemId() {
    return groupedIngredientItemId;
  }

  public int getFreeCount() {
    return freeCount;
  }

  public void setFreeCount(int freeCount) {
    this.freeCount = freeCount;
  }
}
