/*
 * Shows one menu item with its meal sizes, ingredients, quantity and price, and sends the
 * customer's choices to the cart, either as a new cart item or as a replacement for an existing
 * one. onCreateView builds one clickable row per meal size, then refreshIngredients clicks a row;
 * each click sets currentMealSize, rebuilds the ingredient groups and selection state, and
 * reprices. An asynchronous ingredient fetch then replaces currentItem and rebuilds the groups
 * again. The ingredients adapter is handed this fragment and works on the same maps and lists that
 * calculateItemPrice and onAddToCart read. Editing is done as remove-then-create: the removal
 * callback re-enters onAddToCart with no cart item set.
 */
package com.galridex.galridex.browse;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.cart.card_item_ingredient.CartItemIngredient;
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.AbstractMealSize;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ingredients.Ingredient;
import com.galridex.galridex.api.beans.items.ingredients.IngredientGroup;
import com.galridex.galridex.api.beans.items.ingredients.ItemIngredientContainer;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartItemAdded;
import com.galridex.galridex.api.interfaces.OnCartItemRemoved;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnItemIngredientPulled;
import com.galridex.galridex.cart.OnCartRefreshListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The class serves as the listener for the ingredient fetch, the cart fetch, cart item creation
 * and cart item removal. Its getters expose the shared selection state so the ingredients adapter
 * can read and change it.
 */
public class ItemDetailsFragment extends DirectAbstractFragment implements OnItemIngredientPulled, OnIngredientsChangedListener, OnCartPulled, OnCartItemAdded, OnCartItemRemoved, OnRemoveCartItemListener {
    /**
     * All bound views are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.price)
    TextView priceTextView;
    @BindView(R.id.add_to_cart)
    TextView addToCart;
    @BindView(R.id.add_to_cart_container)
    CardView addToCartContainer;
    @BindView(R.id.quantity_value)
    TextView quantityTextView;
    @BindView(R.id.avatar)
    ImageView avatarImageView;
    @BindView(R.id.cardView_ingredients)
    CardView ingredientsCardView;
    @BindView(R.id.cardView_quantity)
    CardView quantityCardView;
    @BindView(R.id.cardView_sizes)
    CardView sizesCardView;
    @BindView(R.id.table_layout_ingredients)
    TableLayout ingredientsTableLayout;
    @BindView(R.id.group_sizes)
    TableLayout sizesTableLayout;
    @BindView(R.id.ingredients_label)
    TextView ingredientsLabelTextView;
    @BindView(R.id.fabLayout)
    View fabLayout;
    @BindView(R.id.options_label)
    View optionsLabel;


    /**
     * Set through setCurrentItem before the view is built, then replaced by the item returned from
     * the ingredient fetch.
     */
    public Item currentItem;
    /**
     * Null until a size row is clicked. calculateItemPrice, updatePriceLabel and onAddToCart read
     * it without a null check.
     */
    public ItemMealSize currentMealSize;
    /**
     * Non-null while an existing cart item is being edited. It is cleared after the old item is
     * removed, or when onRemoveCartItem reports that this item was removed.
     */
    public CartItem currentCartItem;
    /**
     * Starts at 1 and the decrease button never takes it below 1. In edit mode it is overwritten
     * with the cart item's quantity, truncated to int.
     */
    public int quantity = 1;
    /**
     * The groups of the selected size, plus a synthetic group for ungrouped ingredients at the
     * end. Positions here must match the adapter's child table layouts, which expandAllGroups
     * indexes in parallel.
     */
    public List<IngredientGroup> ingredientGroups = new ArrayList<>();
    /**
     * Extra units per ingredient. As a LinkedHashMap it iterates in insertion order, which is the
     * order onAddToCart sends the ingredients in.
     */
    public HashMap<Ingredient, Integer> addedIngredients = new LinkedHashMap<>();
    /**
     * Total extra units per group, checked against each group's min and max size in onAddToCart.
     */
    public HashMap<IngredientGroup, Integer> addedIngredientsInGroup = new LinkedHashMap<>();
    public ItemIngredientsAdapter adapter;
    public LayoutInflater inflater;
    /**
     * Root view, used for findViewById and as the anchor for every snackbar.
     */
    public View view;

