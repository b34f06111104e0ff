/*
 * One size of an item set; getParent returns the item_set_id parsed from JSON.
 */
package com.galridex.galridex.api.beans.items;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ItemSetMealSize extends AbstractMealSize {

	@SerializedName(value = "item_set_id")
	private UUID itemSetId;

	public UUID getParent() {
		return itemSetId;
	}
}
