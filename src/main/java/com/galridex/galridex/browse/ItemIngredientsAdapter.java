/*
 * Builds and keeps up to date an Android view tree for choosing an item's ingredients: one
 * collapsible section per ingredient group, with one row per ingredient, and it reacts to taps on
 * those rows. All selection state lives behind the OnIngredientsChangedListener: per-ingredient
 * unit counts, per-group totals, an ordered list with one entry per added unit, and two
 * index-aligned lists holding returned default ingredients and their groups.
 * buildIngredientsTableLayout must run first. It packs each row's views into an IngredientHolder
 * and stores it as the tag of that row's clickable views. The click listeners change the
 * listener's state, call calculateItemPrice, and then repaint through refreshSingleGroup and
 * refreshSingleIngredient, while restrictionsMatched decides whether each group is shown green or
 * red.
 */
package com.galridex.galridex.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.items.ingredients.Ingredient;
import com.galridex.galridex.api.beans.items.ingredients.IngredientGroup;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A plain class with no base type: the caller hands it a TableLayout to fill and must keep it
 * reachable, because the click listeners it installs read and write through its fields.
 */
public class ItemIngredientsAdapter {

    public final LayoutInflater inflater;
    public final DirectActivity activity;
    /**
     * Owns every piece of selection state this class reads or changes: groups, counts, the ordered
     * and returned lists, and the price recalculation.
     */
    public final OnIngredientsChangedListener listener;
    /**
     * Gets one entry, the child table of each group section, on every buildIngredientsTableLayout
     * pass; it is exposed through getChildIngredientsTableLayoutList.
     */
    public final List<TableLayout> childIngredientsTableLayoutList = new ArrayList<>();
    /**
     * Passed to canShowPrices to decide whether price labels are shown at all.
     */
    public final DirectMode mode;
    /**
     * A raw list of IngredientHolder, one appended for each built ingredient row;
     * refreshOtherGroup casts it back to List<IngredientHolder> to reprice every row. Nothing in
     * this class removes entries.
     */
    public List holders = new ArrayList<>();

    public ItemIngredientsAdapter(final LayoutInflater inflater, final DirectActivity activity, final OnIngredientsChangedListener listener, final DirectMode mode) {
        this.inflater = inflater;
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
    }

    public List<TableLayout> getChildIngredientsTableLayoutList() {
        return childIngredientsTableLayoutList;
    }

