/*
 * Lists the items of one category at the activity's current bistro location or, in promotion mode,
 * the locations that have promoted items, and lets the user add items to the cart from either
 * list. onCreateView picks the mode from the inherited promotion flag and wires the adapter and
 * pull-to-refresh. In category mode it starts fetchItems, whose results come back through
 * successAbstractItem, failed and failure. Adding an item goes through addPromotedItem, which
 * either posts a cart item to Service, with the reply handled in successItemAdded and
 * failedItemAdded, or opens a details screen. When no local cart exists after an add, or after
 * login, the cart is pulled and stored on the activity in successCart.
 */
package com.galridex.galridex.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.categories.Category;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartItemAdded;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnCoordinatesPulled;
import com.galridex.galridex.api.interfaces.OnItemsPulled;
import com.galridex.galridex.browse.locations.maps.MapsFragment;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomRelativeLayout;
import com.galridex.galridex.utils.FlavorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

public class ItemsFragment extends DirectAbstractFragment implements OnItemsPulled, SwipeRefreshLayout.OnRefreshListener, OnAddItemListener, OnCartItemAdded, OnCartPulled, OnCoordinatesPulled {
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.swipe_refresh_empty) SwipeRefreshLayout swipeRefreshLayoutEmpty;
    @BindView(R.id.scrollable_layout) ScrollableLayout scrollableLayout;
    @BindView(R.id.category_name) TextView categoryName;
    @BindView(R.id.location_name) TextView locationName;
    @BindView(R.id.header) View header;
    @BindView(R.id.black_alpha_header) CustomRelativeLayout blackAlphaHeader;
    @BindView(R.id.location_image) ImageView locationImage;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.location_label) @Nullable TextView locationLabel;

    /**
     * Assigned only in category mode; in promotion mode the RecyclerView gets a local
     * ItemsPromotionAdapter instead.
     */
    public ItemsAdapter adapter;
    public Category currentCategory;
    /**
     * Read only in promotion mode, where null yields an empty promotion list.
     */
    public List<BistroLocation> bistroLocations;
    /**
     * Root view kept for snackbars shown from async callbacks.
     */
    public View view;
    public boolean showPromotion = false;
    /**
     * Subset of bistroLocations that have at least one promoted item; rebuilt on each onCreateView
     * in promotion mode and passed to the map on fab click.
     */
    public List<BistroLocation> promotionBistroLocations = new ArrayList<BistroLocation>();
    /**
     * Passed unchanged to the map opened by the fab.
     */
    public Coordinates coordinates;

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public void setBistroLocations(List<BistroLocation> bistroLocations) {
        this.bistroLocations = bistroLocations;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_items, container, false);
        ButterKnife.bind(this, view);
        // The fragment instance survives configuration changes, so fields such as currentCategory
        // and bistroLocations that were set before display are kept when the view is rebuilt.
        setRetainInstance(true);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDirectActivity());
        recyclerView.setLayoutManager(layoutManager);

        // promotion is an inherited flag; showPromotion is not consulted here.
        if (!promotion) {
            BistroLocation location = getDirectActivity().getBistroLocation();

            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.separator).setVisibility(View.VISIBLE);

            // Category mode restyles the shared header: black image background, location name 15dp
            // from the left and centred vertically, and category name left-aligned with 15dp
            // padding on its left, top and bottom.
            locationImage.setBackgroundColor(Color.parseColor("#000000"));
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) locationName.getLayoutParams();
            lp.leftMargin = Utils.convertDpToPixel(15, view.getContext());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
            locationName.setLayoutParams(lp);
            categoryName.setGravity(Gravity.START);
            categoryName.setPadding(Utils.convertDpToPixel(15, view.getContext()),
                    Utils.convertDpToPixel(15, view.getContext()), 0,
                    Utils.convertDpToPixel(15, view.getContext()));

            locationName.setText(location.getName());
            if (currentCategory != null)
                categoryName.setText(currentCategory.getName());
            else
                categoryName.setText(R.string.empty_categories);

            adapter = new ItemsAdapter(getDirectActivity(), this, mode);
            // Starts with an empty list so getItemCount is valid until the fetch returns.
            adapter.setItemList(new ArrayList());
            adapter.setLocation(location);
            adapter.setOnAddItemListener(this);
            recyclerView.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayoutEmpty.setOnRefreshListener(this);

            fetchItems();
            // container is the parent passed to onCreateView; the scroll listener captures it.
            enableScrollableLayout(container);
        } else {
            header.setVisibility(View.GONE);
            categoryName.setVisibility(View.GONE);
            ItemsPromotionAdapter adapter = new ItemsPromotionAdapter(getDirectActivity(), mode);

            // Cleared first so rebuilding the view does not duplicate locations already collected.
            promotionBistroLocations.clear();
            if (bistroLocations != null) {
                for (BistroLocation bistroLocation : bistroLocations) {
                    if (bistroLocation.getPromotedItems() != null) {
                        List<AbstractItem> items = bistroLocation.getPromotedItems().getAbstractItems();
                        // A location qualifies only when its promoted items exist and the list is
                        // non-empty.
                        if (items != null && items.isEmpty() == false) {
                            promotionBistroLocations.add(bistroLocation);
                        }
                    }
                }
            }

            adapter.setItemsForPromotions(promotionBistroLocations);
            adapter.setOnAddItemListener(this);
            recyclerView.setAdapter(adapter);
            if(getDirectActivity().getCurrentCart() != null) {
                getDirectActivity().setVisibleOfCartButton(View.VISIBLE);
            }
            // The promoted list is built once from bistroLocations, so pull-to-refresh and header
            // scrolling are switched off.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayoutEmpty.setEnabled(false);
            scrollableLayout.setMaxScrollY(0);
            // locationLabel is Nullable because the layout may not contain it; every access is
            // guarded.
            if(FlavorUtils.searchDefaultLocation() && locationLabel != null) {
                locationLabel.setVisibility(View.VISIBLE);
                locationLabel.setText(getString(R.string.location_label_unknown));
            } else if(locationLabel != null) {
                locationLabel.setVisibility(View.GONE);
            }

            if(FlavorUtils.isFabInPromotion())
                fab.show();
        }

        return view;
    }

    @OnClick(R.id.location_label)
    public void labelClicked() {
        getDirectActivity().openAddressFragmentForSearch(DirectMode.delivery, true, false);
    }

    @Override
    public void geoCoded(String bestGuess) {
        // Shows the geocoder's best-guess text in place of the unknown-location label.
        if(locationLabel != null) {
            locationLabel.setVisibility(View.VISIBLE);
            locationLabel.setText(bestGuess);
        }
    }

    public final void enableScrollableLayout(View container) {
        // The layout defers to the RecyclerView's own canScrollVertically when deciding whether
        // its content can scroll.
        scrollableLayout.setCanScrollVerticallyDelegate(direction -> recyclerView.canScrollVertically(direction));

        scrollableLayout.setOnScrollChangedListener((y, oldY, maxY) -> {
            // Past maxY the parent container is shifted by the overshoot, while the header moves
            // at half the scroll rate. For y of 300 and maxY of 200, the container moves 100 and
            // the header 150.
            container.setTranslationY(y < maxY ? 0 : y - maxY);
            header.setTranslationY(y / 2);
        });
    }

    public final void fetchItems() {
        // Both refresh layouts spin because either the list or the empty view may be showing.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayoutEmpty.setRefreshing(true);

        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        // Without a location or category no request is made and the spinners stop at once.
        if(bistroLocation != null && currentCategory != null) {
            // The request is kept in the inherited subscription field; its reply arrives in
            // successAbstractItem, failed or failure.
            subscription = Service.getInstance().getItemsForCategory(bistroLocation, currentCategory, this);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayoutEmpty.setRefreshing(false);
        }
    }

    @Override
    public void successAbstractItem(List<AbstractItem> items) {
        adapter.setItemList(items);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);

        // An empty result shows the empty-state refresh layout instead of the list, so the user
        // can still pull to retry.
        if(items.size() == 0) {
            swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failed(String message,String errorCode) {
        // Passes the error code to the inherited checkTokenError before the spinners stop.
        checkTokenError(errorCode);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
    }

    @Override
    public void failure(Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void onRefresh() {
        // Refresh is disabled in promotion mode, and this check also keeps fetchItems from running
        // there.
        if (!promotion)
            fetchItems();
    }

    @Override
    public void addItem(AbstractItem abstractItem) {
        // Rows in category mode always add against the activity's current location.
        addPromotedItem(abstractItem, getDirectActivity().getBistroLocation());
    }

    @Override
    public void addPromotedItem(AbstractItem it, BistroLocation location) {
        CartItem cartItem = new CartItem();
        cartItem.setItemId(it.getId());
        cartItem.setQuantity(1.0);

        Client client = getDirectActivity().getClient();
        // The activity's location is switched to the item's location before any check, even when
        // no client is logged in or the add is refused.
        getDirectActivity().setBistroLocation(location);

        if (client != null) {
            // A current cart that isWrongTarget for this mode blocks the add with the pending cart
            // message.
            if (getDirectActivity().getCurrentCart() != null && getDirectActivity().getCurrentCart().isWrongTarget(getMode())) {
                getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_LONG);
                return;
            }


            if (it instanceof Item) {
                Item incomeItem = (Item) it;
                // Only an Item with exactly one meal size is added directly, with quantity 1 and
                // that size. Null, zero or several sizes, and every ItemSet, open a details screen
                // where the choice is made.
                if (incomeItem.getMealSizes() != null && incomeItem.getMealSizes().size() == 1) {
                    cartItem.setSizeId(incomeItem.getMealSizes().get(0).getId());
                    // This fragment receives the reply through the OnCartItemAdded callbacks
                    // below.
                    Service.getInstance().createCartItemWithPassLocation(cartItem, incomeItem, client, location, AnchorUtils.getClientId(getDirectActivity()), this);
                } else
                    openItemDetailsFragment(it);
            } else if (it instanceof ItemSet) {
                openItemDetailsFragment(it);
            }
        } else if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.login_info, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Any AbstractItem that is not an ItemSet is cast to Item, so callers must pass one of the
     * two. Only mode is set on the details screen, not room or table as the adapter's row click
     * does.
     */
    public final void openItemDetailsFragment(AbstractItem it) {
        if (it != null) {
            DirectAbstractFragment fragment;
            if (it instanceof ItemSet) {
                fragment = new ItemSetDetailsFragment();
                ((ItemSetDetailsFragment) fragment).setCurrentItemSet((ItemSet) it);
            } else {
                fragment = new ItemDetailsFragment();
                ((ItemDetailsFragment) fragment).setCurrentItem((Item) it);
            }

            fragment.setMode(mode);
            getDirectActivity().addFragment(fragment);
        }
    }

    @Override
    public void successItemAdded(CartItem cartItem, BistroLocation location) {
        if (getDirectApp() != null) {
            DirectActivity directActivity = getDirectActivity();
            if (directActivity != null) {
                getDirectApp().makeSnackbar(view, R.string.cart_item_added, Snackbar.LENGTH_LONG);
                // With a local cart the new line is appended as a CartItemSet; without one the
                // full cart is pulled and stored by successCart.
                if (directActivity.getCurrentCart() != null) {
                    directActivity.getCurrentCart().getCartItems().add(new CartItemSet(cartItem));
                    directActivity.setVisibleOfCartButton(View.VISIBLE);
                } else {
                    subscription = Service.getInstance().getCart(getDirectActivity().getClient(), location, AnchorUtils.getClientId(getDirectActivity()), this);
                }
                // Runs in both branches; in the pull case successCart refreshes the count again
                // once the cart arrives.
                directActivity.refreshCartItemsSize();
            }
        }
    }

    @Override
    public void failedItemAdded(String message, AbstractItem abstractItem, String errorCode) {
        // When checkTokenError returns true, nothing else is shown.
        if(!checkTokenError(errorCode)) {
            DirectApplication application = getDirectApp();
            if (getDirectApp() != null) {
                // The ingredient-amount error reopens the item's details so quantities can be
                // changed. Other known codes get their own message, and anything else gets the
                // generic not-added message.
                if("invalid_ingredients_amount".equals(errorCode)) {
                    application.makeSnackbar(view, R.string.cart_item_not_added_ingredient_amount_error, Snackbar.LENGTH_LONG);
                    openItemDetailsFragment(abstractItem);
                } else if("items_unavailable".equals(errorCode)) {
                    getDirectApp().makeSnackbar(view, R.string.item_unavailable, Snackbar.LENGTH_LONG);
                } else if("sale_disabled".equals(errorCode)) {
                    getDirectApp().makeSnackbar(view, R.string.sale_disabled, Snackbar.LENGTH_LONG);
                } else {
                    application.makeSnackbar(view, R.string.cart_item_not_added, Snackbar.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void failureItemAdded(Throwable t) {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_item_not_added, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void successCart(Cart cart, BistroLocation location, Room room, Table table) {
        // Stores the pulled cart and its location on the activity, then refreshes the count and
        // shows the cart button.
        getDirectActivity().setCurrentCart(cart);
        getDirectActivity().setBistroLocation(location);
        getDirectActivity().refreshCartItemsSize();
        getDirectActivity().setVisibleOfCartButton(View.VISIBLE);
    }

    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(String message, String errorCode, BistroLocation bistroLocation, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(Throwable throwable, BistroLocation bistroLocation, Room room, Table table) {

    }

    public boolean isShowPromotion() {
        return showPromotion;
    }

    public void setShowPromotion(boolean showPromotion) {
        this.showPromotion = showPromotion;
    }

    @Override
    public void onLogged() {
        Client client = getDirectActivity().getClient();
        if (client != null) {
            // After login the cart for the activity's current location is pulled; the result lands
            // in successCart.
            subscription = Service.getInstance().getCart(getDirectActivity().getClient(), getDirectActivity().getBistroLocation(), AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    @OnClick(R.id.fab)
    public void onFabClick() {

        // promotionBistroLocations is only filled in promotion mode, so in category mode the fab
        // does nothing.
        if(promotionBistroLocations != null && !promotionBistroLocations.isEmpty()) {
            MapsFragment mapsFragment = new MapsFragment();
            mapsFragment.setLocationList(promotionBistroLocations);
            mapsFragment.setCoordinates(coordinates);
            mapsFragment.setPromotion(true);
            getDirectActivity().addFragment(mapsFragment);
        }

    }

    @Override
    public void checkExpiredToken(String message, String errorCode) {
        // Hands expired-token handling to the activity.
        getDirectActivity().checkTokenExpired(errorCode);
    }
}
