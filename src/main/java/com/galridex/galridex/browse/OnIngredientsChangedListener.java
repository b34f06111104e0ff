package com.galridex.galridex.browse;

import com.galridex.galridex.api.beans.items.ingredients.Ingredient;
import com.galridex.galridex.api.beans.items.ingredients.IngredientGroup;

import java.util.HashMap;
import java.util.List;

/**
 * The item screen that owns the ingredient choices. ItemIngredientsAdapter reads and changes the
 * choices through it and asks it to recalculate the price after each change.
 */
public interface OnIngredientsChangedListener {

    /**
     * Recalculates the price from the current choices, shows it and returns it.
     */
    double calculateItemPrice();

    List<IngredientGroup> getGroups();

    List<Ingredient> getIngredients(int groupPosition);

    List<Ingredient> getOrderedIngredients();

    List<Ingredient> getReturnedIngredients();

    List<IngredientGroup> getReturnedIngredientsGroup();

    boolean isRemovableIncludedIngredients();

    /**
     * Live maps: the adapter changes the counts in place.
     */
    HashMap<Ingredient, Integer> getAddedIngredients();

    HashMap<IngredientGroup, Integer> getAddedIngredientsInGroup();

    int getAddedIngredientsCount(Ingredient ingredient);

    int getAddedIngredientsInGroupCount(IngredientGroup group);
}