    /**
     * Rebuilds the whole ingredient view from the listener's current groups and counts, so it can
     * be called again after state changes. Each group section shows its name, current total, limit
     * text and a check icon; each ingredient row shows count, price and the up and down arrows in
     * their enabled or greyed-out state.
     */
    public void buildIngredientsTableLayout(final TableLayout ingredientsTableLayout) {
        ingredientsTableLayout.setVisibility(View.VISIBLE);
        // Wyczyszczenie składników.
        ingredientsTableLayout.removeAllViews();
        // getGroups is called again on each pass and in the last-group check, so the list must not
        // change size during the build.
        for (int i = 0; i < listener.getGroups().size(); i++) {
            final IngredientGroup ingredientGroup = listener.getGroups().get(i);
            // Wstawienie widoku grupy składników.
            final View viewIngredientGroup = inflater.inflate(R.layout.view_ingredietns_group, null, true);
            final RelativeLayout groupLayout = viewIngredientGroup.findViewById(R.id.group_layout);
            final TableLayout ingredientsChildTableLayout = viewIngredientGroup.findViewById(R.id.table_layout_ingredients_child);
            final ImageView checkView = viewIngredientGroup.findViewById(R.id.check_view);
            final TextView nameLabel = viewIngredientGroup.findViewById(R.id.name_label);
            final TextView countLabel = viewIngredientGroup.findViewById(R.id.count_label);
            final TextView infoLabel = viewIngredientGroup.findViewById(R.id.info_label);
            // The header's tag is its child table, which onGroupClick reads to show or hide this
            // group's rows.
            groupLayout.setTag(ingredientsChildTableLayout);
            groupLayout.setOnClickListener(onGroupClick);
            childIngredientsTableLayoutList.add(ingredientsChildTableLayout);
            nameLabel.setText(ingredientGroup.getName());
            // The group header shows the group's running total of added units, not the number of
            // distinct ingredients.
            countLabel.setText(String.format(Locale.getDefault(), "%d", listener.getAddedIngredientsInGroupCount(ingredientGroup)));

            nameLabel.setText(ingredientGroup.getName());

            // Dla tej grupy nie wyświetla się informacji o limitach.
            if (ingredientGroup.isIngroupedUnpushableGroup()) {
                // The limit line is chosen by which bounds are set: both with min above zero gives
                // min and max, min alone gives min, max with no or zero min gives max. For example
                // min 2 with no max shows only the min text, and no bounds hides the line.
                infoLabel.setVisibility(View.GONE);
            } else if (ingredientGroup.getMaxSize() != null && ingredientGroup.getMinSize() != null && ingredientGroup.getMinSize() > 0) {
                infoLabel.setText(activity.getString(R.string.item_ingredients_label_min_max, ingredientGroup.getMinSize(), ingredientGroup.getMaxSize()));
                infoLabel.setVisibility(View.VISIBLE);
            } else if (ingredientGroup.getMaxSize() == null && ingredientGroup.getMinSize() != null && ingredientGroup.getMinSize() > 0) {
                infoLabel.setText(activity.getString(R.string.item_ingredients_label_min, ingredientGroup.getMinSize()));
                infoLabel.setVisibility(View.VISIBLE);
            } else if (ingredientGroup.getMaxSize() != null && (ingredientGroup.getMinSize() == null || ingredientGroup.getMinSize() == 0)) {
                infoLabel.setText(activity.getString(R.string.item_ingredients_label_max, ingredientGroup.getMaxSize()));
                infoLabel.setVisibility(View.VISIBLE);
            } else {
                // Reached when max is null and min is null or zero, so there is no limit to show.
                infoLabel.setVisibility(View.GONE);
            }

            // Same green or red logic as refreshSingleGroup, which repaints this header after
            // later clicks.
            if (restrictionsMatched(ingredientGroup)) {
                checkView.setImageResource(R.drawable.ic_done_green_36dp);
                checkView.setColorFilter(null);
                countLabel.setTextColor(ContextCompat.getColor(activity, R.color.green));
            } else {
                checkView.setImageResource(R.drawable.ic_close_gray_36dp);
                checkView.setColorFilter(ContextCompat.getColor(activity, R.color.red_warning));
                countLabel.setTextColor(ContextCompat.getColor(activity, R.color.red_warning));
            }

            // Wstawienie widoku składnika.
            if (ingredientGroup.hasIngredients()) {
                for (final Ingredient ingredient : ingredientGroup.getIngredients()) {
                    final View viewIngredient = inflater.inflate(R.layout.view_ingredients_child, null, true);
                    final ImageView checkIngredientView = viewIngredient.findViewById(R.id.check_view);
                    final TextView nameIngredientLabel = viewIngredient.findViewById(R.id.name_label);
                    final TextView priceLabel = viewIngredient.findViewById(R.id.price_label);
                    final ImageView decreaseButton = viewIngredient.findViewById(R.id.decrease_button);
                    final ImageView increaseButton = viewIngredient.findViewById(R.id.increase_button);
                    final TextView countIngredientLabel = viewIngredient.findViewById(R.id.count_label);
                    final LinearLayout infoIngredientLayout = viewIngredient.findViewById(R.id.info_layout);

                    // Prices stay hidden for modes in which the location does not allow them; the
                    // label is still filled in below, so it can be reused without rebuilding.
                    if (!activity.getBistroLocation().canShowPrices(mode))
                        priceLabel.setVisibility(View.GONE);

                    // Powiązanie widoków z obiektem składnika.
                    IngredientHolder holder = new IngredientHolder(ingredient, ingredientGroup, countLabel, checkView, checkIngredientView, countIngredientLabel, priceLabel, decreaseButton, increaseButton);
                    // The holder ties this row to its group header views, so a click on the row
                    // can also repaint the header's count and check icon.
                    holders.add(holder);
                    nameIngredientLabel.setText(ingredient.getName());
                    // Added units beyond the default. For an included ingredient the shown
                    // quantity is one more than this value.
                    final int ingredientCount = listener.getAddedIngredientsCount(ingredient);

                    // Wypełnienie containera składnika danymi.
                    if (ingredient.isIncluded()) {
                        // Składnik domyślny.
                        if (ingredientCount > 0) {
                            checkIngredientView.setImageResource(R.drawable.shape_checkbox_pressed);
                            // Included ingredient with extras: the default unit plus the added
                            // ones, so 2 added units show as 3.
                            countIngredientLabel.setText(String.format(Locale.getDefault(), "%d", 1 + ingredientCount));
                            countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                            priceLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryAlpha));
                            decreaseButton.setImageResource(R.drawable.arrow_down_gray);
                        } else if (listener.getReturnedIngredients().contains(ingredient)) {
                            // Returned included ingredient: the default unit has been removed, so
                            // the row shows zero and an empty checkbox.
                            countIngredientLabel.setText("0");
                            countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                            checkIngredientView.setImageResource(R.drawable.shape_checkbox);
                            priceLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                            decreaseButton.setImageResource(R.drawable.arrow_down_gray_light);
                        } else {
                            // Included ingredient left as it came. The row shows a pressed
                            // checkbox with an active down arrow if defaults may be removed,
                            // otherwise a lock and a greyed arrow.
                            countIngredientLabel.setText("1");
                            countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                            priceLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                            if (listener.isRemovableIncludedIngredients()) {
                                decreaseButton.setImageResource(R.drawable.arrow_down_gray);
                                checkIngredientView.setImageResource(R.drawable.shape_checkbox_pressed);
                            } else {
                                decreaseButton.setImageResource(R.drawable.arrow_down_gray_light);
                                checkIngredientView.setImageResource(R.drawable.lock);
                            }
                        }
                        // Wyświetlenie ceny.
                        if (ingredient.getPrice() != 0 && ingredient.isChangesPrice()) {
                            if (ingredientCount > 0) {
                                // Only units beyond the free allowance are charged. For example a
                                // price of 2.50 with 1 free and 3 added gives 2.50 × 2 = 5.00,
                                // while 1 added gives 0.
                                priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(ingredient.getPrice() * Math.max(0, ingredientCount - ingredient.getFreeCount()), activity.getBistroLocation().getCurrency())));
                            } else {
                                // With no added units the label shows the unit price, so the user
                                // sees what one extra would cost.
                                priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(ingredient.getPrice(), activity.getBistroLocation().getCurrency())));
                            }
                        } else {
                            // Free or price-neutral ingredients always show a zero amount in the
                            // location's currency.
                            priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(0, activity.getBistroLocation().getCurrency())));
                        }
                    } else {
                        // Komponent nie jest domyślny.
                        if (ingredientCount > 0) {
                            checkIngredientView.setImageResource(R.drawable.shape_checkbox_pressed);
                            // Optional ingredient: the shown quantity is exactly the added count,
                            // with no default unit.
                            countIngredientLabel.setText(String.format(Locale.getDefault(), "%d", ingredientCount));
                            countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                            priceLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryAlpha));
                            decreaseButton.setImageResource(R.drawable.arrow_down_gray);
                        } else {
                            // Not chosen: a zero count, an empty checkbox and greyed colours, with
                            // the down arrow disabled.
                            countIngredientLabel.setText("0");
                            countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                            checkIngredientView.setImageResource(R.drawable.shape_checkbox);
                            priceLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                            decreaseButton.setImageResource(R.drawable.arrow_down_gray_light);
                        }
                        // Wyświetlenie ceny.
                        if (ingredient.getPrice() != 0 && ingredient.isChangesPrice()) {
                            // At count zero the unit price is kept as is; otherwise it becomes
                            // price × max(0, count − freeCount), the same rule as the included
                            // branch.
                            double price = ingredient.getPrice();
                            if (ingredientCount != 0) price *= Math.max(0, ingredientCount - ingredient.getFreeCount());
                            priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(price, activity.getBistroLocation().getCurrency())));
                        } else {
                            priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(0, activity.getBistroLocation().getCurrency())));
                        }
                    }

                    // Tapping the name and info area toggles the ingredient through
                    // onChildInfoClick, which reads the holder from this tag.
                    infoIngredientLayout.setTag(holder);
                    infoIngredientLayout.setOnClickListener(onChildInfoClick);

                    // Ikona zwiększania ilości.
                    if (ingredientGroup.getMaxSize() != null && listener.getAddedIngredientsInGroupCount(ingredientGroup) >= ingredientGroup.getMaxSize()) {
                        // Nie można zwiększyć ilości.
                        increaseButton.setImageResource(R.drawable.arrow_up_gray_light);
                    } else if (ingredientGroup.getMaxSingleSize() != null && ingredientCount >= ingredientGroup.getMaxSingleSize()) {
                        // Nie można zwiększyć ilości.
                        increaseButton.setImageResource(R.drawable.arrow_up_gray_light);
                    } else {
                        // The up arrow looks enabled only when neither the group total has reached
                        // maxSize nor this ingredient has reached maxSingleSize. The click handler
                        // checks the same limits again and does nothing past them.
                        increaseButton.setImageResource(R.drawable.arrow_up_gray);
                    }
                    // Both arrow buttons carry the same holder, so one shared listener instance
                    // serves every row.
                    decreaseButton.setTag(holder);
                    increaseButton.setTag(holder);
                    decreaseButton.setVisibility(View.VISIBLE);
                    increaseButton.setVisibility(View.VISIBLE);

                    decreaseButton.setOnClickListener(decreaseAmountClickListener);
                    increaseButton.setOnClickListener(increaseAmountClickListener);

                    // The row goes into its group's child table, so collapsing the header hides
                    // all of that group's rows together.
                    ingredientsChildTableLayout.addView(viewIngredient);
                }
            }
            // Ostatnia grupa nie ma separatora.
            if (i == listener.getGroups().size() - 1) {
                // Hides the divider of the last group section so that no separator trails the
                // list.
                viewIngredientGroup.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            ingredientsTableLayout.addView(viewIngredientGroup);
        }
    }

    /**
     * Metoda odświeżania stanu wypełnienia pojedyńczej grupy składników.
     *
     * @param ingredientsGroup     {@link IngredientGroup}
     * @param groupCountLabel      {@link TextView}
     * @param groupCheckImageVieiw {@link ImageView}
     */
    public final void refreshSingleGroup(final IngredientGroup ingredientsGroup, final TextView groupCountLabel, final ImageView groupCheckImageVieiw) {
        // Repaints a group header from the listener's current total; call it after the group
        // counter in the listener has been changed.
        groupCountLabel.setText(String.format(Locale.getDefault(), "%d", listener.getAddedIngredientsInGroupCount(ingredientsGroup)));
        if (restrictionsMatched(ingredientsGroup)) {
            groupCheckImageVieiw.setImageResource(R.drawable.ic_done_green_36dp);
            groupCheckImageVieiw.setColorFilter(null);
            groupCountLabel.setTextColor(ContextCompat.getColor(activity, R.color.green));
        } else {
            groupCheckImageVieiw.setImageResource(R.drawable.ic_close_gray_36dp);
            groupCheckImageVieiw.setColorFilter(ContextCompat.getColor(activity, R.color.red_warning));
            groupCountLabel.setTextColor(ContextCompat.getColor(activity, R.color.red_warning));
        }
    }

    public final void refreshOtherGroup() {
        // Reprices every stored row with the same count and free-allowance rule used at build
        // time, so rows that share state can follow a change made elsewhere.
        for (IngredientHolder holder : (List<IngredientHolder>) holders) {
            int ingredientCount = listener.getAddedIngredientsCount(holder.ingredient);
            if (holder.ingredient.getPrice() != 0 && holder.ingredient.isChangesPrice()) {
                // At count zero the unit price is shown; otherwise price × max(0, count −
                // freeCount), for example 1.00 × max(0, 1 − 2) = 0.
                holder.priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(ingredientCount == 0 ? holder.ingredient.getPrice() : holder.ingredient.getPrice() * Math.max(0, ingredientCount - holder.ingredient.getFreeCount()), activity.getBistroLocation().getCurrency())));
            } else {
                holder.priceLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(0, activity.getBistroLocation().getCurrency())));
            }
        }
    }

    /**
     * Metoda odświeżania stanu wypełnienia pojedyńczego widoku składnika.
     *
     * @param ingredientsGroup       {@link IngredientGroup}
     * @param ingredient             {@link Ingredient}
     * @param checkIngredientImageVieiw {@link ImageView}
     * @param countIngredientLabel      {@link TextView}
     * @param priceIngredientLabel  {@link TextView}
     * @param decreaseButton         {@link ImageView}
     * @param increaseButton         {@link ImageView}
     */
    public final void refreshSingleIngredient(final IngredientGroup ingredientsGroup, final Ingredient ingredient, final ImageView checkIngredientImageVieiw, final TextView countIngredientLabel,
                                         final TextView priceIngredientLabel, final ImageView decreaseButton, final ImageView increaseButton) {

        // Repaints one ingredient row after its counts or returned state have changed, mirroring
        // the per-row logic of buildIngredientsTableLayout. It first reprices all stored rows,
        // then repaints this row's checkbox, count, colours and arrows.
        refreshOtherGroup();
        // Read after the caller has written the new count, so the row reflects the state after the
        // change.
        final int ingredientCount = listener.getAddedIngredientsCount(ingredient);
        if (ingredient.isIncluded()) {
            // Składnik domyślnie dodany do produktu.
            if (ingredientCount > 0) {
                checkIngredientImageVieiw.setImageResource(R.drawable.shape_checkbox_pressed);
                // The same one-plus-extras display as at build time for an included ingredient.
                countIngredientLabel.setText(String.format(Locale.getDefault(), "%d", 1 + ingredientCount));
                countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                priceIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryAlpha));
                decreaseButton.setImageResource(R.drawable.arrow_down_gray);
            } else if (listener.getReturnedIngredients().contains(ingredient)) {
                countIngredientLabel.setText("0");
                countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                checkIngredientImageVieiw.setImageResource(R.drawable.shape_checkbox);
                priceIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                decreaseButton.setImageResource(R.drawable.arrow_down_gray_light);
            } else {
                countIngredientLabel.setText("1");
                countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                priceIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                if (listener.isRemovableIncludedIngredients()) {
                    decreaseButton.setImageResource(R.drawable.arrow_down_gray);
                    checkIngredientImageVieiw.setImageResource(R.drawable.shape_checkbox_pressed);
                } else {
                    decreaseButton.setImageResource(R.drawable.arrow_down_gray_light);
                    checkIngredientImageVieiw.setImageResource(R.drawable.lock);
                }
            }
            // Wyświetlenie ceny.
            if (ingredient.getPrice() != 0 && ingredient.isChangesPrice()) {
                if (ingredientCount > 0) {
                    // Only the units above the free allowance are charged, as in the build code.
                    priceIngredientLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(ingredient.getPrice() * Math.max(0, ingredientCount - ingredient.getFreeCount()), activity.getBistroLocation().getCurrency())));
                } else {
                    priceIngredientLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(ingredient.getPrice(), activity.getBistroLocation().getCurrency())));
                }
            } else {
                priceIngredientLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(0, activity.getBistroLocation().getCurrency())));
            }
        } else {
            // Komponent nie jest domyślny.
            if (ingredientCount > 0) {
                checkIngredientImageVieiw.setImageResource(R.drawable.shape_checkbox_pressed);
                countIngredientLabel.setText(String.format(Locale.getDefault(), "%d", ingredientCount));
                countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                priceIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryAlpha));
                decreaseButton.setImageResource(R.drawable.arrow_down_gray);
            } else {
                countIngredientLabel.setText("0");
                countIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                checkIngredientImageVieiw.setImageResource(R.drawable.shape_checkbox);
                priceIngredientLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_light));
                decreaseButton.setImageResource(R.drawable.arrow_down_gray_light);
            }
            // Wyświetlenie ceny.
            if (ingredient.getPrice() != 0 && ingredient.isChangesPrice()) {
                // Optional ingredient: the unit price at zero, otherwise the charged units times
                // the price.
                priceIngredientLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(ingredientCount == 0 ? ingredient.getPrice() : ingredient.getPrice() * Math.max(0, ingredientCount - ingredient.getFreeCount()), activity.getBistroLocation().getCurrency())));
            } else {
                priceIngredientLabel.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(0, activity.getBistroLocation().getCurrency())));
            }
        }

        // Ikona zwiększania ilości.
        if (ingredientsGroup.getMaxSize() != null && listener.getAddedIngredientsInGroupCount(ingredientsGroup) >= ingredientsGroup.getMaxSize()) {
            // Nie można zwiększyć ilości.
            increaseButton.setImageResource(R.drawable.arrow_up_gray_light);
        } else if (ingredientsGroup.getMaxSingleSize() != null && ingredientCount >= ingredientsGroup.getMaxSingleSize()) {
            // Nie można zwiększyć ilości.
            increaseButton.setImageResource(R.drawable.arrow_up_gray_light);
        } else {
            // Re-evaluated after every change, because adding a unit anywhere in the group can
            // reach maxSize and grey out this arrow.
            increaseButton.setImageResource(R.drawable.arrow_up_gray);
        }
    }

    /**
     * Listener przełączający widoczność składników grupy.
     */
    public final View.OnClickListener onGroupClick = view -> {
        // Reads back the child table stored by buildIngredientsTableLayout and flips it between
        // visible and gone.
        final TableLayout ingredientsChildTableLayout = (TableLayout) view.getTag();
        if (ingredientsChildTableLayout.getVisibility() == View.VISIBLE) {
            ingredientsChildTableLayout.setVisibility(View.GONE);
        } else {
            ingredientsChildTableLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Metoda obsługująca kliknięcie w przycisk minus.
     */
    public final View.OnClickListener decreaseAmountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Minus button. It removes one added unit if there is one; at zero it can mark an
            // included ingredient as returned instead.
            final IngredientHolder holder = (IngredientHolder) view.getTag();
            final int groupCount = listener.getAddedIngredientsInGroupCount(holder.group);
            int ingredientCount = listener.getAddedIngredientsCount(holder.ingredient);
            // Removing an added unit. The map entry is deleted at zero rather than stored as 0,
            // and the ordered list loses its last occurrence of the ingredient.
            if (ingredientCount > 0) {
                ingredientCount-=1;
                if (ingredientCount == 0) {
                    // A count of zero is shown as no map entry at all.
                    listener.getAddedIngredients().remove(holder.ingredient);
                } else {
                    listener.getAddedIngredients().put(holder.ingredient, ingredientCount);
                }

                // Usunięcie z listy składników sortowanych.
                final int position = listener.getOrderedIngredients().lastIndexOf(holder.ingredient);
                // lastIndexOf removes the most recently added unit of this ingredient, so earlier
                // order entries keep their positions.
                if (position > -1) listener.getOrderedIngredients().remove(position);

                // The group total drops by one for each removed unit, matching the increment in
                // the plus handler.
                listener.getAddedIngredientsInGroup().put(holder.group, groupCount - 1);
                // The price is recalculated before any repaint, so the views and the item total
                // agree.
                listener.calculateItemPrice();
                refreshSingleGroup(holder.group, holder.groupCountLabel, holder.groupCheckView);
                refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
            } else {
                // At zero added units, a click first drops a leftover ordered entry. Only when
                // there is none does it mark the ingredient as returned, and only if it is included,
                // included ingredients are removable and it is not already returned.
                final int positionOfOrdered = listener.getOrderedIngredients().lastIndexOf(holder.ingredient);
                // Jeśli składnika nie ma na liście sortowanych, dodaj do listy nie używanych.
                if (positionOfOrdered > -1) {
                    // Only the stray order entry is dropped here; the counts are not touched and
                    // nothing is repainted.
                    listener.getOrderedIngredients().remove(positionOfOrdered);
                } else if (listener.getReturnedIngredients().lastIndexOf(holder.ingredient) == -1 && listener.isRemovableIncludedIngredients() && holder.ingredient.isIncluded()) {
                    // The returned ingredient and its group are appended together, keeping the two
                    // lists aligned by index for later removal by position.
                    listener.getReturnedIngredients().add(holder.ingredient);
                    listener.getReturnedIngredientsGroup().add(holder.group);
                    listener.calculateItemPrice();
                    refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
                }
            }
        }
    };

    /**
     * Metoda obsługująca kliknięcie w przycisk plus.
     */
    public final View.OnClickListener increaseAmountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final IngredientHolder holder = (IngredientHolder) view.getTag();
            // Plus button. If the ingredient was returned, the first tap only restores its default
            // unit; further taps add extras within the group and per-ingredient limits.
            int position = listener.getReturnedIngredients().lastIndexOf(holder.ingredient);
            if (position > -1) {
                listener.getReturnedIngredients().remove(position);
                // The group is removed at the same index as the ingredient, which keeps the two
                // returned lists aligned.
                listener.getReturnedIngredientsGroup().remove(position);
                listener.calculateItemPrice();
                refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
            } else {
                final int totalAddedIngredientsCount = listener.getAddedIngredientsInGroupCount(holder.group);
                int ingredientCount = listener.getAddedIngredientsCount(holder.ingredient);
                // Adding needs room in the group: with maxSize 3 and a group total of 3 the tap is
                // ignored.
                if (holder.group.getMaxSize() == null || holder.group.getMaxSize() > totalAddedIngredientsCount) {
                    // It also needs room for this ingredient: with maxSingleSize 2 and 2 already
                    // added the tap does nothing.
                    if (holder.group.getMaxSingleSize() == null || holder.group.getMaxSingleSize() > ingredientCount) {
                        ingredientCount+=1;
                        listener.getAddedIngredients().put(holder.ingredient, ingredientCount);

                        // Dodanie do listy specjalnie dla sortowanych.
                        listener.getOrderedIngredients().add(holder.ingredient);

                        // The group total is written from the value read before the change, plus
                        // one, as the new total.
                        listener.getAddedIngredientsInGroup().put(holder.group, totalAddedIngredientsCount + 1);
                        listener.calculateItemPrice();
                        refreshSingleGroup(holder.group, holder.groupCountLabel, holder.groupCheckView);
                        refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
                    }
                }
            }
        }
    };

    /**
     * Listener kliknięcia w wiersz składnika – przełącza jego zaznaczenie.
     */
    public final View.OnClickListener onChildInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Row tap. At zero added units it toggles the returned state of a removable included
            // ingredient, or else adds one unit; with units added it removes one.
            final IngredientHolder holder = (IngredientHolder) view.getTag();
            final int ingredientCount = listener.getAddedIngredientsCount(holder.ingredient);
            final int ingredientsGroupCount = listener.getAddedIngredientsInGroupCount(holder.group);
            if(ingredientCount == 0) {
                final int position = listener.getReturnedIngredients().lastIndexOf(holder.ingredient);
                // Not yet returned, and defaults may be removed: the tap drops the default unit by
                // marking it returned.
                if(position == -1 && listener.isRemovableIncludedIngredients() && holder.ingredient.isIncluded()) {
                    listener.getReturnedIngredients().add(holder.ingredient);
                    listener.getReturnedIngredientsGroup().add(holder.group);
                    listener.calculateItemPrice();
                    refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
                } else if(position > -1 && listener.isRemovableIncludedIngredients() && holder.ingredient.isIncluded()){
                    // Already returned: the tap restores the default unit by removing both aligned
                    // entries at the same position.
                    listener.getReturnedIngredients().remove(position);
                    listener.getReturnedIngredientsGroup().remove(position);
                    listener.calculateItemPrice();
                    refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
                } else {
                    // Dodanie świeżego składnika.
                    if (holder.group.getMaxSize() == null || holder.group.getMaxSize() > ingredientsGroupCount || holder.ingredient.isIncluded()) {
                        // The maxSize check is skipped for included ingredients, so one can gain a
                        // unit even when the group is full.
                        final int size = ingredientCount + 1;
                        listener.getAddedIngredients().put(holder.ingredient, size);
                        // The group counter is raised for every added unit, as by the plus button.
                        // This must stay in step with the matching decrement in the removal
                        // branch below.
                        listener.getAddedIngredientsInGroup().put(holder.group, ingredientsGroupCount + 1);
                        // Dodanie do listy specjalnie dla sortowanych.
                        listener.getOrderedIngredients().add(holder.ingredient);

                        listener.calculateItemPrice();
                        refreshSingleGroup(holder.group, holder.groupCountLabel, holder.groupCheckView);
                        refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
                    }
                }
            } else {
                // Odjęcie składnika.
                final int size = ingredientCount - 1;
                // The count is written first and then deleted if it reached zero, which leaves the
                // map with no zero entries, as in the minus handler.
                listener.getAddedIngredients().put(holder.ingredient, size);
                // Każda odjęta jednostka zmniejsza licznik grupy, jak przycisk minus.
                listener.getAddedIngredientsInGroup().put(holder.group, ingredientsGroupCount - 1);
                if (size == 0) {
                    listener.getAddedIngredients().remove(holder.ingredient);
                }

                // Usunięcie z listy specjalnie dla sortowanych.
                final int position = listener.getOrderedIngredients().lastIndexOf(holder.ingredient);
                // The most recent order entry for this ingredient is dropped, matching the single
                // unit just removed.
                if(position > -1) listener.getOrderedIngredients().remove(position);

                listener.calculateItemPrice();
                refreshSingleGroup(holder.group, holder.groupCountLabel, holder.groupCheckView);
                refreshSingleIngredient(holder.group, holder.ingredient, holder.checkIngredientView, holder.countIngredientLabel, holder.priceLabel, holder.decreaseButton, holder.increaseButton);
            }
        }
    };

    /**
     * Metoda sprawdzenia czy ilość składników w grupie pasuje dla restrykcji między minimum a maksimum.
     *
     * @param ingredientsGroup {@link IngredientGroup}
     * @return Czy składniki w grupie poprawnie wypełnione.
     */
    public final boolean restrictionsMatched(final IngredientGroup ingredientsGroup) {
        // A group is satisfied when its total added units lie within its bounds; a missing min
        // counts as 0 and a missing max as 999999999, so an unbounded group always passes.
        final int size = listener.getAddedIngredientsInGroupCount(ingredientsGroup);
        final Integer max = ingredientsGroup.getMaxSize() == null ? 999999999 : ingredientsGroup.getMaxSize();
        final int min = ingredientsGroup.getMinSize() == null ? 0 : ingredientsGroup.getMinSize();
        // For example min 1 and max 3 give false for a total of 0 and true for 2.
        return size >= min && size <= max;
    }

    /**
     * Bundles an ingredient row's data with its own views and its group header's views, so one
     * click listener can update both without searching the view tree.
     */
    public class IngredientHolder {

        public Ingredient ingredient;
        public IngredientGroup group;
        public TextView groupCountLabel;
        public ImageView groupCheckView;
        public ImageView checkIngredientView;
        public TextView countIngredientLabel;
        public TextView priceLabel;
        public ImageView decreaseButton;
        public ImageView increaseButton;

        public IngredientHolder(final Ingredient ingredient, final IngredientGroup group, final TextView groupCountLabel, final ImageView groupCheckView, final ImageView checkIngredientView, final TextView countIngredientLabel, final TextView priceLabel, final ImageView decreaseButton, final ImageView increaseButton) {
            this.ingredient = ingredient;
            this.group = group;
            this.groupCountLabel = groupCountLabel;
            this.groupCheckView = groupCheckView;
            this.checkIngredientView = checkIngredientView;
            this.countIngredientLabel = countIngredientLabel;
            this.priceLabel = priceLabel;
            this.decreaseButton = decreaseButton;
            this.increaseButton = increaseButton;
        }
    }
}
