/*
 * Item-specific JSON data on top of AbstractItem: meal sizes, price and several flags. The two
 * size getters sort the same stored list in place, so each call reorders what earlier callers
 * already hold. Nullable wrapper fields are read through getters that substitute defaults, 0.0 for
 * numbers and false for flags.
 */
package com.galridex.galridex.api.beans.items;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Item extends AbstractItem {

	@SerializedName(value = "sizes")
	private List<ItemMealSize> mealSizes;

	@SerializedName(value = "price")
	private Double price;

	public List<ItemMealSize> getMealSizes() {
		// Sorts in place by position, then price, then name, and there is no null check, so
		// mealSizes must be set first. Example: (pos 1, 5.0, L), (pos 0, 7.0, M), (pos 0, 4.0, S)
		// becomes S, M, L.
		Collections.sort(mealSizes, (lhs, rhs) -> {
			int compare = Double.compare(lhs.getPosition(), rhs.getPosition());
			if (compare == 0) {
				compare = Double.compare(lhs.getPrice(), rhs.getPrice());
				if (compare == 0) {
					return lhs.getName().compareTo(rhs.getName());
				} else {
					return compare;
				}
			} else {
				return compare;
			}
		});
		return mealSizes;
	}
	public List<ItemMealSize> getMealSizesSortedByPrice() {
		// Ignores position: price first, then name. The same three sizes become S (4.0), L (5.0),
		// M (7.0), and this order persists in the shared list until the other getter runs.
		Collections.sort(mealSizes, (lhs, rhs) -> {
			int compare = Double.compare(lhs.getPrice(), rhs.getPrice());
			if (compare == 0) {
				return lhs.getName().compareTo(rhs.getName());
			} else {
				return compare;
			}
		});
		return mealSizes;
	}

	public void setMealSizes(List<ItemMealSize> mealSizes) {
		this.mealSizes = mealSizes;
	}

	@SerializedName(value = "pizza")
	private boolean pizzas;

	public boolean isPizzas() {
		return pizzas;
	}

	public void setPizzas(boolean pizzas) {
		this.pizzas = pizzas;
	}

	@SerializedName(value = "free_ingredients")
	private boolean freeIngredients;

	public boolean isFreeIngredients() {
		return freeIngredients;
	}

	public void setFreeIngredients(boolean freeIngredients) {
		this.freeIngredients = freeIngredients;
	}

	@SerializedName(value = "price_change")
	private Double priceChange;

	public double getPriceChange() {
		// A missing price_change reads as 0.0.
		return priceChange == null ? 0.0 : priceChange;
	}

	/**
	 * Takes a primitive, so a value set here can never be null again.
	 */
	public void setPriceChange(double priceChange) {
		this.priceChange = priceChange;
	}

	@SerializedName(value = "disable_virtual_debt")
	private Boolean disableVirtualDebt;
	public boolean getDisableVirtualDebt() {
		// Absent or null in JSON reads as false; the same holds for removableIncludedIngredients
		// below.
		return disableVirtualDebt != null && disableVirtualDebt;
	}

	@SerializedName(value = "removable_included_ingredients")
	private Boolean removableIncludedIngredients;

	public boolean getRemovableIncludedIngredients() {
		return removableIncludedIngredients != null && removableIncludedIngredients;
	}

	/**
	 * @return price of the item, or 0 when no price is set
	 */
	public double getPrice(){
		if (price == null){
			return 0.0;
		}else {
			return price;
		}
	}

	/**
	 * sets the price for item.
	 * @param price
	 */
	public void setPrice(Double price){
		this.price = price;
	}

}
