/*
 * One size of an item, carrying the parent item id, the free ingredient count, the ingredient
 * lists and a regular flag. The list getters sort the stored lists in place by position and return
 * them; a null list stays null.
 */
package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.api.beans.items.ingredients.Ingredient;
import com.galridex.galridex.api.beans.items.ingredients.IngredientGroup;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ItemMealSize extends AbstractMealSize {

	@SerializedName(value = "item_id")
	private UUID itemId;

	/**
	 * Returns item_id. ItemSetMealSize's getParent returns item_set_id instead, so the same call
	 * yields whichever parent matches the concrete type.
	 */
	public UUID getParent() {
		return itemId;
	}

	/**
	 * Defaults to 0 when the key is absent.
	 */
	@SerializedName(value = "free_ingredient_count")
	private int freeIngredientCount;

	public int getFreeIngredientCount() {
		return freeIngredientCount;
	}

	public void setFreeIngredientCount(int freeIngredientCount) {
		this.freeIngredientCount = freeIngredientCount;
	}

	@SerializedName(value = "ungrouped_ingredients")
	private List<Ingredient> ungroupedIngredient;

	public List<Ingredient> getUngroupedIngredient() {
		if (ungroupedIngredient != null) {
			// In-place ascending sort by position. Collections.sort is stable, so ingredients with
			// equal positions keep their JSON order.
			Collections.sort(ungroupedIngredient, new Comparator<Ingredient>() {
				@Override
				public int compare(Ingredient lhs, Ingredient rhs) {
					return ((Integer) lhs.getPosition()).compareTo(rhs.getPosition());
				}
			});
		}
		return ungroupedIngredient;
	}

	public void setUngroupedIngredient(List<Ingredient> ungroupedIngredient) {
		this.ungroupedIngredient = ungroupedIngredient;
	}

	@SerializedName(value = "ingredients_groups")
	private List<IngredientGroup> ingredientGroups;

	public List<IngredientGroup> getIngredientGroups() {
		if (ingredientGroups != null) {
			// Same stable in-place position sort as the ungrouped ingredients, here applied to the
			// groups.
			Collections.sort(ingredientGroups, new Comparator<IngredientGroup>() {
				@Override
				public int compare(IngredientGroup lhs, IngredientGroup rhs) {
					return ((Integer) lhs.getPosition()).compareTo(rhs.getPosition());
				}
			});
		}
		return ingredientGroups;
	}

	public void setIngredientGroups(List<IngredientGroup> ingredientGroups) {
		this.ingredientGroups = ingredientGroups;
	}

	@SerializedName(value = "regular")
	private Boolean regular;

	public boolean getRegular() {
		// A missing "regular" reads as true, unlike Item's Boolean flags, which default to false.
		return regular == null || regular;
	}

	public void setRegular(Boolean regular) {
		this.regular = regular;
	}
}
