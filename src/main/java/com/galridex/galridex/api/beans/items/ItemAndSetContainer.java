package com.galridex.galridex.api.beans.items;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The items and item sets of one category.
 */
public class ItemAndSetContainer {

	@SerializedName(value = "items")
	private List<Item> items;

	@SerializedName(value = "item_sets")
	private List<ItemSet> itemSets;

	/**
	 * Builds a new list each call, items first and then item sets, sorted by position; missing
	 * lists add nothing, so the result is never null.
	 */
	public List<AbstractItem> getAbstractItems() {
		List<AbstractItem> abstractItems = new ArrayList<>();

		if (items != null) {
			abstractItems.addAll(items);
		}

		if (itemSets != null) {
			abstractItems.addAll(itemSets);
		}

		// Collections.sort is stable, so at equal positions items stay ahead of item sets.
		Collections.sort(abstractItems, new Comparator<AbstractItem>() {
			@Override
			public int compare(AbstractItem lhs, AbstractItem rhs) {
				return Integer.compare(lhs.getPosition(), rhs.getPosition());
			}
		});

		return abstractItems;
	}
}
