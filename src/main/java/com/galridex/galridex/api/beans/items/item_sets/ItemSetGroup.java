/*
 * Models one group of an item set as Gson reads it: a name, a sort position, a price and a list of
 * items. getMinPrice uses the valued_by_item flag to choose between the group's own price and its
 * cheapest item price. getItems returns the items ordered by position.
 */
package com.galridex.galridex.api.beans.items.item_sets;

import com.galridex.galridex.api.beans.items.Item;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ItemSetGroup {

    @SerializedName("id")
    private UUID id;

    @SerializedName("name")
    private String name;

    @SerializedName("position")
    private int position;

    @SerializedName("price")
    private double price;

    /**
     * Boxed so that a missing JSON field stays null; getValueByItem reads null as false.
     */
    @SerializedName("valued_by_item")
    private Boolean valueByItem;

    @SerializedName("items")
    private List<Item> items;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public double getMinPrice() {
        // Example: with valued_by_item true and item prices 4.5 and 3.0 this returns 3.0; with the
        // flag false or absent it returns the stored price.
        return getValueByItem() ? getMinPriceFromItems() : price;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValueByItem() {
        if (valueByItem == null) {
            return false;
        } else
            return valueByItem;
    }

    public void setValueByItem(Boolean valueByItem) {
        this.valueByItem = valueByItem;
    }

    public List<Item> getItems() {
        if (items == null) {
            return Collections.emptyList();
        }
        // Sorts the stored list in place on each call, so the list object given to setItems is
        // reordered as well.
        Collections.sort(items, (i1, i2) -> Integer.compare(i1.getPosition(), i2.getPosition()));
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public final double getMinPriceFromItems() {

        // An absent or empty list yields 0 rather than Double.MAX_VALUE.
        if (items == null || items.isEmpty()) {
            return 0d;
        }

        // Starts at the largest double so that any lower item price replaces it.
        double minPrice = Double.MAX_VALUE;

        for (Item it : items) {
            if (it.getPrice() < minPrice) {
                minPrice = it.getPrice();
            }
        }

        return minPrice;
    }
}