    /**
     * The checkbox image and the row view of each size, in the same order as
     * currentItem.getMealSizes() when the rows were built; refreshIngredients indexes
     * sizeItemViews by that position.
     */
    public final List<ImageView> sizeImageViews = new ArrayList<>();
    public final List<View> sizeItemViews = new ArrayList<>();
    /**
     * One entry per extra unit, in selection order. calculateItemPrice marks the first entries as
     * free.
     */
    public final List<Ingredient> orderedIngredients = new ArrayList<>();
    /**
     * Included ingredients that the customer took out, each lowering the price.
     * returnedIngredientGroups is searched to find the group id of each one when the cart item is
     * built.
     */
    public final List<Ingredient> returnedIngredients = new ArrayList<>();
    public final List<IngredientGroup> returnedIngredientGroups = new ArrayList<>();

    /**
     * Optional and null-checked. It is told to refresh after a successful add or after a failed
     * edit.
     */
    public OnCartRefreshListener onCartRefreshListener;

    /**
     * Must be called before onCreateView, because setItemInfo and addSizeButtons read the item
     * there.
     */
    public void setCurrentItem(Item currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * A non-null cart item puts the screen in edit mode: its size is preselected, the other sizes
     * are hidden, and saving replaces the item.
     */
    public void setCurrentCartItem(CartItem currentCartItem) {
        this.currentCartItem = currentCartItem;
    }

    public void setOnCartRefreshListener(OnCartRefreshListener onCartRefreshListener) {
        this.onCartRefreshListener = onCartRefreshListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because addSizeButtons inflates one row per size with it.
        view = inflater.inflate(R.layout.fragment_item_details, container, false);
        this.inflater = inflater;

        // Binding must come before setItemInfo and refreshIngredients, which touch the bound
        // views.
        ButterKnife.bind(this, view);
        // Keeps the fragment instance, and with it the selection fields, across configuration
        // changes.
        setRetainInstance(true);

        setItemInfo();

        // The adapter has to exist before refreshIngredients, because the size click it triggers
        // calls createIngredientsInGroupList, which uses the adapter.
        adapter = new ItemIngredientsAdapter(inflater, getDirectActivity(), this, mode);
        refreshIngredients();


        // When prices cannot be shown, the add controls and the price are all hidden. Otherwise
        // only the add controls are hidden, and only when the location cannot take items in this
        // mode.
        if (!getDirectActivity().getBistroLocation().canShowPrices(mode)) {
            addToCartContainer.setVisibility(View.INVISIBLE);
            fab.hide();
            priceTextView.setVisibility(View.GONE);
        } else {
            if (!getDirectActivity().getBistroLocation().canAddItems(mode)) {
                addToCartContainer.setVisibility(View.INVISIBLE);
                fab.hide();
            }
        }
        ingredientsLabelTextView.setGravity(Gravity.CENTER_VERTICAL);

        quantityCardView.setCardElevation(0.0f);
        sizesCardView.setCardElevation(0.0f);
        ingredientsCardView.setCardElevation(0.0f);

        return view;
    }

    /**
     * A new item gets its first size selected by a simulated click; in that case at least one size
     * row must exist, or get(0) throws. An edited item gets its own size clicked and the other
     * rows hidden. Both paths then show the quantity and request the ingredients.
     */
    public final void refreshIngredients() {
        if (currentCartItem == null) {
            sizeItemViews.get(0).performClick();
            TextView addToCart = view.findViewById(R.id.add_to_cart);
            addToCart.setText(getString(R.string.item_details_add_to_cart));
        } else {
            fab.hide();
            TextView addToCart = view.findViewById(R.id.add_to_cart);
            addToCart.setText(getString(R.string.item_set_item_details_save));
            quantity = (int) currentCartItem.getQuantity();
            // Editing an existing cart item: only its own size stays selectable
            for (int i = 0; i < currentItem.getMealSizes().size(); i++) {
                if (currentItem.getMealSizes().get(i).getId().equals(currentCartItem.getSizeId())) {
                    sizeItemViews.get(i).performClick();
                } else {
                    sizeItemViews.get(i).setVisibility(View.GONE);
                }
            }
        }
        updateQuantityTextView();
        // The result arrives asynchronously in successItemIngredientPulled, which rebuilds the
        // groups once more.
        fetchIngredients();
    }

    /**
     * Builds the size rows and fills the image, name and description. It does nothing when no item
     * is set.
     */
    public final void setItemInfo() {
        if (currentItem != null) {
            addSizeButtons();

            // The image URL is the location's assets path plus the item's image path, loaded only
            // when that path is non-empty.
            if (currentItem.getImageBigPath() != null && !currentItem.getImageBigPath().isEmpty()) {
                DirectApplication.imageLoader.displayImage(getDirectActivity().getBistroLocation().getAssetsPath() + currentItem.getImageBigPath(), avatarImageView);
            }
            nameTextView.setText(currentItem.getName());
            // The description view is made visible only when there is text; otherwise it keeps its
            // layout visibility.
            if (currentItem.getDescription() != null && !currentItem.getDescription().isEmpty()) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(currentItem.getDescription());
            }
        }
    }

