/*
 * Callbacks for an item's ingredients. Success gets an ItemIngredientContainer, and the string
 * failure takes a messageId and then a message, in that order.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.items.ingredients.ItemIngredientContainer;

public interface OnItemIngredientPulled extends AbstractResponseListener {
    void successItemIngredientPulled(ItemIngredientContainer itemIngredientContainer);

    void failureItemIngredientPulled(Throwable t);

    void failedItemIngredientPulled(String messageId, String message);
}
