/*
 * Builds a meal set from one pick per group and puts it in the cart, or edits a set already in the
 * cart. onCreateView shows the set's image, name and description and starts fetching its members.
 * successItemSetMember stores the fetched set, seeds addedItems from the cart set when editing,
 * draws one row per group and item, and prices everything. Picks go into addedItems keyed by
 * group, either on a direct tap or through onCartItemUpdate from ItemSetItemDetailsFragment.
 * Adding builds a CartItemSet from those picks, while saving an edited set first removes the old
 * one and then adds it again; service callbacks show a snackbar, refresh the cart listener and pop
 * the back stack.
 */
package com.galridex.galridex.browse;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetGroup;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetMemberContainer;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartItemRemoved;
import com.galridex.galridex.api.interfaces.OnCartItemReplaceInItemSet;
import com.galridex.galridex.api.interfaces.OnCartItemSetAdded;
import com.galridex.galridex.api.interfaces.OnCartItemSetUpdated;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnItemSetMembersPulled;
import com.galridex.galridex.browse.locations.OnUpdateCartItemInSetListener;
import com.galridex.galridex.cart.OnCartRefreshListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ItemSetDetailsFragment extends DirectAbstractFragment implements OnItemSetMembersPulled,
        SwipeRefreshLayout.OnRefreshListener, OnCartPulled, ItemSetAdapter.OnCreateSetAdapterListener,
        OnCartItemSetAdded, OnUpdateCartItemInSetListener, OnCartItemSetUpdated,
        OnCartItemRemoved, OnCartItemReplaceInItemSet {

    /**
     * Root of the inflated layout; it is the anchor for every snackbar and the place where
     * setItemSetInfo looks up the add button.
     */
    public View view;
    @BindView(R.id.avatar)
    ImageView avatarImageView;
    @BindView(R.id.fabLayout)
    View fabLayout;
    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.price)
    TextView priceTextView;
    @BindView(R.id.options_label)
    View optionsLabel;
    @BindView(R.id.table_layout_set_groups)
    TableLayout groupsTableLayout;
    @BindView(R.id.cardView_quantity)
    CardView quantityCardView;
    @BindView(R.id.quantity_value)
    TextView quantityTextView;
    @BindView(R.id.add_to_cart)
    TextView addToCart;
    @BindView(R.id.add_to_cart_container)
    CardView addToCartContainer;
    @BindView(R.id.swipe_refresh_empty)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Applies to the whole set and, when it is added, to every member; quantityDecrease keeps it
     * at 1 or more.
     */
    public int quantity = 1;
    /**
     * Must be set through setCurrentItemSet before onCreateView, because setItemSetInfo and
     * fetchMembers read it at once; successItemSetMember replaces it with the fetched set, which
     * carries the groups.
     */
    public ItemSet currentItemSet;
    /**
     * When non-null the screen is in edit mode: the button reads as save, the fab is hidden, and
     * onAddToCart removes this cart set before adding the new one.
     */
    public CartItemSet currentCartItemSet;
    /**
     * Kept from onCreateView so addSetMemberViews can inflate rows after the fetch returns.
     */
    public LayoutInflater inflater;
    /**
     * Holds at most one pick per group. onAddToCart only proceeds when its size equals the group
     * count; lookups rely on ItemSetGroup's equals and hashCode.
     */
    public HashMap<ItemSetGroup, CartItem> addedItems = new HashMap<>();
    public OnCartRefreshListener onCartRefreshListener;
    /**
     * Read only in updateMembersInCartItem, where it decides between the updated and no-changes
     * messages when no member differs; that method clears it before sending replacements.
     */
    public boolean quantityUpdated = false;
    /**
     * Checkbox images of each group's rows, used to reset the other checkboxes when one row in the
     * group is chosen.
     */
    public HashMap<ItemSetGroup, List<ImageView>> setMemberViews = new HashMap<>();
    /**
     * Filled by addSetMemberViews; calculateGroupPrice writes totals only into the views
     * registered here.
     */
    public HashMap<ItemSetGroup, TextView> groupPriceTextViews = new HashMap<>();
    /**
     * Number of replacement requests that have succeeded in the current update round;
     * checkFinishAfterUpdateMembers compares it with ingredientToUpdateCount.
     */
    public int currentIngredientToUpdateCount;
    /**
     * Number of replacement requests planned by updateMembersInCartItem; the round finishes when
     * the success count reaches it.
     */
    public int ingredientToUpdateCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCurrentItemSet(ItemSet currentItemSet) {
        // Call before the fragment's view is created.
        this.currentItemSet = currentItemSet;
    }

    public void setCurrentCartItemSet(CartItemSet currentCartItemSet) {
        // Call before the view is created, so setItemSetInfo can switch to edit mode.
        this.currentCartItemSet = currentCartItemSet;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.view = inflater.inflate(R.layout.fragment_item_set_details, container, false);
        this.inflater = inflater;
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, view);
        // Keeps this instance, and so addedItems and quantity, across configuration changes, but
        // the view is rebuilt each time.
        setRetainInstance(true);
        setItemSetInfo();
        fetchMembers();
        swipeRefreshLayout.setOnRefreshListener(this);
        // The root must be focusable and hold focus, or the key listener below never receives the
        // back key.
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
        this.view.setOnKeyListener((v, keyCode, event) -> {
            // Back is taken over only when both a refresh listener and an activity exist;
            // otherwise returning false leaves the default back handling in place.
            if (keyCode == KeyEvent.KEYCODE_BACK && onCartRefreshListener != null && getDirectActivity() != null) {
                onCartRefreshListener.onCartRefresh();
                getDirectActivity().getSupportFragmentManager().popBackStack();
                return true;
            } else {
                return false;
            }
        });
        // Three cases: prices hidden, so the price and both add controls are hidden; prices shown
        // but adding not allowed, so only the add controls are hidden; otherwise everything stays
        // visible.
        if (!getDirectActivity().getBistroLocation().canShowPrices(mode)) {
            addToCartContainer.setVisibility(View.INVISIBLE);
            fab.hide();
            priceTextView.setVisibility(View.GONE);
        } else if (!getDirectActivity().getBistroLocation().canAddItems(mode)) {
            addToCartContainer.setVisibility(View.INVISIBLE);
            fab.hide();
        }
        // Shows the starting quantity before the fetch returns.
        updateQuantityTextView();
        return view;
    }

    public void setOnCartRefreshListener(OnCartRefreshListener onCartRefreshListener) {
        this.onCartRefreshListener = onCartRefreshListener;
    }

    public final void setItemSetInfo() {
        BistroLocation currentLocation = getDirectActivity().getBistroLocation();
        // The image loads only for a non-empty path, and its URL is the location's assets path
        // with the relative path appended.
        if (currentItemSet.getImageBigPath() != null && !currentItemSet.getImageBigPath().isEmpty()){
            DirectApplication.imageLoader.displayImage(currentLocation.getAssetsPath() +
                    currentItemSet.getImageBigPath(), avatarImageView);
        }
        nameTextView.setText(currentItemSet.getName());
        // The description view is made visible only when there is text to show.
        if (currentItemSet.getDescription() != null && !currentItemSet.getDescription().isEmpty()) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(currentItemSet.getDescription());
        }
        // In edit mode the single path to saving is the add button, now labeled as save.
        if (currentCartItemSet != null) {
            TextView saveText = view.findViewById(R.id.add_to_cart);
            saveText.setText(getString(R.string.item_set_item_details_save));
            fab.hide();
        }
    }

    public final void fetchMembers() {
        BistroLocation currentLocation = getDirectActivity().getBistroLocation();
        // Without a location nothing is requested and no spinner is shown.
        if (currentLocation != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(true);
            // The result arrives in successItemSetMember, failedItemSetMemebersPulled or failure.
            subscription = Service.getInstance().getItemSetMembers(currentLocation, currentItemSet, this);
        }
    }

    /**
     * Maps each member of the cart set back to its group by setGroupId. It keeps the member when
     * its size id equals the first meal size of any item in that group; the item id itself is not
     * compared here.
     */
    public final void updateCartItemsFromCartItemSet() {
        for (CartItem cartItem : currentCartItemSet.getMembers()) {
            for (ItemSetGroup group : currentItemSet.getMealSize().getGroups()) {
                if (group.getId().equals(cartItem.getSetGroupId())) {
                    for (Item item : group.getItems()) {
                        if (cartItem.getSizeId().equals(item.getMealSizes().get(0).getId())) {
                            addedItems.put(group, cartItem);
                        }
                    }
                }
            }
        }
        // The cast to int drops any fraction of the cart set's quantity.
        quantity = (int)currentCartItemSet.getQuantity();
    }

    @OnClick(R.id.cardView_decrease)
    public void quantityDecrease() {
        // The quantity floor is 1; a tap at 1 changes nothing and skips repricing.
        if (quantity > 1) {
            quantity--;
            updateQuantityTextView();
            calculateItemSetPrice();
        }
    }

    @OnClick(R.id.cardView_increase)
    public void quantityIncrease() {
        // No upper limit is applied here.
        quantity++;
        updateQuantityTextView();
        calculateItemSetPrice();
    }

    /**
     * Sums the group totals, each already multiplied by quantity, so each call also refreshes
     * every group's price label. For example, groups at 14.00 and 6.00 give 20.00, and any
     * discount text is appended after a space.
     */
    public final void calculateItemSetPrice() {
        double price = 0;
        for (ItemSetGroup group : currentItemSet.getMealSize().getGroups()) {
            price += calculateGroupPrice(group);
        }
        // The discount lookup is never given a quantity below 1.
        String discount = currentItemSet.getDiscountString(getDirectActivity(), currentItemSet.getMealSize().getId(), quantity <= 0 ? 1:quantity);
        if (TextUtils.isEmpty(discount)) {
            priceTextView.setText(Utils.getSmallCapsStringForPrice(
                    Utils.getMoneyString(price, getDirectActivity().getBistroLocation().getCurrency())));
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(Utils.getSmallCapsStringForPrice(
                    Utils.getMoneyString(price, getDirectActivity().getBistroLocation().getCurrency()))).append(" ").append(Utils.getSmallCapsStringForDiscount(discount));
            priceTextView.setText(stringBuilder);
        }
    }

    /**
     * Returns the group's line total for the current quantity and writes it into the group's price
     * view. The view is only written once addSetMemberViews has registered it. With a pick, the
     * group price applies unless valueByItem, where the item's
     * own price applies instead. The item's priceChange is added, and each ingredient costs
     * grossPriceTotal times (quantity − freeCount). Example: group price 5.00, priceChange 1.00,
     * one ingredient at 0.50 with quantity 3 and 1 free, set quantity 2: (5.00 + 1.00 + 1.00) × 2
     * = 14.00.
     */
    public final double calculateGroupPrice(ItemSetGroup group) {
        double price;
        CartItem addedItem = addedItems.get(group);
        if (addedItem != null) {
            if (!group.getValueByItem()) {
                price = group.getPrice();
            } else {
                price = 0;
            }
            // A group item matches the pick only when its id and its first meal size id both equal
            // the pick's; with no match, extraPoints stays 0 and only the base price counts.
            Item item = null;
            for (Item item1 : group.getItems()) {
                if (item1.getId().equals(addedItem.getItemId()) && !item1.getMealSizes().isEmpty() && item1.getMealSizes().get(0).getId().equals(addedItem.getSizeId())) {
                    item = item1;
                    break;
                }
            }
            double extraPoints = 0;
            if (item != null) {
                double groupPopup = 0;
                if (group.getValueByItem()) {
                    groupPopup = item.getPrice();
                }
                extraPoints += groupPopup + item.getPriceChange();
                if (addedItem.getIngredients() != null) {
                    for (CartItemIngredient cartItemIngredient : addedItem.getIngredients()) {
                        double changePrice = cartItemIngredient.getGrossPriceTotal()
                                * (cartItemIngredient.getQuantity() - cartItemIngredient.getFreeCount());
                        extraPoints += changePrice;
                    }
                }
            }
            price += extraPoints;
        } else {
            // With no pick, a valueByItem group shows its minimum price and any other group its
            // fixed price; for example, a min price of 4.00 at quantity 3 gives 12.00.
            if (group.getValueByItem()) {
                price = group.getMinPrice();
            } else {
                price = group.getPrice();
            }
        }
        double groupBasePrice = price * quantity;
        TextView groupPriceTextView = groupPriceTextViews.get(group);
        // Before addSetMemberViews has run, the total is only returned.
        if (groupPriceTextView != null) {
            groupPriceTextView.setText(Utils.getSmallCapsStringForPrice(
                    Utils.getMoneyString(groupBasePrice, getDirectActivity().getBistroLocation().getCurrency())));
        }
        return groupBasePrice;
    }

    public final void updateQuantityTextView() {
        quantityTextView.setText(String.valueOf(quantity));
    }

    @Override
    public void successItemSetMember(ItemSetMemberContainer itemSetMemberContainer) {
        // The fetched set replaces the one passed in, because the groups and items come from this
        // response.
        currentItemSet = itemSetMemberContainer.getItemSet();
        // Seeding the picks must come before addSetMemberViews so that cart picks start with
        // pressed checkboxes.
        if (currentCartItemSet != null) {
            updateCartItemsFromCartItemSet();
        }
        addSetMemberViews();
        calculateItemSetPrice();
        updateQuantityTextView();
        // Hides the refresh layout, which here holds only the spinner and empty message, once the
        // content is shown.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void addSetMemberViews() {
        if (currentItemSet != null) {
            // Clearing first means a pull-to-refresh redraws rather than duplicates the rows; the
            // map entries below are overwritten per group key.
            groupsTableLayout.removeAllViews();
            for (ItemSetGroup group : currentItemSet.getMealSize().getGroups()) {
                View groupView = inflater.inflate(R.layout.view_item_set_group, groupsTableLayout, false);
                TextView groupNameTextView = groupView.findViewById(R.id.name_label);
                TextView groupPriceTextView = groupView.findViewById(R.id.price);
                TableLayout tableLayoutSetMembers = groupView.findViewById(R.id.table_layout_set_members);
                groupNameTextView.setText(group.getName());
                // The header starts at the group's minimum price; calculateItemSetPrice, called
                // right after, overwrites it with the real total.
                if (!getDirectActivity().getBistroLocation().canShowPrices(mode)) {
                    groupPriceTextView.setVisibility(View.GONE);
                } else {
                    groupPriceTextView.setText(Utils
                            .getSmallCapsStringForPrice(Utils.getMoneyString(group.getMinPrice(),
                                    getDirectActivity().getBistroLocation().getCurrency())));
                }
                groupPriceTextViews.put(group, groupPriceTextView);
                List<ImageView> groupSelectedViews = new ArrayList<>();
                for (Item item : group.getItems()) {
                    View setMemberView = inflater.inflate(R.layout.view_item_set_member, tableLayoutSetMembers, false);
                    ImageView selectedImageView = setMemberView.findViewById(R.id.selected);
                    TextView nameTextView = setMemberView.findViewById(R.id.name_label);
                    TextView ingredientsTextView = setMemberView.findViewById(R.id.ingredients);
                    // The size name is added in brackets only when the first meal size is not the
                    // regular one.
                    if (item.getMealSizes().isEmpty() || item.getMealSizes().get(0).getRegular()) {
                        nameTextView.setText(item.getName());
                    } else {
                        nameTextView.setText(String.format("%s (%s)", item.getName(), item.getMealSizes().get(0).getName()));
                    }
                    // The ingredients hint appears when the first meal size has any grouped or
                    // ungrouped ingredients, which is the same test the click handler uses to open
                    // the detail screen.
                    if (!item.getMealSizes().isEmpty() && ((item.getMealSizes().get(0).getIngredientGroups() != null
                            && !item.getMealSizes().get(0).getIngredientGroups().isEmpty()) ||
                            (item.getMealSizes().get(0).getUngroupedIngredient() != null
                                    && !item.getMealSizes().get(0).getUngroupedIngredient().isEmpty()))) {
                        ingredientsTextView.setVisibility(View.VISIBLE);
                    }
                    CartItem cartItem = addedItems.get(group);
                    // A checkbox starts pressed only in edit mode, and only for the row whose item
                    // and size match the group's pick.
                    if (cartItem != null && currentCartItemSet != null && item.getId().equals(cartItem.getItemId()) && !item.getMealSizes().isEmpty() && item.getMealSizes().get(0).getId().equals(cartItem.getSizeId())) {
                        selectedImageView.setImageResource(R.drawable.shape_checkbox_pressed);
                    }
                    // Item, checkbox and group are stored as tags under the layout's view ids, so
                    // the click listener can read them back from the clicked view.
                    setMemberView.setTag(setMemberView.getId(), item);
                    setMemberView.setTag(selectedImageView.getId(), selectedImageView);
                    setMemberView.setTag(tableLayoutSetMembers.getId(), group);
                    groupSelectedViews.add(selectedImageView);
                    // Items with ingredients open ItemSetItemDetailsFragment, which reports the
                    // finished pick through onCartItemUpdate. Items without ingredients are chosen
                    // at once: the group's other checkboxes are reset, this one is pressed, and
                    // selectSetMember records the pick.
                    setMemberView.setOnClickListener(v -> {
                        Item savedItem = (Item) v.getTag(setMemberView.getId());
                        ItemSetGroup savedGroup = (ItemSetGroup) v.getTag(tableLayoutSetMembers.getId());
                        if ((savedItem.getMealSizes().get(0).getIngredientGroups() != null
                                && !savedItem.getMealSizes().get(0).getIngredientGroups().isEmpty()) ||
                                (savedItem.getMealSizes().get(0).getUngroupedIngredient() != null
                                        && !savedItem.getMealSizes().get(0).getUngroupedIngredient().isEmpty())) {
                            if (getDirectActivity() != null) {
                                ItemSetItemDetailsFragment itemSetItemDetailsFragment =
                                        new ItemSetItemDetailsFragment();
                                // Passing the existing pick for the same item and size keeps its
                                // earlier ingredient choices; any other row starts from a fresh
                                // CartItem tied to this group.
                                if (addedItems.containsKey(savedGroup) &&
                                        addedItems.get(savedGroup).getItemId().equals(savedItem.getId()) &&
                                        addedItems.get(savedGroup).getSizeId().equals(savedItem.getMealSizes()
                                                .get(0).getId())) {
                                    itemSetItemDetailsFragment.setCurrentCartItem(addedItems.get(savedGroup));
                                } else {
                                    CartItem cartItem1 = new CartItem();
                                    cartItem1.setItemId(savedItem.getId());
                                    cartItem1.setSizeId(savedItem.getMealSizes().get(0).getId());
                                    cartItem1.setSetGroupId(savedGroup.getId());
                                    itemSetItemDetailsFragment.setCurrentCartItem(cartItem1);
                                }
                                itemSetItemDetailsFragment.setCurrentItem(savedItem);
                                itemSetItemDetailsFragment.setCurrentGroup(savedGroup);
                                itemSetItemDetailsFragment.setSelectedImageViewItem(selectedImageView);
                                itemSetItemDetailsFragment.setOnUpdateCartItemListener(this);
                                getDirectActivity().addFragment(itemSetItemDetailsFragment);
                            }
                        } else {
                            ImageView image = (ImageView) v.getTag(selectedImageView.getId());
                            for (ImageView selectedImageView1 : setMemberViews.get(savedGroup)) {
                                if (!selectedImageView1.equals(image)) {
                                    selectedImageView1.setImageResource(R.drawable.shape_checkbox);
                                }
                            }
                            image.setImageResource(R.drawable.shape_checkbox_pressed);
                            selectSetMember(savedGroup, savedItem.getId(), savedItem.getMealSizes().get(0).getId());
                        }
                    });
                    tableLayoutSetMembers.addView(setMemberView);
                }
                setMemberViews.put(group, groupSelectedViews);
                groupsTableLayout.addView(groupView);
            }
        }
    }

    @Override
    public void failedItemSetMemebersPulled(String errorNumber, String error) {
        // The refresh layout stays visible with the empty message, so the user can pull to retry.
        checkTokenError(errorNumber);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void failure(Throwable t) {
        // A transport failure gets the same retry state as a server error, but without the token
        // check.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        fetchMembers();
    }

    @Override
    public List<ItemSetGroup> getGroups() {
        // Serves ItemSetAdapter; returns null when the set has no meal size.
        if (currentItemSet.getMealSize() != null) {
            return currentItemSet.getMealSize().getGroups();
        } else {
            return null;
        }
    }

    @Override
    public List<Item> getItems(int position) {
        if (getGroups() != null) {
            // The position indexes the meal size's group list directly.
            return currentItemSet.getMealSize().getGroups().get(position).getItems();
        } else {
            return null;
        }
    }

    @Override
    public HashMap<ItemSetGroup, CartItem> getAddedItems() {
        // Returns the live map, so the adapter sees later picks.
        return addedItems;
    }

    /**
     * backGround is the group. An existing pick with the same group id, item and size is kept as
     * it is, so its ingredients survive a repeat tap; otherwise the group's entry is replaced by a
     * fresh CartItem. The price is recomputed either way.
     */
    public final void selectSetMember(ItemSetGroup backGround, UUID savedId, UUID sizeId) {
        boolean found = false;
        for (CartItem cartItem : getAddedItems().values()) {
            if (cartItem.getSetGroupId().equals(backGround.getId())
                    && cartItem.getItemId().equals(savedId) && cartItem.getSizeId().equals(sizeId)) {
                found = true;
                break;
            }
        }
        if (!addedItems.keySet().contains(backGround) || !found) {
            CartItem cartItem = new CartItem();
            cartItem.setItemId(savedId);
            cartItem.setSetGroupId(backGround.getId());
            cartItem.setSizeId(sizeId);
            addedItems.put(backGround, cartItem);
        }
        calculateItemSetPrice();
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        onAddToCart();
    }

    @OnClick(R.id.add_to_cart)
    public void onAddToCartClick() {
        onAddToCart();
    }

    public final void onAddToCart() {
        // In edit mode the old set is removed first; successItemRemoved clears currentCartItemSet
        // and calls this method again, which then takes the create branch.
        if (currentCartItemSet != null) {
            Client client = getDirectActivity().getClient();
            if (client != null) {
                subscription = Service.getInstance().removeCartItem(currentCartItemSet, client,
                        AnchorUtils.getClientId(getDirectActivity()), this);
            } else {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.login_info, 0);
                }
            }
        } else {
            // Checks run in order: groups not loaded, a group without a pick, then a cart whose
            // target does not match the current mode.
            if (currentItemSet.getMealSize().getGroups() == null) {
                getDirectApp().makeSnackbar(view, R.string.item_details_connection_error, 0);
            } else if (addedItems.size() != currentItemSet.getMealSize().getGroups().size()) {
                getDirectApp().makeSnackbar(view, R.string.item_set_add_count_error, 0);
            } else if (getDirectActivity().getCurrentCart() != null && getDirectActivity().getCurrentCart().isWrongTarget(getMode())) {
                getDirectApp().makeSnackbar(view, R.string.pending_cart, 0);
            } else {
                CartItemSet cartItemSet = new CartItemSet();
                cartItemSet.setItemSetId(currentItemSet.getId());
                cartItemSet.setQuantity(quantity);
                cartItemSet.setSizeId(currentItemSet.getMealSize().getId());
                // Every member takes the set's quantity; with quantity 2, the set and each member
                // are sent as 2.
                for (CartItem cartItem : addedItems.values()) {
                    cartItem.setQuantity(quantity);
                }
                // Member order follows the HashMap's iteration, not the order of the groups.
                List<CartItem> cartItems = new ArrayList<>(addedItems.values());
                cartItemSet.setMembers(cartItems);
                Client client = getDirectActivity().getClient();
                if (client != null) {
                    subscription = Service.getInstance().createCartItemSet(cartItemSet, client,
                            AnchorUtils.getClientId(getDirectActivity()), this);
                } else {
                    if (getDirectApp() != null) {
                        getDirectApp().makeSnackbar(view, R.string.login_info, 0);
                    }
                }
            }
        }
    }

    @Override
    public void successItemAdded(CartItemSet cartItemSet) {
        // Nothing else happens when the application is gone.
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_item_added, 0);
            DirectActivity directActivity = getDirectActivity();
            if (directActivity != null) {
                Cart currentCart = directActivity.getCurrentCart();
                if (currentCart != null) {
                    // Adding to the local cart lets the cart button show without another fetch.
                    currentCart.getCartItems().add(cartItemSet);
                    directActivity.setVisibleOfCartButton(View.VISIBLE);
                }
                if (onCartRefreshListener != null) {
                    onCartRefreshListener.onCartRefresh();
                }
                directActivity.refreshCartItemsSize();
                directActivity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void failedItemAdded(String error, AbstractItem abstractItem, String token) {
        // When checkTokenError reports a token problem, no other message is shown; otherwise the
        // token value is used as the error code.
        if (!checkTokenError(token)) {
            failureAfterAddCartItem(token);
        }
    }

    @Override
    public void failureItemAdded(Throwable t) {
        // A null code leads to the generic not-added path.
        failureAfterAddCartItem(null);
    }

    @Override
    public void onCartItemUpdate(ItemSetGroup savedGroup, CartItem cartItemView, ImageView selectedImageViewItem) {
        // Same checkbox handling as a direct tap, but the CartItem from the detail screen is
        // stored as it is, with its ingredients, replacing any pick for the group.
        for (ImageView imageView : setMemberViews.get(savedGroup)) {
            if (!imageView.equals(selectedImageViewItem)) {
                imageView.setImageResource(R.drawable.shape_checkbox);
            }
        }
        selectedImageViewItem.setImageResource(R.drawable.shape_checkbox_pressed);
        addedItems.put(savedGroup, cartItemView);
        calculateItemSetPrice();
    }

    @Override
    public void onFailureUpdate() {
        // Leaves the screen, letting the cart listener reload the cart.
        DirectActivity directActivity = getDirectActivity();
        if (directActivity != null) {
            if (onCartRefreshListener != null) {
                onCartRefreshListener.onCartRefresh();
            }
            directActivity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void successCartItemSetUpdated() {
        // Once the set itself is updated, member changes are sent next.
        updateMembersInCartItem();
    }

    @Override
    public void failedCartItemSetUpdated(String errorCode, String token) {
        if (!checkTokenError(token)) {
            failureAfterUpdateMembers(token);
        }
    }

    @Override
    public void failureCartItemSetUpdated(Throwable t) {
        failureAfterUpdateMembers(null);
    }

    // Sends a replacement request for every selected member that differs from the cart's set members
    public final void updateMembersInCartItem() {
        List<Pair<CartItem, CartItem>> cartItems = new ArrayList<>();
        for (Map.Entry<ItemSetGroup, CartItem> entry : addedItems.entrySet()) {
            // A selected pick counts as unchanged only when a cart member has the same item, group
            // and size.
            int cartItemId = -1;
            for (int i = 0; i < currentCartItemSet.getMembers().size(); i++) {
                if (currentCartItemSet.getMembers().get(i).getItemId().equals(entry.getValue().getItemId()) &&
                        currentCartItemSet.getMembers().get(i).getSetGroupId().equals(entry.getValue().getSetGroupId()) &&
                        currentCartItemSet.getMembers().get(i).getSizeId().equals(entry.getValue().getSizeId())) {
                    cartItemId = i;
                    break;
                }
            }
            // A changed pick is paired, as new then old, with each cart member in the same group;
            // for example, a drink changed from one item to another gives one pair and one
            // request.
            if (cartItemId < 0) {
                for (CartItem cartItem : currentCartItemSet.getMembers()) {
                    if (cartItem.getSetGroupId().equals(entry.getValue().getSetGroupId())) {
                        cartItems.add(new Pair<>(entry.getValue(), cartItem));
                    }
                }
            }
        }
        // Counters are reset before any request is sent, so this round counts only its own
        // successes.
        currentIngredientToUpdateCount = 0;
        ingredientToUpdateCount = 0;
        ingredientToUpdateCount += cartItems.size();

        // With nothing to replace, the screen closes only if quantityUpdated is set; otherwise it
        // shows the no-changes message and stays.
        if (ingredientToUpdateCount == 0 && getDirectApp() != null) {
            if (quantityUpdated) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_updated, 0);
                if (onCartRefreshListener != null) {
                    onCartRefreshListener.onCartRefresh();
                }
                getDirectActivity().getSupportFragmentManager().popBackStack();
            } else {
                getDirectApp().makeSnackbar(view, R.string.cart_item_updated_no_changes, 0);
            }
        } else {
            quantityUpdated = false;
            for (Pair<CartItem, CartItem> cartItem : cartItems) {
                if (getDirectActivity().getClient() != null) {
                    // The replacement takes the set's quantity and points at the cart set as its
                    // parent.
                    cartItem.first.setQuantity(quantity);
                    cartItem.first.setParentCartItemId(currentCartItemSet.getId());
                    subscription = Service.getInstance().changeItemInItemSet(cartItem.first,
                            cartItem.second.getId(), getDirectActivity().getClient(),
                            AnchorUtils.getClientId(getDirectActivity()),this);
                }
            }
        }
    }

    public final void checkFinishAfterUpdateMembers() {
        // Each successItemReplace increments the count; with two replacements, the first success
        // does nothing and the second shows the message and closes the screen.
        currentIngredientToUpdateCount += 1;
        if (currentIngredientToUpdateCount == ingredientToUpdateCount) {
            if (getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_updated, 0);
                if (onCartRefreshListener != null) {
                    onCartRefreshListener.onCartRefresh();
                }
                getDirectActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    public final void failureAfterAddCartItem(String error) {
        if (getDirectApp() != null) {
            // The literal comes first in each comparison, so a null code falls through to the
            // generic branch. The three known codes leave the user on the screen to adjust; any
            // other code also refreshes the cart and closes.
            if ("invalid_ingredients_amount".equals(error)) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_not_added_ingredient_amount_error, 0);
            } else if ("sale_disabled".equals(error)) {
                getDirectApp().makeSnackbar(view, R.string.sale_disabled, 0);
            } else if ("items_unavailable".equals(error)) {
                getDirectApp().makeSnackbar(view, R.string.item_unavailable, 0);
            } else {
                getDirectApp().makeSnackbar(view, R.string.cart_item_not_added, 0);
                if (onCartRefreshListener != null) {
                    onCartRefreshListener.onCartRefresh();
                }
                getDirectActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    public final void failureAfterUpdateMembers(String error) {
        if (getDirectApp() != null) {
            // Only the ingredient-amount error keeps the screen open; every other failure,
            // including null, refreshes the cart and closes.
            if ("invalid_ingredients_amount".equals(error)) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_not_added_ingredient_amount_error, 0);
            } else {
                getDirectApp().makeSnackbar(view, R.string.cart_item_not_updated, 0);
                if (onCartRefreshListener != null) {
                    onCartRefreshListener.onCartRefresh();
                }
                getDirectActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void emptyCart(BistroLocation location, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(String message, String token, BistroLocation location, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(Throwable t, BistroLocation location, Room room, Table table) {

    }

    @Override
    public void onLogged() {
        // After login the cart is pulled again; the result arrives in successCart.
        if (getDirectActivity().getClient() != null) {
            subscription = Service.getInstance().getCart(getDirectActivity().getClient(), getDirectActivity().getBistroLocation(), AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    @Override
    public void successCart(Cart cart, BistroLocation location, Room room, Table table) {
        // Installs the pulled cart and its location in the activity and shows the cart button.
        getDirectActivity().setCurrentCart(cart);
        getDirectActivity().setBistroLocation(location);
        getDirectActivity().refreshCartItemsSize();
        getDirectActivity().setVisibleOfCartButton(View.VISIBLE);
    }

    @Override
    public void successItemReplace(CartItem cartItem) {
        // Each successful replacement advances the update round.
        checkFinishAfterUpdateMembers();
    }

    @Override
    public void failedItemReplace(String message, String errorCode) {
        // Here the error code is what is checked for a token problem.
        if (!checkTokenError(errorCode)) {
            failureAfterUpdateMembers(errorCode);
        }
    }

    @Override
    public void failureItemReplace(Throwable t) {
        // A null code leads to the generic not-updated path.
        failureAfterUpdateMembers(null);
    }

    @OnClick(R.id.avatar)
    public void onAvatarClick() {
        // Shows the set's image in a dialog.
        Utils.createDialogWithItemImage(getDirectActivity(), currentItemSet);
    }

    @Override
    public void checkExpiredToken(String errorCode, String token) {
        // Delegates token expiry handling to the activity.
        getDirectActivity().checkTokenExpired(token);
    }

    @Override
    public void successItemRemoved() {
        // Clearing edit mode first makes the following onAddToCart create the set rather than
        // remove it again.
        currentCartItemSet = null;
        onAddToCart();
    }

    @Override
    public void failedItemRemoved(String errorCode, String token) {
        // A failed removal uses the same messages as a failed member update.
        if (!checkTokenError(token)) {
            failureAfterUpdateMembers(token);
        }
    }

    @Override
    public void failureItemRemoved(Throwable t) {
        // A transport failure during removal takes the generic not-updated path.
        failureAfterUpdateMembers(null);
    }
}
