/*
 * Gson-mapped data shared by items and item sets: each field is bound to a JSON key by
 * @SerializedName and exposed through plain getters and setters. The discount lookup walks the
 * discounts list, picks one entry by size, and hands the formatting to
 * ItemDiscount.getDiscountValue with the activity and quantity. A null discounts list, or no
 * qualifying entry, yields null.
 */
package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.DirectActivity;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class AbstractItem {

	@SerializedName(value = "id")
	private UUID id;

	public UUID getId() {
	return id;
}

	public void setId(UUID id) {
		this.id = id;
	}

	@SerializedName(value = "description")
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@SerializedName(value = "image_big_path")
	private String imageBigPath;

	public String getImageBigPath() {
		return imageBigPath;
	}

	public void setImageBigPath(String imageBigPath) {
		this.imageBigPath = imageBigPath;
	}

	/**
	 * Absent in JSON means 0; PromotedItemsContainer sorts merged items and sets ascending by this
	 * value.
	 */
	@SerializedName(value = "position")
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@SerializedName(value = "name")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SerializedName(value = "image_medium_path")
	private String imageMediumPath;

	public String getImageMediumPath() {
		return imageMediumPath;
	}

	public void setImageMediumPath(String imageMediumPath) {
		this.imageMediumPath = imageMediumPath;
	}

	@SerializedName(value = "quantity_type")
	private String quantityType;

	public String getQuantityType() {
		return quantityType;
	}

	public void setQuantityType(String quantityType) {
		this.quantityType = quantityType;
	}

	/**
	 * Boxed so a missing color stays null instead of reading as 0.
	 */
	@SerializedName(value = "color")
	private Integer color;

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	@SerializedName(value = "image_path")
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * May be null when the key is absent; getDiscountString treats null and empty alike by
	 * returning null.
	 */
	@SerializedName(value = "discounts")
	private List<ItemDiscount> discounts;

	/**Get a discount string to display for the item, taken from the first discount that matches the given size or applies to all sizes.
	 * @return String with discount value
	 */
	public String getDiscountString(DirectActivity directActivity, UUID sizeId, int quantity) {
		// The first entry in list order that qualifies wins, even if a later one matches the size
		// more exactly; with sizeId null the first entry is taken whatever its own size. Example:
		// [A(size X), B(size null)] with sizeId Y skips A and returns B's text, with sizeId X
		// returns A's. If the chosen entry formats to null, the loop stops there and null is
		// returned.
		if (discounts != null){
			for (ItemDiscount discount : discounts) {
				if (sizeId == null) {
					return discount.getDiscountValue(directActivity, quantity);
				} else if (sizeId.equals(discount.getSizeId())) {
					return discount.getDiscountValue(directActivity, quantity);
				} else if (discount.getSizeId() == null) {
					return discount.getDiscountValue(directActivity, quantity);
				}
			}
		}
		return null;
	}

	public String getDiscountString(DirectActivity directActivity) {
		// Null size and quantity 1 mean the first discount in the list is used and amounts are
		// shown unscaled.
		return getDiscountString(directActivity, null, 1);
	}

	public List<ItemDiscount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(List<ItemDiscount> discount) {
		this.discounts = discount;
	}

}