    /**
     * Rebuilds the ingredient groups for the current size from scratch. Every selection map and
     * list is cleared first, so switching sizes discards earlier additions and removals.
     */
    public final void createIngredientsInGroupList() {
        ingredientGroups.clear();
        addedIngredients.clear();
        orderedIngredients.clear();
        returnedIngredients.clear();
        returnedIngredientGroups.clear();
        addedIngredientsInGroup.clear();
        // The adapter's child layouts are cleared with the groups so that the rebuilt layouts line
        // up index for index with ingredientGroups.
        adapter.getChildIngredientsTableLayoutList().clear();


        if (currentMealSize != null && currentMealSize.getIngredientGroups() != null) {
            ingredientGroups.addAll(currentMealSize.getIngredientGroups());
            // Ungrouped ingredients are wrapped in a synthetic group appended last, so the adapter
            // and the min/max check treat them like any other group.
            if (!currentMealSize.getUngroupedIngredient().isEmpty()) {
                IngredientGroup ingredientGroup = getUngroupedUnpushableGroup();
                ingredientGroup.setIngredients(currentMealSize.getUngroupedIngredient());
                ingredientGroups.add(ingredientGroup);
            }
        }

        if (!ingredientGroups.isEmpty()) {
            ingredientsLabelTextView.setVisibility(View.VISIBLE);
        } else {
            ingredientsLabelTextView.setVisibility(View.GONE);
        }
        // In edit mode the stored selections are restored before the table is built, so the
        // adapter shows them and the price includes them.
        if (currentCartItem != null && currentCartItem.getIngredients() != null) {
            updateIngredientsFromCartItem();
            calculateItemPrice();
        }

        if (!ingredientGroups.isEmpty()) {
            ingredientsCardView.setVisibility(View.VISIBLE);
            adapter.buildIngredientsTableLayout(ingredientsTableLayout);
        } else {
            ingredientsCardView.setVisibility(View.GONE);
        }

        // With no groups the loop in expandAllGroups does nothing.
        expandAllGroups();
    }

