package com.galridex.galridex.api.beans.items.ingredients;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

/**
 * A group of ingredients with limits on how many may be chosen. The limits are boxed: the adapter
 * reads a null maximum as no limit, while the item screens read the minimum unboxed, so the server
 * sends a number there. The screens also build one group of their
 * own for the ungrouped ingredients, with a null id; it is used as a hash map key like the
 * others, by identity.
 */
public class IngredientGroup {

  @SerializedName("id")
  private UUID id;

  @SerializedName("name")
  private String name;

  @SerializedName("position")
  private int position;

  @SerializedName("ingredients")
  private List<Ingredient> ingredients;

  @SerializedName("min_ingredients_count")
  private Integer minSize;

  @SerializedName("max_ingredients_count")
  private Integer maxSize;

  /**
   * The most units of any one ingredient of the group; null means no limit.
   */
  @SerializedName("max_single_ingredient_quantity")
  private Integer maxSingleSize;

  /**
   * Whether the group shows its ingredients when the item opens.
   */
  @SerializedName("expanded")
  private boolean expanded;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public List<Ingredient> getIngredients() {
    return ingredients;
  }

  public void setIngredients(List<Ingredient> ingredients) {
    this.ingredients = ingredients;
  }

  public Integer getMinSize() {
    return minSize;
  }

  public void setMinSize(Integer minSize) {
    this.minSize = minSize;
  }

  public Integer getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(Integer maxSize) {
    this.maxSize = maxSize;
  }

  public Integer getMaxSingleSize() {
    return maxSingleSize;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  /**
   * False for a null or empty list.
   */
  public boolean hasIngredients() {
    return ingredients != null && !ingredients.isEmpty();
  }

  /**
   * True for the group the screens make for the ungrouped ingredients, the one group without an
   * id; its limits are not shown.
   */
  public boolean isIngroupedUnpushableGroup() {
    return id == null;
  }
}
