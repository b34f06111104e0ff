package com.galridex.galridex.browse;

import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.locations.BistroLocation;

/**
 * Add requests from item rows. addItem comes from a category list, so the item belongs to the
 * activity's current location; addPromotedItem names the location the item belongs to.
 */
public interface OnAddItemListener {

    void addItem(AbstractItem item);

    void addPromotedItem(AbstractItem item, BistroLocation location);
}
