/*
 * Shows one item picked inside a set group, lets the user add extra ingredients or remove included
 * ones, and writes that choice back into a cart item. onCreateView binds the views, fills in name,
 * image and base price, then requests the item's ingredients; successItemIngredientPulled picks
 * the matching meal size and rebuilds every ingredient group. The adapter reads and changes the
 * shared maps and lists through the OnIngredientsChangedListener methods implemented here, and
 * calculateItemPrice turns them into a price. onAddToCartClick checks each group's limits,
 * rewrites the cart item's ingredient list, notifies the set listener and pops the back stack. The
 * item, group, cart item and listener setters must run before the view is created or the button is
 * pressed, since those paths dereference them.
 */
package com.galridex.galridex.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.cart.card_item_ingredient.CartItemIngredient;
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ingredients.Ingredient;
import com.galridex.galridex.api.beans.items.ingredients.IngredientGroup;
import com.galridex.galridex.api.beans.items.ingredients.ItemIngredientContainer;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetGroup;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnItemIngredientPulled;
import com.galridex.galridex.browse.locations.OnUpdateCartItemInSetListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemSetItemDetailsFragment extends DirectAbstractFragment implements OnItemIngredientPulled, OnCartPulled, OnIngredientsChangedListener {

    @BindView(R.id.avatar)
    ImageView avatarImageView;
    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.price)
    TextView priceTextView;
    @BindView(R.id.ingredients_label)
    TextView ingredientsLabelTextView;
    @BindView(R.id.table_layout_ingredients)
    TableLayout ingredientsTableLayout;
    @BindView(R.id.add_to_cart)
    TextView addToCart;
    @BindView(R.id.cardView_ingredients)
    CardView ingredientsCardView;

    /**
     * Receives the edited cart item when the user confirms; onAddToCartClick calls it without a
     * null check.
     */
    public OnUpdateCartItemInSetListener onUpdateCartItemListener;

    public View view;
    public ItemIngredientsAdapter adapter;
    public Item currentItem;
    public CartItem currentCartItem;
    public ItemMealSize currentMealSize;
    public ItemSetGroup currentGroup;

    /**
     * Passed back unchanged to the listener together with the updated cart item.
     */
    public ImageView selectedImageViewItem;

    /**
     * Groups of the current meal size, plus one synthetic group for ungrouped ingredients at the
     * end; a group's index here is also the index of its child table in the adapter's list.
     */
    public final List<IngredientGroup> ingredientGroups = new ArrayList<>();

    /**
     * Extra ingredient to chosen quantity; the LinkedHashMap keeps insertion order, so cart lines
     * come out in the order ingredients were first added.
     */
    public final HashMap<Ingredient, Integer> addedIngredients = new LinkedHashMap<>();
    /**
     * Total extra units per group, checked against each group's min and max size when confirming.
     */
    public final HashMap<IngredientGroup, Integer> addedIngredientsInGroup = new LinkedHashMap<>();

    public final List<CartItemIngredient> currentCartItemIngredients = new ArrayList<>();
    /**
     * One entry per added unit, not per ingredient; its order decides which units fall inside the
     * free allowance.
     */
    public final List<Ingredient> orderedIngredients = new ArrayList<>();
    /**
     * Included ingredients the user removed, one entry each; they become "returned" cart lines and
     * may lower the price.
     */
    public final List<Ingredient> returnedIngredients = new ArrayList<>();
    /**
     * Groups of the returned ingredients, searched to find each returned ingredient's group id.
     */
    public final List<IngredientGroup> returnedIngredientGroups = new ArrayList<>();

    public void setOnUpdateCartItemListener(OnUpdateCartItemInSetListener onUpdateCartItemListener) {
        this.onUpdateCartItemListener = onUpdateCartItemListener;
    }

    public void setSelectedImageViewItem(ImageView selectedImageViewItem) {
        this.selectedImageViewItem = selectedImageViewItem;
    }

    public void setCurrentItem(Item currentItem) {
        this.currentItem = currentItem;
    }

    public void setCurrentCartItem(CartItem currentCartItem) {
        this.currentCartItem = currentCartItem;
    }

    public void setCurrentGroup(ItemSetGroup currentGroup) {
        this.currentGroup = currentGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_set_item_details, container, false);
        ButterKnife.bind(this, view);
        setItemInfo();
        // Keeps this instance across configuration changes, so the fields set through the setters
        // survive.
        setRetainInstance(true);
        adapter = new ItemIngredientsAdapter(inflater, getDirectActivity(), this,mode);

        // Defaults to the item's first meal size until the ingredient request answers; the item
        // needs at least one size or get(0) throws.
        currentMealSize = currentItem.getMealSizes().get(0);
        // Shows the base price right away, before any ingredients are known.
        updatePriceLabel();
        fetchIngredients();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Hiding prices also hides the add button; if prices may be shown but adding is not
        // allowed, only the button is hidden. INVISIBLE keeps the button's space in the layout.
        if (!getDirectActivity().getBistroLocation().canShowPrices(mode)) {
            priceTextView.setVisibility(View.GONE);
            addToCart.setVisibility(View.INVISIBLE);
        } else if (!getDirectActivity().getBistroLocation().canAddItems(mode)) {
            addToCart.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public final void setItemInfo() {
        addSizeButtons();
        // The image is loaded only for a non-empty path, which is appended to the location's
        // assets path.
        if (currentItem.getImageBigPath() != null && !currentItem.getImageBigPath().isEmpty()) {
            BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
            DirectApplication.imageLoader.displayImage(bistroLocation.getAssetsPath() + currentItem.getImageBigPath(), avatarImageView);
        }
        nameTextView.setText(currentItem.getName());
        if (currentItem.getDescription() != null && !currentItem.getDescription().isEmpty()) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(currentItem.getDescription());
        }
    }

    /**
     * Resets all selection state and rebuilds it from the current meal size, restoring earlier
     * choices when the cart item already has ingredients.
     */
    public final void createIngredientsInGroupList() {
        ingredientGroups.clear();
        addedIngredients.clear();
        orderedIngredients.clear();
        returnedIngredients.clear();
        returnedIngredientGroups.clear();
        addedIngredientsInGroup.clear();
        // Clears the adapter's child tables too, so their indexes stay aligned with
        // ingredientGroups after the rebuild.
        adapter.getChildIngredientsTableLayoutList().clear();
        if (currentMealSize != null && currentMealSize.getIngredientGroups() != null) {
            ingredientGroups.addAll(currentMealSize.getIngredientGroups());

            // Ungrouped ingredients go into a synthetic group with a null id, appended after the
            // real groups.
            if (!currentMealSize.getUngroupedIngredient().isEmpty()) {
                IngredientGroup ungroupedUnpushableGroup = getUngroupedUnpushableGroup();
                ungroupedUnpushableGroup.setIngredients(currentMealSize.getUngroupedIngredient());
                ingredientGroups.add(ungroupedUnpushableGroup);
            }
        }

        if (!ingredientGroups.isEmpty()) {
            ingredientsLabelTextView.setVisibility(View.VISIBLE);
        } else {
            ingredientsLabelTextView.setVisibility(View.GONE);
        }

        if (currentCartItem != null && currentCartItem.getIngredients() != null) {
            updateIngredientsFromCartItem();
            calculateItemPrice();
        }
        // expandAllGroups reads the child tables by group index, and that list was just cleared,
        // so it has to run after the table is built.
        adapter.buildIngredientsTableLayout(ingredientsTableLayout);
        expandAllGroups();
        calculateItemPrice();
    }

    @Override
    public double calculateItemPrice() {
        // Base price is the item's own price when the group values by item, otherwise the group's
        // price, plus the item's price change; for example a group price of 5.00 with a change of
        // 0.50 gives 5.50.
        double newItemPrice = (currentGroup.getValueByItem() ? currentItem.getPrice() : currentGroup.getPrice()) + currentItem.getPriceChange();
        // With no extras the base price is final, and removed ingredients give no credit, because
        // that credit is applied only inside this branch.
        if (!addedIngredients.isEmpty()) {
            // Free counts are recomputed from scratch on every call.
            for (Ingredient ingredient : orderedIngredients) {
                ingredient.setFreeCount(0);
            }
            // The first price-changing ingredients, in order, are free up to the meal size's limit
            int freeCount = 0;
            // Hands out free slots one unit at a time in order: with a limit of 2 and ordered [A,
            // B, A], A gets 1 free and B gets 1, so A's second unit is charged.
            for (Ingredient ingredient : orderedIngredients) {
                if (ingredient.isChangesPrice() && currentItem.isFreeIngredients() && currentMealSize.getFreeIngredientCount() > 0) {
                    if (freeCount < currentMealSize.getFreeIngredientCount()) {
                        ingredient.setFreeCount(ingredient.getFreeCount() + 1);
                        freeCount++;
                    }
                }
            }
            double addedPrice = 0;
            // Each price-changing ingredient is charged for its units beyond its free count; A
            // with quantity 2, 1 free and price 1.50 adds 1.50.
            for (Map.Entry<Ingredient, Integer> entry : addedIngredients.entrySet()) {
                if (entry.getKey().isChangesPrice()) {
                    addedPrice += Math.max(0, entry.getValue() - entry.getKey().getFreeCount()) * entry.getKey().getPrice();
                }
            }
            // Unless virtual debt is disabled, each returned price-changing ingredient is credited
            // once. The extras total is floored at zero, so 1.50 of extras against a 2.00 credit
            // adds nothing instead of lowering the base.
            if (!currentItem.getDisableVirtualDebt()) {
                for (Ingredient ingredient : returnedIngredients) {
                    addedPrice -= ingredient.isChangesPrice() ? ingredient.getPrice() : 0;
                }
            }
            newItemPrice += (addedPrice < 0) ? 0 : addedPrice;
        }
        // Also updates the price label on every call, besides returning the value.
        priceTextView.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString(newItemPrice, getDirectActivity().getBistroLocation().getCurrency())));
        return newItemPrice;
    }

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

    @Override
    public boolean isRemovableIncludedIngredients() {
        return currentItem.getRemovableIncludedIngredients();
    }

    /**
     * Rebuilds the selection from the saved cart item. A saved line matches a group when both ids
     * are null (the synthetic ungrouped group) or when the ids are equal, and then matches an
     * ingredient by id.
     */
    public final void updateIngredientsFromCartItem() {
        orderedIngredients.clear();
        returnedIngredients.clear();
        for (CartItemIngredient cartItemIngredient : currentCartItem.getIngredients()) {
            for (IngredientGroup ingredientGroup : ingredientGroups) {
                if ((ingredientGroup.getId() == null && cartItemIngredient.getIngredientGroupId() == null) || (ingredientGroup.getId() != null && ingredientGroup.getId().equals(cartItemIngredient.getIngredientGroupId()))) {
                    for (Ingredient ingredient : ingredientGroup.getIngredients()) {
                        if (cartItemIngredient.getIngredientId().equals(ingredient.getId())) {
                            // Included and not returned lines record nothing, since unchanged
                            // included ingredients need no state.
                            if (cartItemIngredient.isIncluded() && cartItemIngredient.isReturned()) {
                                returnedIngredients.add(ingredient);
                                returnedIngredientGroups.add(ingredientGroup);

                            } else {
                                if (!cartItemIngredient.isIncluded()) {
                                    // The cast truncates any fractional quantity. Repeated lines
                                    // for the same ingredient add up in both the per-ingredient
                                    // and the per-group count.
                                    int newQuantity = (int) cartItemIngredient.getQuantity();
                                    int addingQantity = getAddedIngredientsInGroupCount(ingredientGroup);
                                    getAddedIngredientsInGroup().put(ingredientGroup, addingQantity + newQuantity);
                                    if (getAddedIngredients().containsKey(ingredient)) {
                                        newQuantity += getAddedIngredients().get(ingredient);
                                    }
                                    getAddedIngredients().put(ingredient, newQuantity);
                                    // Units that were free are appended and the others are put at
                                    // the front. The reverse below moves free units to the start,
                                    // so calculateItemPrice gives them the free slots again: saved
                                    // [X free, Y paid] gives [X], then [Y, X], then reversed [X,
                                    // Y].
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
        }
        Collections.reverse(orderedIngredients);
    }

    @Override
    public List<IngredientGroup> getGroups() {
        return ingredientGroups;
    }

    @Override
    public List<Ingredient> getIngredients(int groupPosition) {
        return ingredientGroups.get(groupPosition).getIngredients();
    }

    /**
     * Base price only, the same formula calculateItemPrice starts from.
     */
    public final void updatePriceLabel() {
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        priceTextView.setText(Utils.getSmallCapsStringForPrice(Utils.getMoneyString((currentGroup.getValueByItem() ? currentItem.getPrice() : currentGroup.getPrice()) + currentItem.getPriceChange(), bistroLocation.getCurrency())));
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
     * Returns 0 for an ingredient that was never added.
     */
    @Override
    public int getAddedIngredientsCount(Ingredient ingredient) {
        Integer itemCount = addedIngredients.get(ingredient);
        if (itemCount != null) {
            return itemCount;
        }
        return 0;
    }

    /**
     * Returns 0 for a group with no added units.
     */
    @Override
    public int getAddedIngredientsInGroupCount(IngredientGroup group) {
        Integer itemCount = addedIngredientsInGroup.get(group);
        if (itemCount != null) {
            return itemCount;
        }
        return 0;
    }

    public final void addSizeButtons() {
        if (currentItem != null) {
            boolean isFirstSize = true;
            for (ItemMealSize size : currentItem.getMealSizes()) {
                RadioButton sizeButton = new RadioButton(getDirectActivity());
                sizeButton.setText(size.getName());
                if (isFirstSize) {
                    isFirstSize = false;
                }
            }
        }
    }

    /**
     * Asynchronous; the answer comes back through the three ItemIngredientPulled callbacks on this
     * fragment.
     */
    public final void fetchIngredients() {
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        subscription = Service.getInstance().getItemIngredients(bistroLocation, currentItem, this);
    }

    @Override
    public void successItemIngredientPulled(ItemIngredientContainer itemIngredientContainer) {
        // A null container is ignored and the view keeps the base price.
        if (itemIngredientContainer != null) {
            // The fetched item takes the price change of the item shown here.
            itemIngredientContainer.getItem().setPriceChange(currentItem.getPriceChange());
            // Picks the fetched size whose id matches the first size of the shown item; if none
            // matches, the size set in onCreateView stays.
            for (ItemMealSize ingredientSize : itemIngredientContainer.getItem().getMealSizes()) {
                if (ingredientSize.getId().equals(currentItem.getMealSizes().get(0).getId())) {
                    currentMealSize = ingredientSize;
                    break;
                }
            }
            createIngredientsInGroupList();
            // The label states the number of free ingredients only when the item allows free
            // ingredients and the size has a positive allowance.
            if (currentMealSize.getFreeIngredientCount() > 0 && currentItem.isFreeIngredients()) {
                ingredientsLabelTextView.setText(getString(R.string.item_set_item_details_ingredients_free, currentMealSize.getFreeIngredientCount()));
            } else {
                ingredientsLabelTextView.setText(R.string.item_set_item_details_ingredients);
            }
        }
    }

    @Override
    public void failedItemIngredientPulled(String code, String message) {
        // Token errors are left to checkTokenError; any other refusal shows a data-outdated
        // message, when the application is still reachable.
        if (!checkTokenError(message)) {
            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.item_details_data_outdated, 0);
            }
        }
    }

    @Override
    public void failureItemIngredientPulled(Throwable error) {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.item_details_connection_error, 0);
        }
    }

    /**
     * Shows or hides each group's child table according to that group's expanded flag, matched by
     * index.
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
     * A null id lets saved cart lines with no group id match this group. A min size of 0 means it
     * never blocks confirmation, a max of 1000 caps it, and it starts expanded with the largest
     * possible position value.
     */
    public final IngredientGroup getUngroupedUnpushableGroup() {
        IngredientGroup result = new IngredientGroup();
        result.setId(null);
        result.setName(getDirectActivity().getString(R.string.other_ingredients));
        result.setExpanded(true);
        result.setMinSize(0);
        result.setMaxSize(1000);
        result.setPosition(Integer.MAX_VALUE);
        return result;
    }

    @OnClick(R.id.add_to_cart)
    public void onAddToCartClick() {
        Integer sizeIngredientGroups;

        // Because && binds tighter than ||, a group fails when it has a max and exceeds it, or
        // when it is below its min; for min 1, max 3 and nothing added, 0 < 1 fails and stops the
        // save.
        for (IngredientGroup ingredientGroup : getGroups()) {
            sizeIngredientGroups = addedIngredientsInGroup.get(ingredientGroup);
            if (sizeIngredientGroups == null) {
                sizeIngredientGroups = 0;
            }
            if (ingredientGroup.getMaxSize() != null && ingredientGroup.getMaxSize() < sizeIngredientGroups
                    || ingredientGroup.getMinSize() > sizeIngredientGroups) {
                getDirectApp().makeSnackbar(view, R.string.item_ingredient_count_error, 0);
                return;
            }
        }
        List<CartItemIngredient> cartItemIngredientList = new ArrayList<>();
        for (Map.Entry<Ingredient, Integer> entry : addedIngredients.entrySet()) {
            // Ingredients whose count dropped back to zero produce no cart line.
            if (entry.getValue() == 0) {
                continue;
            }
            CartItemIngredient ingredient = new CartItemIngredient();
            ingredient.setQuantity(entry.getValue());
            if (entry.getKey().isChangesPrice()) {
                // Stores the unit price, not the price times quantity, and only for price-changing
                // ingredients.
                ingredient.setGrossPriceTotal((entry.getKey()).getPrice());
            }
            ingredient.setIngredientId(entry.getKey().getId());
            ingredient.setGroupedIngredientsItemId(entry.getKey().getGroupedIngredientItemId());
            // Copies the free count from the last calculateItemPrice run;
            // updateIngredientsFromCartItem later uses it to put free units first.
            ingredient.setFreeCount(entry.getKey().getFreeCount());
            ingredient.setCartItemId(currentCartItem.getId());
            ingredient.setCartId(currentCartItem.getCartId());
            // The group id comes from the first counted group, in insertion order, whose
            // ingredients contain this one.
            for (IngredientGroup group : addedIngredientsInGroup.keySet()) {
                if (group.getIngredients().contains(entry.getKey())) {
                    ingredient.setIngredientGroupId(group.getId());
                    break;
                }
            }

            cartItemIngredientList.add(ingredient);
        }

        // Each removed ingredient becomes its own line with quantity 1 and no free units, flagged
        // included and returned, which is the form updateIngredientsFromCartItem reads back as a
        // removal.
        for (Ingredient ingredient : returnedIngredients) {
            CartItemIngredient cartItemIngredient = new CartItemIngredient();
            cartItemIngredient.setQuantity(1);
            cartItemIngredient.setIngredientId(ingredient.getId());
            cartItemIngredient.setGroupedIngredientsItemId(ingredient.getGroupedIngredientItemId());
            cartItemIngredient.setFreeCount(0);
            cartItemIngredient.setCartItemId(currentCartItem.getId());
            cartItemIngredient.setCartId(currentCartItem.getCartId());
            for (IngredientGroup ingredientGroup : returnedIngredientGroups) {
                if (ingredientGroup.getIngredients().contains(ingredient)) {
                    cartItemIngredient.setIngredientGroupId(ingredientGroup.getId());
                    break;
                }
            }
            cartItemIngredient.setIncluded(true);
            cartItemIngredient.setReturned(true);
            cartItemIngredientList.add(cartItemIngredient);
        }
        if (currentCartItem.getIngredients() == null) {
            currentCartItem.setIngredients(new ArrayList<>());
        }
        // The existing list is cleared and refilled in place, so any holder of the same list sees
        // the new lines.
        currentCartItem.getIngredients().clear();
        currentCartItem.getIngredients().addAll(cartItemIngredientList);

        // The listener is told first and the screen closed afterwards; both are skipped once the
        // fragment has no activity.
        if (getDirectActivity() != null) {
            onUpdateCartItemListener.onCartItemUpdate(currentGroup, currentCartItem, selectedImageViewItem);
            getDirectActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onLogged() {
        // Reloads the cart only when a client is present; the answer arrives in successCart.
        if (getDirectActivity().getClient() != null) {
            subscription = Service.getInstance().getCart(getDirectActivity().getClient(), getDirectActivity().getBistroLocation(), AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    @Override
    public void emptyCart(BistroLocation location, Room room, Table table) {

    }

    @Override
    public void successCart(Cart cart, BistroLocation location, Room room, Table table) {
        getDirectActivity().setCurrentCart(cart);
        getDirectActivity().setBistroLocation(location);
        getDirectActivity().refreshCartItemsSize();
        getDirectActivity().setVisibleOfCartButton(View.VISIBLE);
    }

    @Override
    public void failureCartPulled(String code, String message, BistroLocation location, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(Throwable error, BistroLocation location, Room room, Table table) {

    }

    @Override
    public void checkExpiredToken(String code, String message) {
        getDirectActivity().checkTokenExpired(message);
    }

    @OnClick(R.id.avatar)
    public void onAvatarClick() {
        Utils.createDialogWithItemImage(getDirectActivity(), currentItem);
    }
}
