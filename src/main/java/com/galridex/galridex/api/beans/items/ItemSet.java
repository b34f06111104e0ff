package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.api.beans.items.item_sets.ItemSetMealSizeWithDetails;
import com.google.gson.annotations.SerializedName;

/**
 * A set of items sold together. Its one size carries the price and the groups that the members
 * are chosen from.
 */
public class ItemSet extends AbstractItem {

	@SerializedName(value = "size")
	private ItemSetMealSizeWithDetails mealSize;

	public ItemSetMealSizeWithDetails getMealSize() {
		return mealSize;
	}
}
