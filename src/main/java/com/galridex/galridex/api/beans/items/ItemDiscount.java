/*
 * JSON discount record. getDiscountValue turns calculationsBase, percent and amount into a label
 * through string resources, appending the activity's location currency for amount-based kinds. It
 * returns null when no label applies.
 */
package com.galridex.galridex.api.beans.items;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;

public class ItemDiscount {

	@SerializedName(value = "id")
	private UUID id;

	public UUID getId() {
		return id;
	}

	@SerializedName(value = "name")
	private String name;

	public void setId(UUID id) {
		this.id = id;
	}

	public String getDiscountValue(DirectActivity directActivity, int quantity) {
		// Only percent, amount and target produce text; amount_increase, percent_increase and a
		// null base all fall to return null.
		if (calculationsBase != null) {
			switch (calculationsBase) {
				case percent:
					// "0.##" drops trailing zeros, so 12.5 gives "-12.5%" and 10.0 gives "-10%".
					// The number uses the default locale's decimal separator.
					if (percent > 0) {
						return directActivity.getString(R.string.items_discount, String.format(Locale.getDefault(), "-%s%%", new DecimalFormat("0.##").format(percent)));
					}
					// falls back to the amount when no percent is set
				case amount:
					// Scaled by quantity: amount 1.5 with quantity 3 gives "-4.5 " plus the
					// currency, leaving a trailing space when the currency is null. Zero or
					// negative amounts break out of the switch and return null.
					if (amount > 0) {
						return directActivity.getString(R.string.items_discount, String.format(Locale.getDefault(), "-%s %s", new DecimalFormat("0.##").format(amount * quantity),
								(directActivity.getBistroLocation().getCurrency() != null ? directActivity.getBistroLocation().getCurrency() : "")));
					}
					break;
				case target:
					// No positive check and no minus sign here: amount 2 with quantity 3 gives "6
					// " plus the currency, and amount 0 still yields "0".
					return directActivity.getString(R.string.items_discount_target, String.format(Locale.getDefault(), "%s %s",  new DecimalFormat("0.##").format(amount * quantity), 
							(directActivity.getBistroLocation().getCurrency() != null ? directActivity.getBistroLocation().getCurrency() : "")));
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Constant names must match the JSON calculations_base strings exactly for Gson to map them.
	 */
	public enum CalcBase {
		percent,
		amount,
		amount_increase,
		target,
		percent_increase,
	}

	@SerializedName(value = "calculations_base")
	private CalcBase calculationsBase;

	public CalcBase getCalculationsBase() {
		return calculationsBase;
	}

	public void setCalculationsBase(CalcBase calculationsBase) {
		this.calculationsBase = calculationsBase;
	}

	@SerializedName(value = "percent")
	private double percent;

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	@SerializedName(value = "amount")
	private double amount;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	@SerializedName(value = "item_id")
	private UUID itemId;

	public UUID getItemId() {
		return itemId;
	}

	public void setItemId(UUID itemId) {
		this.itemId = itemId;
	}

	@SerializedName(value = "size_id")
	private UUID sizeId;

	public UUID getSizeId() {
		return sizeId;
	}

	public void setSizeId(UUID sizeId) {
		this.sizeId = sizeId;
	}


}