    /**
     * Restores selections from the cart item. Each stored ingredient is matched to a group by id,
     * where two null ids match the synthetic group, and then to an ingredient by id.
     * Included-and-returned entries become returned ingredients, not-included entries become extra
     * counts, and included entries that were not returned are skipped. Example: a stored quantity
     * of 2 for an ingredient already counted once raises its group total by 2, makes its count 3,
     * and adds two entries to orderedIngredients.
     */
    public final void updateIngredientsFromCartItem() {
        orderedIngredients.clear();
        returnedIngredients.clear();
        for (CartItemIngredient cartItemIngredient : currentCartItem.getIngredients()) {
            for (IngredientGroup ingredientGroup : ingredientGroups) {
                if ((ingredientGroup.getId() == null && cartItemIngredient.getIngredientGroupId() == null) || (ingredientGroup.getId() != null && ingredientGroup.getId().equals(cartItemIngredient.getIngredientGroupId()))) {
                    for (Ingredient ingredient : ingredientGroup.getIngredients()) {
                        if (cartItemIngredient.getIngredientId().equals(ingredient.getId())) {
                            if (cartItemIngredient.isIncluded() && cartItemIngredient.isReturned()) {
                                returnedIngredients.add(ingredient);
                                returnedIngredientGroups.add(ingredientGroup);
                            } else if (!cartItemIngredient.isIncluded()) {
                                int initCount = (int) cartItemIngredient.getQuantity();
                                int value = getAddedIngredientsInGroupCount(ingredientGroup);
                                getAddedIngredientsInGroup().put(ingredientGroup, value + initCount);

                                if (getAddedIngredients().containsKey(ingredient)) {
                                    initCount += getAddedIngredients().get(ingredient);
                                }

                                getAddedIngredients().put(ingredient, initCount);

                                // Free ingredients go to the end, so they come first after the reverse below
                                for (int i = 0; i < cartItemIngredient.getQuantity(); i++) {
                                    if (cartItemIngredient.getFreeCount() > 0) {
                                        orderedIngredients.add(ingredient);
                                    } else {
                                        orderedIngredients.add(0, ingredient);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Free A then paid B gives [B, A] before the reverse and [A, B] after it. Paid entries end
        // in read order; free entries end first, in reverse read order.
        Collections.reverse(orderedIngredients);
    }

    /**
     * The size price plus the net extras, times the quantity. The result is written to the price
     * label and returned. Extras are computed only when something was added, so returned
     * ingredients alone never change the price.
     */
    @Override
    public double calculateItemPrice() {
        double price = currentMealSize.getPrice();
        if (!addedIngredients.isEmpty()) {
            for (Ingredient ingredient : orderedIngredients) {
                // Free counts are reset every time, so the free units are always the first
                // eligible entries of the current order.
                ingredient.setFreeCount(0);
            }
            // The first price-changing ingredients in order are free up to the meal size's limit
            int count = 0;
            for (Ingredient ingredient : orderedIngredients) {
                // An ingredient listed twice can receive a free count of 2.
                if (ingredient.isChangesPrice() && currentItem.isFreeIngredients()) {
                    if (currentMealSize.getFreeIngredientCount() > 0) {
                        if (count < currentMealSize.getFreeIngredientCount()) {
                            ingredient.setFreeCount(ingredient.getFreeCount() + 1);
                            count++;
                        }
                    }
                }
            }
            double addedPrice = 0.0D;
            double removedPrice = 0.0D;

            // Example: size price 5.00, free limit 1, A costs 1.00 and is ordered twice, so A is
            // free once and adds 1.00. A returned B at 0.50 makes the extras 0.50, for a total of
            // 5.50; a quantity of 2 gives 11.00.
            for (Map.Entry<Ingredient, Integer> ingredient : addedIngredients.entrySet()) {
                if (ingredient.getKey().isChangesPrice()) {
                    addedPrice += Math.max(0, ingredient.getValue() - ingredient.getKey().getFreeCount()) * ingredient.getKey().getPrice();
                }
            }

            // Returned ingredients earn a credit only when the item does not disable virtual debt.
            if (!currentItem.getDisableVirtualDebt()) {
                for (Ingredient ingredient : returnedIngredients) {
                    removedPrice -= ingredient.isChangesPrice()?ingredient.getPrice():0.0D;
                }
            }
            addedPrice += removedPrice;
            // Credits can cancel the extras but can never bring the price below the size price.
            if (addedPrice < 0.0D) {
                addedPrice = 0.0D;
            }
            price += addedPrice;
        }
        price = price * quantity;

        // This local shadows the field. It is clamped to at least 1 for the discount lookup only.
        int quantity = this.quantity > 0?this.quantity:1;
        String discountString = currentItem.getDiscountString(
                getDirectActivity(),
                currentMealSize.getId(),
                quantity);

        // With a discount text, that text is appended after the price.
        if (TextUtils.isEmpty(discountString)){
            priceTextView.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(price, getDirectActivity().getBistroLocation().getCurrency())));
        } else {
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            strBuilder
                    .append(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(price, getDirectActivity().getBistroLocation().getCurrency())))
                    .append(" ")
                    .append(Utils.getSmallCapsStringForDiscount(discountString));
            priceTextView.setText(strBuilder);
        }

        return price;
    }

    /**
     * These getters return the live lists and maps, so changes the adapter makes through them are
     * seen by calculateItemPrice and onAddToCart.
     */
    @Override
    public List<Ingredient> getOrderedIngredients() {
        return orderedIngredients;
    }

    @Override
    public List<Ingredient> getReturnedIngredients() {
        return returnedIngredients;
    }

    @Override
    public List<IngredientGroup> getReturnedIngredientsGroup() {
        return returnedIngredientGroups;
    }

    /**
     * Whether included ingredients may be taken out is decided per item.
     */
    @Override
    public boolean isRemovableIncludedIngredients() {
        return currentItem.getRemovableIncludedIngredients();
    }

    @Override
    public List<IngredientGroup> getGroups() {
        return ingredientGroups;
    }

    @Override
    public List<Ingredient> getIngredients(int groupPosition) {
        // groupPosition is an index into ingredientGroups; an index out of range throws.
        return ingredientGroups.get(groupPosition).getIngredients();
    }


    /**
     * Shows only the size's base price with its discount text, without extras or quantity. On a
     * size click calculateItemPrice runs right after and overwrites it.
     */
    public final void updatePriceLabel() {
        String discountString = currentItem.getDiscountString(
                getDirectActivity(),
                currentMealSize.getId(),
                quantity <= 0? 1 : quantity);
        if (TextUtils.isEmpty(discountString)) {
            priceTextView.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(currentMealSize.getPrice(), getDirectActivity().getBistroLocation().getCurrency())));
        } else {
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            strBuilder
                    .append(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(currentMealSize.getPrice(), getDirectActivity().getBistroLocation().getCurrency())))
                    .append(" ")
                    .append(Utils.getSmallCapsStringForDiscount(discountString));
            priceTextView.setText(strBuilder);
        }
    }

    @Override
    public HashMap<Ingredient, Integer> getAddedIngredients() {
        return addedIngredients;
    }

    @Override
    public HashMap<IngredientGroup, Integer> getAddedIngredientsInGroup() {
        return addedIngredientsInGroup;
    }

    /**
     * An ingredient with no entry counts as 0.
     */
    @Override
    public int getAddedIngredientsCount(final Ingredient ingredient) {
        Integer value = addedIngredients.get(ingredient);
        return value != null ? value : 0;
    }

    /**
     * A group with no entry counts as 0.
     */
    @Override
    public int getAddedIngredientsInGroupCount(final IngredientGroup ingredientGroup) {
        Integer value = addedIngredientsInGroup.get(ingredientGroup);
        return value != null ? value : 0;
    }

    /**
     * Inflates one row per meal size into the sizes table and records each row and checkbox in
     * size order. It must run only once per view, since it appends rather than replaces.
     */
    public final void addSizeButtons() {
        if (currentItem != null) {
            for (final AbstractMealSize mealSize : currentItem.getMealSizes()) {
                View convertView = inflater.inflate(R.layout.view_item_size, sizesTableLayout, false);
                final ImageView selected = convertView.findViewById(R.id.selected);
                TextView name_label = convertView.findViewById(R.id.name_label);
                TextView price_label = convertView.findViewById(R.id.price_label);
                name_label.setText(mealSize.getName());

                // The row hides its price when the location cannot show prices in this mode.
                if (!getDirectActivity().getBistroLocation().canShowPrices(mode)) {
                    price_label.setVisibility(View.GONE);
                } else {
                    price_label.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(mealSize.getPrice(), getDirectActivity().getBistroLocation().getCurrency())));
                }
                // The view keeps its size id and its checkbox image as tags
                convertView.setTag(convertView.getId(), mealSize.getId());
                // The tags are keyed by the row's and the checkbox's own view ids, so the click
                // handler can read them back from the clicked view.
                convertView.setTag(selected.getId(), selected);
                sizeImageViews.add(selected);
                // A click selects that size, rebuilds the ingredients and so drops earlier
                // choices, shows the base price, checks only this row's box, reprices, and sets
                // the ingredients label with the free count when free ingredients apply.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentItem != null && currentItem.getMealSizes() != null && !currentItem.getMealSizes().isEmpty()) {
                            // The size id is read back from the tag stored above and compared with
                            // every meal size; the last match wins.
                            UUID id = (UUID) v.getTag(convertView.getId());
                            for (ItemMealSize mealSize : currentItem.getMealSizes()) {
                                if (id.equals(mealSize.getId())) {
                                    currentMealSize = mealSize;
                                }
                            }

                            createIngredientsInGroupList();
                            updatePriceLabel();

                            ImageView currentOn = (ImageView) v.getTag(selected.getId());
                            for (ImageView selected : sizeImageViews) {
                                if (!selected.equals(currentOn)) {
                                    selected.setImageResource(R.drawable.shape_checkbox);
                                }
                            }
                            currentOn.setImageResource(R.drawable.shape_checkbox_pressed);
                            calculateItemPrice();

                            if (currentMealSize.getFreeIngredientCount() > 0 && currentItem.isFreeIngredients()) {
                                ingredientsLabelTextView.setText(getString(R.string.item_details_ingredients_free, currentMealSize.getFreeIngredientCount()));
                            } else {
                                ingredientsLabelTextView.setText(R.string.item_details_ingredients);
                            }
                        }
                    }
                });
                sizeItemViews.add(convertView);
                sizesTableLayout.addView(convertView);
            }
        }
    }

    /**
     * The quantity stays at 1 or more; each change reprices.
     */
    @OnClick(R.id.quantity_decrease)
    public void quantityDecrease() {
        if (quantity > 1) {
            quantity -= 1;
            updateQuantityTextView();
            calculateItemPrice();
        }
    }

    /**
     * There is no upper bound on the quantity.
     */
    @OnClick(R.id.quantity_increase)
    public void quantityIncrease() {
        quantity += 1;
        updateQuantityTextView();
        calculateItemPrice();
    }


    /**
     * Asynchronous; the request handle goes into the inherited subscription field, and the three
     * ItemIngredientPulled callbacks receive the outcome.
     */
    public final void fetchIngredients() {
        subscription = Service.getInstance().getItemIngredients(getDirectActivity().getBistroLocation(), currentItem, this);
    }

    public final void updateQuantityTextView() {
        quantityTextView.setText(String.valueOf(quantity));
    }

    /**
     * Replaces currentItem with the fetched item. A new item resets to the first size; an edit
     * keeps the size chosen in refreshIngredients. A null container leaves everything unchanged.
     */
    @Override
    public void successItemIngredientPulled(ItemIngredientContainer itemIngredientContainer) {
        if (itemIngredientContainer != null) {
            currentItem = itemIngredientContainer.getItem();
            if (currentCartItem == null) {
                currentMealSize = currentItem.getMealSizes().get(0);
            }
            createIngredientsInGroupList();

            if (currentMealSize.getFreeIngredientCount() > 0 && currentItem.isFreeIngredients()) {
                ingredientsLabelTextView.setText(getString(R.string.item_details_ingredients_free, currentMealSize.getFreeIngredientCount()));
            } else {
                ingredientsLabelTextView.setText(R.string.item_details_ingredients);
            }
        }
    }

    /**
     * The outdated-data snackbar shows only when checkTokenError returns false for the type.
     */
    @Override
    public void failedItemIngredientPulled(String s, String type) {
        if (!checkTokenError(type)) {
            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.item_details_data_outdated, Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public void failureItemIngredientPulled(Throwable throwable) {
        DirectApplication app = getDirectApp();
        if (app != null) {
            app.makeSnackbar(view, R.string.item_details_connection_error, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Shows or hides each group's child layout from its expanded flag. It relies on the adapter
     * holding one child layout per group, in the same order.
     */
    public final void expandAllGroups() {
        for (int i = 0; i < ingredientGroups.size(); i++) {
            if (ingredientGroups.get(i).isExpanded()) {
                adapter.getChildIngredientsTableLayoutList().get(i).setVisibility(View.VISIBLE);
            } else {
                adapter.getChildIngredientsTableLayoutList().get(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * The null id lets stored cart ingredients with no group id match this group. Min 0 means it
     * never blocks adding, max 1000 caps it, and the position is the largest int.
     */
    public final IngredientGroup getUngroupedUnpushableGroup() {
        IngredientGroup ingredientGroup = new IngredientGroup();
        ingredientGroup.setId(null);
        ingredientGroup.setName(getDirectActivity().getString(R.string.other_ingredients));
        ingredientGroup.setExpanded(true);
        ingredientGroup.setMinSize(0);
        ingredientGroup.setMaxSize(1000);
        ingredientGroup.setPosition(Integer.MAX_VALUE);
        return ingredientGroup;
    }

    @OnClick(R.id.add_to_cart)
    public void onAddToCartClick() {
        onAddToCart();
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        onAddToCart();
    }

    /**
     * Both paths need a logged-in client and otherwise only show the login message. Edit mode only
     * removes here; the new item is created when the removal succeeds.
     */
    public final void onAddToCart() {
        if (currentCartItem != null) {
            // An edited cart item is removed first and re-added in successItemRemoved
            Client client = getDirectActivity().getClient();
            if (client == null) {
                getDirectApp().makeSnackbar(view, R.string.login_info, Snackbar.LENGTH_SHORT);
            } else {
                subscription = Service.getInstance().removeCartItem(currentCartItem, client, AnchorUtils.getClientId(getDirectActivity()), this);
            }
        } else {
            Client client = getDirectActivity().getClient();
            if (client == null) {
                getDirectApp().makeSnackbar(view, R.string.login_info, Snackbar.LENGTH_SHORT);
            } else {
                Cart currentCart = getDirectActivity().getCurrentCart();
                // A cart that is wrong for the current mode blocks any new item.
                if(currentCart != null && currentCart.isWrongTarget(getMode())){
                    getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_LONG);
                    return;
                }

                // Every group's added count must lie within its min and max size; a null max means
                // no upper limit. Example: a group with min 1, max 2 and nothing added stops the
                // add with the count error.
                for (IngredientGroup group : getGroups()) {
                    Integer addedIngredient = addedIngredientsInGroup.get(group);
                    if (addedIngredient == null) {
                        addedIngredient = 0;
                    }

                    final boolean erroredMax = group.getMaxSize() != null && group.getMaxSize() < addedIngredient;
                    if (erroredMax || group.getMinSize() > addedIngredient) {
                        getDirectApp().makeSnackbar(view, R.string.item_ingredient_count_error, Snackbar.LENGTH_LONG);
                        return;
                    }
                }

                CartItem cartItem = new CartItem();
                cartItem.setItemId(currentItem.getId());
                cartItem.setQuantity(quantity);
                cartItem.setSizeId(currentMealSize.getId());

                ArrayList<CartItemIngredient> ingredients = new ArrayList<>();
                // Only positive counts are sent. The free count is whatever the last
                // calculateItemPrice set.
                for (Map.Entry<Ingredient, Integer> ingredient : addedIngredients.entrySet()) {
                    final int quantity = ingredient.getValue();
                    if(quantity > 0) {
                        CartItemIngredient item = new CartItemIngredient();
                        item.setQuantity(quantity);
                        item.setIngredientId(ingredient.getKey().getId());
                        item.setGroupedIngredientsItemId(ingredient.getKey().getGroupedIngredientItemId());
                        item.setFreeCount(ingredient.getKey().getFreeCount());
                        item.setCartItemId(cartItem.getId());
                        item.setCartId(cartItem.getCartId());
                        // The group id comes from the first group in insertion order whose
                        // ingredients contain this one; with no match it stays unset.
                        for (IngredientGroup group : addedIngredientsInGroup.keySet()) {
                            if (group.getIngredients().contains(ingredient.getKey())) {
                                item.setIngredientGroupId(group.getId());
                                break;
                            }
                        }
                        ingredients.add(item);
                    }
                }

                // Each returned ingredient is sent as one included, returned unit with no free
                // count, the form updateIngredientsFromCartItem reads back.
                for (Ingredient ingredient : returnedIngredients) {
                    CartItemIngredient item = new CartItemIngredient();
                    item.setQuantity(1);
                    item.setIngredientId(ingredient.getId());
                    item.setGroupedIngredientsItemId(ingredient.getGroupedIngredientItemId());
                    item.setFreeCount(0);
                    item.setCartItemId(cartItem.getId());
                    item.setCartId(cartItem.getCartId());
                    for (IngredientGroup group : returnedIngredientGroups) {
                        if (group.getIngredients().contains(ingredient)) {
                            item.setIngredientGroupId(group.getId());
                            break;
                        }
                    }
                    item.setIncluded(true);
                    item.setReturned(true);
                    ingredients.add(item);
                }


                // Makes sure the ingredient list exists before replacing its contents.
                if (cartItem.getIngredients() == null) {
                    cartItem.setIngredients(new ArrayList<>());
                }
                cartItem.getIngredients().clear();
                cartItem.getIngredients().addAll(ingredients);

                // The outcome arrives in successItemAdded, failedItemAdded or failureItemAdded.
                subscription = Service.getInstance().createCartItem(cartItem, client, getDirectActivity().getBistroLocation(), AnchorUtils.getClientId(getDirectActivity()), this);
            }
        }
    }

    /**
     * Runs when removing the old item during an edit fails: it shows a message, refreshes the cart
     * view and closes this screen.
     */
    public final void failureAfterUpdateIngredients() {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_item_not_updated, Snackbar.LENGTH_LONG);
            if (onCartRefreshListener != null) {
                onCartRefreshListener.onCartRefresh();
            }
            getDirectActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Closes this screen, appends the new item to the activity's cached cart, notifies the refresh
     * listener and shows the cart button.
     */
    @Override
    public void successItemAdded(CartItem cartItem, final BistroLocation location) {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_item_added, Snackbar.LENGTH_LONG);
            DirectActivity directActivity = getDirectActivity();
            if (directActivity != null) {
                directActivity.getSupportFragmentManager().popBackStack();
                if (directActivity.getCurrentCart() != null) {
                    directActivity.getCurrentCart().getCartItems().add(new CartItemSet(cartItem));
                }
                if (onCartRefreshListener != null) {
                    onCartRefreshListener.onCartRefresh();
                }
                directActivity.setVisibleOfCartButton(View.VISIBLE);
            }
        }
    }

    @Override
    public void failedItemAdded(String s, AbstractItem entity, String code) {
        // Known error codes get their own messages; any other code gets the generic not-added
        // message. Token errors are left to checkTokenError.
        if (!checkTokenError(code)) {
            if ("items_unavailable".equals(code) && getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.item_unavailable, Snackbar.LENGTH_LONG);
            } else if ("sale_disabled".equals(code) && getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.sale_disabled, Snackbar.LENGTH_LONG);
            } else if (getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_not_added, Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public void failureItemAdded(Throwable throwable) {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_item_not_added, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * If the item being edited is removed elsewhere, the screen switches to adding a new item;
     * refreshIngredients then clicks the first size and fetches the ingredients again.
     */
    @Override
    public void onRemoveCartItem(CartItem cartItem) {
        if (currentCartItem != null && currentCartItem.equals(cartItem)) {
            currentCartItem = null;
            refreshIngredients();
        }
    }

    /**
     * After login the cart is fetched for the client and location; success lands in successCart.
     */
    @Override
    public void onLogged() {
        if (getDirectActivity().getClient() != null) {
            subscription = Service.getInstance()
                    .getCart(
                            getDirectActivity().getClient(),
                            getDirectActivity().getBistroLocation(),
                            AnchorUtils.getClientId(getDirectActivity()),
                            this
                    );
        }
    }

    /**
     * Stores the fetched cart and location on the activity and updates the cart button and its
     * item count.
     */
    @Override
    public void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table) {
        getDirectActivity().setCurrentCart(cart);
        getDirectActivity().refreshCartItemsSize();
        getDirectActivity().setBistroLocation(bistroLocation);
        getDirectActivity().setVisibleOfCartButton(View.VISIBLE);
    }

    @Override
    public void checkExpiredToken(String s, String type) {
        getDirectActivity().checkTokenExpired(type);
    }

    @OnClick(R.id.avatar)
    public void onAvatarClick() {
        Utils.createDialogWithItemImage(getDirectActivity(), currentItem);
    }

    /**
     * The empty-cart and cart-failure callbacks take no action here.
     */
    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(String s, String type, BistroLocation bistroLocation, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(Throwable throwable, BistroLocation bistroLocation, Room room, Table table) {

    }

    /**
     * Second half of an edit: with the cart item cleared, onAddToCart takes the new-item path and
     * creates the replacement from the current selections. The old item is already gone at this
     * point.
     */
    @Override
    public void successItemRemoved() {
        currentCartItem = null;
        onAddToCart();
    }

    /**
     * Token errors are left to checkTokenError; any other failure ends the edit through
     * failureAfterUpdateIngredients.
     */
    @Override
    public void failedItemRemoved(String s, String type) {
        if (!checkTokenError(type)) {
            failureAfterUpdateIngredients();
        }
    }

    @Override
    public void failureItemRemoved(Throwable throwable) {
        failureAfterUpdateIngredients();
    }
}
