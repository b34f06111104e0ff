package com.galridex.galridex.api.beans.items;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Fields shared by the sizes of items and of item sets. The JSON key "size" holds the name shown
 * for the size.
 */
public abstract class AbstractMealSize {

	@SerializedName(value = "id")
	private UUID id;

	public UUID getId() {
		return id;
	}

	@SerializedName(value = "size")
	private String name;

	public String getName() {
		return name;
	}

	@SerializedName(value = "position")
	private int position;

	public int getPosition() {
		return position;
	}

	@SerializedName(value = "price")
	private double price;

	public double getPrice() {
		return price;
	}

	/**
	 * The id of the item or item set that owns this size.
	 */
	public abstract UUID getParent();
}
