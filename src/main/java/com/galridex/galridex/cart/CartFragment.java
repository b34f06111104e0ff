/*
 * Shows the signed-in client's cart for the current location as a list with an item count, a gross
 * total and a sideways strip of recommended items, and drives the cart's server calls: fetch,
 * remove, clear, validate and add a recommended item. Each action starts a request through Service
 * with this fragment as the callback, and the matching success or failure method updates the
 * activity's current cart, the adapter and the switch between list and empty placeholder. The
 * client, current cart and bistro location live on the activity, and the handlers read them from
 * there. The fields cartItemToRemove, cartItemToEdit and acceptCartClicked carry a pending action
 * from the call that sends a request to the callback that completes it. Without a signed-in client
 * most actions do nothing or only show a notice.
 */
package com.galridex.galridex.cart;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemMealSize;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.items.ingredients.ItemIngredientContainer;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetMemberContainer;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartCleared;
import com.galridex.galridex.api.interfaces.OnCartItemAdded;
import com.galridex.galridex.api.interfaces.OnCartItemRemoved;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnCartValidated;
import com.galridex.galridex.api.interfaces.OnItemIngredientPulled;
import com.galridex.galridex.api.interfaces.OnItemSetMembersPulled;
import com.galridex.galridex.api.interfaces.OnLocationOnePulled;
import com.galridex.galridex.api.interfaces.OnRecommendedItemsPulled;
import com.galridex.galridex.browse.ItemDetailsFragment;
import com.galridex.galridex.browse.ItemSetDetailsFragment;
import com.galridex.galridex.browse.OnAddItemListener;
import com.galridex.galridex.browse.OnRemoveCartItemListener;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomRelativeLayout;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CartFragment extends DirectAbstractFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OnCartPulled,
        OnCartItemListener,
        OnCartItemRemoved,
        OnItemIngredientPulled,
        OnLocationOnePulled,
        OnCartCleared,
        OnItemSetMembersPulled,
        OnCartValidated,
        OnCartRefreshListener,
        OnRecommendedItemsPulled,
        OnAddItemListener,
        OnCartItemAdded {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Holds the cart rows; its list is replaced on each successful fetch and edited in place when
     * a removal succeeds.
     */
    public CartAdapter adapter;
    /**
     * Root inflated view, also used as the snackbar anchor by most handlers, while some use
     * getView() instead.
     */
    public View view;


    /**
     * One refresh layout wraps the list and the other wraps the empty-cart placeholder; both share
     * this fragment as listener and their spinners are always switched together.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.swipe_refresh_empty)
    SwipeRefreshLayout swipeRefreshLayoutEmpty;

    @BindView(R.id.text_count)
    TextView textCount;

    @BindView(R.id.text_price)
    TextView textPrice;

    @BindView(R.id.clear_cart)
    ImageButton clearButton;

    @BindView(R.id.summarize)
    CustomRelativeLayout summarize;

    @BindView(R.id.label)
    TableRow label;

    @BindView(R.id.view)
    View bottomSeparator;

    @BindView(R.id.view1)
    View orderSeparator;

    @BindView(R.id.view2)
    View topSeprator;

    @BindView(R.id.your_cart_header)
    TextView yourCartHeader;

    /**
     * Hidden when the recommended list comes back empty, shown otherwise; request failures leave
     * it as it was.
     */
    @BindView(R.id.recommended_container)
    LinearLayout recommendedContainer;

    @BindView(R.id.recommended_recycler)
    RecyclerView recommendedRecyclerView;

    /**
     * Entry whose removal is in flight; set in onRemoveCartItem before the request is sent, read
     * by successItemRemoved and cleared on every outcome of that request.
     */
    public CartItem cartItemToRemove = null;
    /**
     * Cart entry being edited; set by onEditCartItem and read when item or item-set details arrive
     * to open the editor. Ingredient-fetch failures clear it, item-set failures leave it set.
     */
    public CartItemSet cartItemToEdit = null;

    /**
     * Optional outside listener told after the server confirms a removal; set through
     * setOnCartItemRemovedListener.
     */
    public OnRemoveCartItemListener onRemoveCartItemListener;

    /**
     * True while an accept tap waits for the bistro location to load; successLocation replays the
     * tap, and both location failure callbacks reset it.
     */
    public boolean acceptCartClicked = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cart, container, false);

        // Binding has to happen before any @BindView field is touched below.
        ButterKnife.bind(this, view);

        recyclerView.setHasFixedSize(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getDirectActivity());

        recyclerView.setLayoutManager(layoutManager);
        adapter = new CartAdapter(getDirectActivity(), CartAdapter.CartAdapterType.cart);
        // The adapter starts with an empty list so it can render before the first fetch answers.
        adapter.setCartItemsList(new ArrayList<>());
        adapter.setOnRemoveCartItemListener(this);
        recyclerView.setAdapter(adapter);

        // Both measure specs of 0 mean UNSPECIFIED with size 0, so the view measures at its wanted
        // size.
        view.measure(0, 0);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayoutEmpty.setOnRefreshListener(this);

        // Fetching starts as soon as the view exists; with no signed-in client fetchCart just
        // turns the spinners off again and fetchRecommendedItems does nothing.
        fetchCart();
        fetchRecommendedItems();

        bottomSeparator.setVisibility(View.GONE);
        orderSeparator.setVisibility(View.GONE);
        label.setGravity(Gravity.START);
        // 15 dp of left padding is converted to pixels for the screen density; setTextSize without
        // a unit takes scaled sp.
        yourCartHeader.setPadding(Utils.convertDpToPixel(15.0F, getActivity()), 0, 0, 0);
        yourCartHeader.setTextSize(25);

        recommendedRecyclerView.setHasFixedSize(true);
        // Recommended items scroll horizontally and nested scrolling is off for this inner list.
        recommendedRecyclerView.setLayoutManager(new LinearLayoutManager(getDirectActivity(), RecyclerView.HORIZONTAL, false));
        recommendedRecyclerView.setNestedScrollingEnabled(false);

        return view;
    }

    /**
     * Shows both spinners, then asks for the signed-in client's cart at the activity's location;
     * the answer comes to successCart, emptyCart or a failureCartPulled overload. The location may
     * be null and is passed on as it is. Without a client the spinners stop at once.
     */
    public final void fetchCart() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayoutEmpty.setRefreshing(true);

        Client client = getDirectActivity().getClient();
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        if (client != null) {
            // subscription is overwritten by every request this fragment starts, so it holds only
            // the latest one.
            subscription = Service.getInstance().getCart(client, bistroLocation, AnchorUtils.getClientId(getDirectActivity()), this);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayoutEmpty.setRefreshing(false);
        }
    }

    /**
     * Same client guard as fetchCart but no spinner; the answer goes to
     * successRecommendedItemsPulled, and both failure callbacks do nothing.
     */
    public final void fetchRecommendedItems() {
        Client client = getDirectActivity().getClient();
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        if (client != null) {
            subscription = Service.getInstance().getRecommendedItems(client, bistroLocation, AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    /**
     * Stores the cart and location on the activity first, because refreshTextPrice reads both back
     * from there. Then replaces the adapter's list, updates count and total, stops both spinners
     * and picks list or placeholder. The room and table arguments are not used.
     */
    @Override
    public void successCart(Cart cart, BistroLocation location, Room room, Table table) {
        getDirectActivity().setCurrentCart(cart);
        getDirectActivity().setBistroLocation(location);
        adapter.setCartItemsList(cart.getCartItems());
        adapter.notifyDataSetChanged();
        // The count comes from getCartItemSize, not from the size of the item list.
        refreshOrderCount(cart.getCartItemSize());
        refreshTextPrice();

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);

        // Exactly one of the placeholder and the list is visible after this.
        if (cart.getCartItems().size() == 0) {
            swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        getDirectActivity().refreshCartItemsSize();
    }

    /**
     * Formats the current cart's gross total in the location's currency, or 0.0 when no cart is
     * set; with no location the currency passed is null and Utils.getMoneyString decides the
     * format.
     */
    public final void refreshTextPrice() {
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        Cart cart = getDirectActivity().getCurrentCart();

        if (cart != null) {
            textPrice.setText(Utils.getMoneyString(getDirectActivity().getCurrentCart().getGrossPriceTotal(), bistroLocation != null ? bistroLocation.getCurrency() : null, true));
        } else {
            textPrice.setText(Utils.getMoneyString(0.0, bistroLocation != null ? bistroLocation.getCurrency() : null, true));
        }
    }

    /**
     * Also asks the activity to refresh its own cart-size display. With count 3 the label reads "-
     * 3", digits following the device locale.
     */
    public final void refreshOrderCount(int count) {
        getDirectActivity().refreshCartItemsSize();
        textCount.setText(String.format(Locale.getDefault(), "- %d", count));
    }

    /**
     * The answer lands in successLocation, failedLocation or failureLocation.
     */
    public final void getBistroLocationById(UUID id) {
        subscription = Service.getInstance().getBistroLocationsById(id, this);
    }

    /**
     * Called when the server reports no cart. The activity's cart is dropped before
     * refreshOrderCount and refreshTextPrice, so the total reads 0.0; then the placeholder
     * replaces the list. The location, room and table arguments are ignored.
     */
    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {
        if (getDirectApp() != null)
            getDirectApp().makeSnackbar(view, R.string.cart_empty, Snackbar.LENGTH_LONG);

        DirectActivity activity = getDirectActivity();

        if (activity != null)
            activity.setCurrentCart(null);

        refreshOrderCount(0);
        refreshTextPrice();

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);

        swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Transport failure only stops the spinners and shows a connection error; the list and the
     * current cart are left as they were.
     */
    @Override
    public void failureCartPulled(Throwable t, BistroLocation bistroLocation, Room room, Table table) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    /**
     * When checkTokenError returns false the error is handled like an empty cart, which also stops
     * the spinners.
     */
    @Override
    public void failureCartPulled(String errorMessage, String code, BistroLocation bistroLocation, Room room, Table table) {
        if(!checkTokenError(errorMessage))
            emptyCart(bistroLocation, room, table);
    }

    /**
     * Opens the item-set editor for the entry chosen in onEditCartItem, passing this fragment so
     * the editor can ask for a refetch through onCartRefresh; ignored when no edit is pending.
     * cartItemToEdit is not cleared here.
     */
    @Override
    public void successItemSetMember(ItemSetMemberContainer container) {
        if (cartItemToEdit != null) {
            ItemSetDetailsFragment itemSetDetailsFragment = new ItemSetDetailsFragment();
            itemSetDetailsFragment.setCurrentItemSet(container.getItemSet());
            itemSetDetailsFragment.setCurrentCartItemSet(cartItemToEdit);
            itemSetDetailsFragment.setOnCartRefreshListener(this);
            itemSetDetailsFragment.setMode(mode);

            getDirectActivity().addFragment(itemSetDetailsFragment);
        }
    }

    /**
     * Stops both spinners; the pending edit stays set.
     */
    @Override
    public void failedItemSetMemebersPulled(String errorMessage, String code) {
        checkTokenError(errorMessage);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
    }


    /**
     * Generic transport failure: only the spinners are stopped.
     */
    @Override
    public void failure(Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
    }

    /**
     * A failed location lookup cancels any pending accept.
     */
    @Override
    public void failureLocation(Throwable t) {
        acceptCartClicked = false;
    }

    /**
     * Opens the single-item editor for the pending entry, wired back through onCartRefresh as in
     * the item-set case.
     */
    @Override
    public void successItemIngredientPulled(ItemIngredientContainer container) {
        if (cartItemToEdit != null) {
            final ItemDetailsFragment itemDetailsFragment = new ItemDetailsFragment();
            itemDetailsFragment.setCurrentItem(container.getItem());
            itemDetailsFragment.setCurrentCartItem(cartItemToEdit);
            itemDetailsFragment.setOnCartRefreshListener(this);
            itemDetailsFragment.setMode(mode);

            getDirectActivity().addFragment(itemDetailsFragment);
        }
    }

    /**
     * Drops the pending edit and, when checkTokenError returns false for the code, shows a generic
     * error.
     */
    @Override
    public void failedItemIngredientPulled(String errorMessage, String code) {
        cartItemToEdit = null;

        if (!checkTokenError(code)) {
            if (getDirectApp() != null)
                getDirectApp().makeSnackbar(getView(), R.string.error, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Stores the location on the activity and the adapter, redraws the rows and reformats the
     * total with the new currency.
     */
    @Override
    public void successLocation(BistroLocation location) {
        getDirectActivity().setBistroLocation(location);
        adapter.setLocation(location);
        adapter.notifyDataSetChanged();
        refreshTextPrice();

        // The location is now set, so the replayed onAcceptCartClick goes straight to validation
        // instead of fetching the location again; the flag is reset only after that call.
        if (acceptCartClicked) {
            onAcceptCartClick();
            acceptCartClicked = false;
        }
    }

    @Override
    public void failedLocation(String errorMessage, String code) {
        acceptCartClicked = false;
        checkTokenError(errorMessage);
    }

    @Override
    public void failureItemIngredientPulled(Throwable t) {
        cartItemToEdit = null;
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    /**
     * Pull-to-refresh on either layout reloads the cart only, not the recommendations.
     */
    @Override
    public void onRefresh() {
        fetchCart();
    }

    /**
     * Called by the adapter. The item is remembered before the request so successItemRemoved knows
     * which entry to drop; nothing happens without an activity or a client.
     */
    @Override
    public void onRemoveCartItem(CartItem cartItemToRemove) {
        if (getDirectActivity() != null) {
            Client client = getDirectActivity().getClient();

            if (client != null) {
                this.cartItemToRemove = cartItemToRemove;
                subscription = Service.getInstance().removeCartItem(cartItemToRemove, client, AnchorUtils.getClientId(getDirectActivity()), this);
            }
        }
    }

    /**
     * Picks the details request by the entry's shape: null members means a single item, looked up
     * by item id, otherwise an item set, looked up by item-set id. Without a known location it
     * starts a location lookup from the cart's location id, when there is one, and shows an error;
     * successLocation does not resume the edit, it only replays a pending accept.
     */
    @Override
    public void onEditCartItem(CartItemSet cartItemToEdit) {
        this.cartItemToEdit = cartItemToEdit;

        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        if (bistroLocation != null) {
            if (cartItemToEdit.getMembers() == null)
                subscription = Service.getInstance().getItemDetailsById(bistroLocation, cartItemToEdit.getItemId(), this);
            else
                subscription = Service.getInstance().getItemSetDetailsById(bistroLocation, cartItemToEdit.getItemSetId(), this);
        } else {
            if (getDirectActivity().getCurrentCart().getLocationId() != null)
                getBistroLocationById(getDirectActivity().getCurrentCart().getLocationId());
            getDirectApp().makeSnackbar(view, R.string.error, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Handled as a cleared cart, which also navigates back, then the count is set to 0.
     */
    @Override
    public void cartIsEmpty() {
        successCartCleared();
        refreshOrderCount(0);
    }

    /**
     * Updates local state without refetching: removes the entry from the activity's cart,
     * subtracts its gross total (25.0 minus 7.5 leaves 17.5), reformats the total and drops the
     * adapter row. The count is read after the removal, the outside listener hears of it last, and
     * then the pending item is cleared. Does nothing when no removal is pending.
     */
    @Override
    public void successItemRemoved() {
        if (cartItemToRemove != null) {
            getDirectActivity().getCurrentCart().getCartItems().remove(cartItemToRemove);
            getDirectActivity().getCurrentCart().setGrossPriceTotal(getDirectActivity().getCurrentCart().getGrossPriceTotal() - cartItemToRemove.getGrossPriceTotal());
            refreshTextPrice();
            adapter.removeCartItemFromList(cartItemToRemove);
            adapter.notifyDataSetChanged();

            if (getDirectApp() != null)
                getDirectApp().makeSnackbar(getView(), R.string.cart_item_removed_done, Snackbar.LENGTH_LONG);

            refreshOrderCount(getDirectActivity().getCurrentCart().getCartItemSize());

            if (onRemoveCartItemListener != null)
                onRemoveCartItemListener.onRemoveCartItem(cartItemToRemove);

            cartItemToRemove = null;
        }
    }

    /**
     * "pending_cart" gets its own message; any other code a generic removal failure.
     */
    @Override
    public void failedItemRemoved(String errorMessage, String code) {
        cartItemToRemove = null;

        if (!checkTokenError(code) && getDirectApp() != null) {
            if("pending_cart".equals(code))
                getDirectApp().makeSnackbar(getView(), R.string.cart_item_removed_failure_pending, Snackbar.LENGTH_LONG);
            else
                getDirectApp().makeSnackbar(getView(), R.string.cart_item_removed_failure, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void failureItemRemoved(Throwable t) {
        cartItemToRemove = null;

        if (getDirectApp() != null)
            getDirectApp().makeSnackbar(getView(), R.string.cart_item_removed_failure, Snackbar.LENGTH_LONG);
    }

    /**
     * Bound to the submit button and also called from successLocation. No cart shows the
     * empty-cart notice; no location sets acceptCartClicked and fetches the location by the cart's
     * location id; otherwise the cart is validated for the signed-in client, answered by
     * successValidate, failedValidate or failureValidate. With a location but no client nothing
     * happens.
     */
    @OnClick(R.id.submit)
    public void onAcceptCartClick() {
        if (getDirectActivity().getCurrentCart() != null) {
            BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

            if (bistroLocation == null) {
                acceptCartClicked = true;
                getBistroLocationById(getDirectActivity().getCurrentCart().getLocationId());
            } else {
                Client client = getDirectActivity().getClient();

                if (client != null) {
                    subscription = Service.getInstance().validateCart(client, bistroLocation, AnchorUtils.getClientId(getDirectActivity()), this);
                }
            }
        } else if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_empty, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Does not clear at once: shows a snackbar whose action sends the clear request, so only a tap
     * on that action clears the cart. Client and location are read when the action is tapped, not
     * when the snackbar appears.
     */
    @OnClick(R.id.clear_cart)
    public void onClearCartClick() {
        getDirectApp().makeSnackbar(view, R.string.cart_clear_info, Snackbar.LENGTH_LONG, R.string.address_remove_snackbar_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Client client = getDirectActivity().getClient();
                BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

                if (client != null)
                    subscription = Service.getInstance().clearCart(client, bistroLocation, AnchorUtils.getClientId(getDirectActivity()), CartFragment.this);
            }
        });
    }


    /**
     * Drops the activity's cart and navigates back through onBackPressed, then shows the
     * placeholder in this fragment's own views.
     */
    @Override
    public void successCartCleared() {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(getView(), R.string.cart_clear_success, Snackbar.LENGTH_LONG);
        }

        DirectActivity activity = getDirectActivity();

        if (activity != null) {
            activity.setCurrentCart(null);
            activity.onBackPressed();
        }

        swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Maps error codes: a missing cart is handled like a cleared one (zero count, placeholder,
     * activity cart dropped, back navigation); pending carts and accepted items get their own
     * messages; anything else a generic clear failure. Nothing is shown when the application
     * object is null.
     */
    @Override
    public void failedCartCleared(String errorMessage, String code) {
        if (!checkTokenError(code)) {
            DirectApplication app = getDirectApp();

            if (app == null)
                return;

            if ("no_carts_error".equals(code) || "missing_cart".equals(code)) {
                swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                DirectActivity activity = getDirectActivity();
                refreshOrderCount(0);
                refreshTextPrice();
                app.makeSnackbar(getView(), R.string.cart_empty, Snackbar.LENGTH_LONG);
                if (activity != null) {
                    activity.setCurrentCart(null);
                    activity.onBackPressed();
                }
            } else if("pending_cart_error".equals(code) || "pending_cart".equals(code)) {
                if(getDirectApp() != null)
                    getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_SHORT);
            } else if("accepted_item_error".equals(code)) {
                if(getDirectApp() != null)
                    getDirectApp().makeSnackbar(getView(), getAcceptedItemErrorId(), Snackbar.LENGTH_SHORT);
            } else {
                app.makeSnackbar(getView(), R.string.cart_clear_failure, Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public void failureCartCleared(Throwable t) {
        if (getDirectApp() != null)
            getDirectApp().makeSnackbar(getView(), R.string.cart_clear_failure_connection_error, Snackbar.LENGTH_LONG);
    }

    /**
     * Opens the order details screen, handing on this fragment's mode, promotion flag, room and
     * table; skipped when there is no application object or no current cart.
     */
    @Override
    public void successValidate() {
        if (getDirectApp() != null && getDirectActivity().getCurrentCart() != null) {
            DirectAbstractFragment cartBusFragment = new CartDetailsFragment();
            cartBusFragment.setMode(mode);
            cartBusFragment.setPromotion(isPromotion());
            cartBusFragment.setRoom(getRoom());
            cartBusFragment.setTable(getTable());

            getDirectActivity().addFragment(cartBusFragment);
        }
    }

    /**
     * Handles codes as failedCartCleared does, except for the fallback: the message is searched
     * for ids shaped 8-4-4-4-12, and a match equal to a cart entry's id reopens that entry's
     * editor through onEditCartItem with an item-specific message. If no id matches, a generic
     * error is shown.
     */
    @Override
    public void failedValidate(String errorMessage, String code) {
        if (!checkTokenError(code)) {
            DirectApplication app = getDirectApp();

            if (app != null) {
                if ("no_carts_error".equals(code) || "missing_cart".equals(code)) {
                    swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    DirectActivity activity = getDirectActivity();
                    refreshOrderCount(0);
                    refreshTextPrice();
                    app.makeSnackbar(getView(), R.string.cart_empty, Snackbar.LENGTH_LONG);
                    if (activity != null) {
                        activity.setCurrentCart(null);
                        activity.onBackPressed();
                    }
                } else if("pending_cart_error".equals(code) || "pending_cart".equals(code)) {
                    if(getDirectApp() != null)
                        getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_SHORT);
                } else if("accepted_item_error".equals(code)) {
                    if(getDirectApp() != null)
                        getDirectApp().makeSnackbar(getView(), getAcceptedItemErrorId(), Snackbar.LENGTH_SHORT);
                } else {
                    // The error message names the offending cart item by its UUID
                    Pattern p = Pattern.compile("\\w{8}-\\w{4}-\\w{4}-\\w{4}-\\w{12}");
                    Matcher m = p.matcher(errorMessage);

                    // Matches are tried in order against every cart entry, and the return stops at
                    // the first hit, so only one entry is opened even if the message names
                    // several.
                    while (m.find()) {
                        for(CartItemSet cartItemSet : getDirectActivity().getCurrentCart().getCartItems()) {
                            UUID id = UUID.fromString(m.group(0));

                            if(id != null && id.equals(cartItemSet.getId())) {
                                onEditCartItem(cartItemSet);
                                app.makeSnackbar(getView(), R.string.cart_validate_error_item, Snackbar.LENGTH_LONG);

                                return;
                            }

                        }
                    }

                    app.makeSnackbar(getView(), R.string.error, Snackbar.LENGTH_LONG);

                }
            }
        }
    }

    @Override
    public void failureValidate(Throwable t) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    /**
     * Only the code is passed to the activity's expiry check; the message is not used.
     */
    @Override
    public void checkExpiredToken(String errorMessage, String code) {
        getDirectActivity().checkTokenExpired(code);
    }

    /**
     * Editors opened in edit mode call back here after changing the cart, triggering a full
     * refetch.
     */
    @Override
    public void onCartRefresh() {
        fetchCart();
    }

    /**
     * Replaces any earlier listener; null stops notifications, since successItemRemoved checks for
     * it.
     */
    public void setOnCartItemRemovedListener(OnRemoveCartItemListener onRemoveCartItemListener) {
        this.onRemoveCartItemListener = onRemoveCartItemListener;
    }

    /**
     * Builds a fresh adapter on every success with the current mode and location and this fragment
     * as add listener, then jumps to position Integer.MAX_VALUE / 2, which is 1073741823. This
     * local adapter is separate from the cart list's adapter field. An empty list hides the whole
     * section.
     */
    @Override
    public void successRecommendedItemsPulled(List<AbstractItem> items) {
        if(!items.isEmpty()) {
            recommendedContainer.setVisibility(View.VISIBLE);
            RecommendedItemsAdapter adapter = new RecommendedItemsAdapter(getDirectActivity(), mode, getDirectActivity().getBistroLocation());
            adapter.setItems(items);
            adapter.setOnAddItemListener(this);
            recommendedRecyclerView.setAdapter(adapter);
            recommendedRecyclerView.scrollToPosition(Integer.MAX_VALUE / 2);
        } else {
            recommendedContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void failedRecommendedItemsPulled(String errorMessage, String code) { }

    @Override
    public void failureRecommendedItemsPulled(Throwable t) { }

    /**
     * Left empty; this fragment acts on recommended items only through addPromotedItem.
     */
    @Override
    public void addItem(AbstractItem item) { }

    /**
     * Builds a one-unit cart item and stores the passed location on the activity before any check.
     * A current cart aimed at a different target than this fragment's mode blocks the add. An Item
     * with exactly one meal size is added directly with that size; items with null, zero or
     * several sizes and every ItemSet open the details screen so the user can choose. Without a
     * client a login notice is shown.
     */
    @Override
    public void addPromotedItem(AbstractItem item, BistroLocation bistroLocation) {
        CartItem cartItem = new CartItem();

        cartItem.setItemId(item.getId());
        cartItem.setQuantity(1.0);

        Client client = getDirectActivity().getClient();
        getDirectActivity().setBistroLocation(bistroLocation);

        if (client != null) {
            if (getDirectActivity().getCurrentCart() != null && getDirectActivity().getCurrentCart().isWrongTarget(getMode())) {
                getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_LONG);

                return;
            }

            if (item instanceof Item) {
                Item i = (Item) item;
                if (i.getMealSizes() != null && i.getMealSizes().size() == 1) {
                    ItemMealSize mealSize = i.getMealSizes().get(0);
                    cartItem.setSizeId(mealSize.getId());
                    // The answer goes to successItemAdded, failedItemAdded or failureItemAdded;
                    // this request is not kept in subscription.
                    Service.getInstance().createCartItemWithPassLocation(cartItem, i, client, bistroLocation, AnchorUtils.getClientId(getDirectActivity()), this);
                } else
                    openItemDetailsFragment(item);
            } else if (item instanceof ItemSet) {
                openItemDetailsFragment(item);

            }
        } else if (getDirectApp() != null)
            getDirectApp().makeSnackbar(view, R.string.login_info, Snackbar.LENGTH_LONG);
    }

    /**
     * Chooses the screen by runtime type: an ItemSet gets the item-set screen and anything else is
     * cast to Item. Both are wired to refreshCartAfterAddCartItem instead of onCartRefresh, and,
     * unlike the edit path, no existing cart entry is passed. A null item is ignored.
     */
    public final void openItemDetailsFragment(AbstractItem item) {
        if (item != null) {
            DirectAbstractFragment fragment;

            if (item instanceof ItemSet) {
                ItemSetDetailsFragment itemSetDetailsFragment = new ItemSetDetailsFragment();
                itemSetDetailsFragment.setOnCartRefreshListener(() -> refreshCartAfterAddCartItem());
                itemSetDetailsFragment.setCurrentItemSet((ItemSet) (item));
                fragment = itemSetDetailsFragment;
            } else {
                ItemDetailsFragment itemDetailsFragment = new ItemDetailsFragment();
                itemDetailsFragment.setOnCartRefreshListener(() -> refreshCartAfterAddCartItem());
                itemDetailsFragment.setCurrentItem((Item) item);
                fragment = itemDetailsFragment;
            }

            fragment.setMode(mode);
            getDirectActivity().addFragment(fragment);
        }
    }

    /**
     * Shows the confirmation, appends the new entry to the activity's cart list when a cart exists
     * and scrolls toward the end, then refetches so count and total come from the server.
     */
    @Override
    public void successItemAdded(CartItem cartItem, BistroLocation bistroLocation) {
        if (getDirectApp() != null) {
            DirectActivity directActivity = getDirectActivity();

            if (directActivity != null) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_added, Snackbar.LENGTH_LONG);

                if (directActivity.getCurrentCart() != null) {
                    directActivity.getCurrentCart().getCartItems().add(new CartItemSet(cartItem));
                    directActivity.setVisibleOfCartButton(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                }

                fetchCart();
            }
        }
    }

    /**
     * Redraws and scrolls only when the current cart has items, then always refetches.
     */
    public final void refreshCartAfterAddCartItem() {
        if(getDirectActivity().getCurrentCart() != null && !getDirectActivity().getCurrentCart().getCartItems().isEmpty()) {
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        }

        fetchCart();
    }

    /**
     * "invalid_ingredients_amount" reopens the item's details so the ingredients can be changed;
     * the other known codes show their own message, and any other code a generic not-added
     * message.
     */
    @Override
    public void failedItemAdded(String errorMessage, AbstractItem item, String code) {
        if (!checkTokenError(code)) {
            DirectApplication app = getDirectApp();

            if (getDirectApp() != null) {
                if ("invalid_ingredients_amount".equals(code)) {
                    app.makeSnackbar(view, R.string.cart_item_not_added_ingredient_amount_error, Snackbar.LENGTH_LONG);
                    openItemDetailsFragment(item);
                } else if ("items_unavailable".equals(code))
                    getDirectApp().makeSnackbar(view, R.string.item_unavailable, Snackbar.LENGTH_LONG);
                else if ("sale_disabled".equals(code))
                    getDirectApp().makeSnackbar(view, R.string.sale_disabled, Snackbar.LENGTH_LONG);
                else if ("discounts_unavailable".equals(code))
                    getDirectApp().makeSnackbar(view, R.string.discounts_unavailable, Snackbar.LENGTH_LONG);
                else
                    app.makeSnackbar(view, R.string.cart_item_not_added, Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public void failureItemAdded(Throwable t) {
        if (getDirectApp() != null)
            getDirectApp().makeSnackbar(view, R.string.cart_item_not_added, Snackbar.LENGTH_LONG);
    }

    /**
     * in_restaurant mode picks the in-restaurant wording; every other mode, including null, gets
     * the general one.
     */
    public final int getAcceptedItemErrorId() {
        return mode == DirectMode.in_restaurant ? R.string.accepted_item_error_in_restaurant : R.string.accepted_item_error;
    }
}
