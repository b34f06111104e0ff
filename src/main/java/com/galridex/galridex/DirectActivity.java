/*
 * Hosts the app's single-activity shell: a toolbar, a navigation drawer, and one content frame,
 * plus a left frame on two-pane layouts, into which screens are swapped as fragments. Drawer
 * items, toolbar actions, main-menu buttons and push-notification intents all lead to helpers that
 * pick a fragment, clear or extend the back stack, and then inject or add it. Shared state lives
 * on the activity: the current location, cart session, mode and last-shown fragment. Several
 * Service calls take this activity as their listener and report back through the callbacks it
 * implements. At start-up it restores the saved anchor response and client from preferences, which
 * sets the service token before later requests run.
 */
package com.galridex.galridex;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.api.Constants;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.cart.CartSession;
import com.galridex.galridex.api.beans.categories.Category;
import com.galridex.galridex.api.beans.client.AnchorResponse;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.api.beans.locations.room.LocationWithRoomContainer;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnAnchorCreated;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnItemNotificationPulled;
import com.galridex.galridex.api.interfaces.OnLocationNotificationPulled;
import com.galridex.galridex.api.interfaces.OnLocationsPulled;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.ItemDetailsFragment;
import com.galridex.galridex.browse.ItemSetDetailsFragment;
import com.galridex.galridex.browse.ItemsFragment;
import com.galridex.galridex.browse.OnRemoveCartItemListener;
import com.galridex.galridex.browse.ReservationWebViewFragment;
import com.galridex.galridex.browse.locations.LocationsFragment;
import com.galridex.galridex.browse.locations.SelectAddressFragment;
import com.galridex.galridex.browse.locations.maps.MapsFragment;
import com.galridex.galridex.cart.CartAddressListFragment;
import com.galridex.galridex.cart.CartDetailsFragment;
import com.galridex.galridex.cart.CartFragment;
import com.galridex.galridex.cart.CartSummaryFragment;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.inrestaurant.InRestaurantFragment;
import com.galridex.galridex.loyaltycard.LoyaltyCardFragment;
import com.galridex.galridex.main.LoginPagerFragment;
import com.galridex.galridex.main.MainFragment;
import com.galridex.galridex.main.MyAccountFragment;
import com.galridex.galridex.main.NotificationDialogFragment;
import com.galridex.galridex.main.OnMainMenuItemSelected;
import com.galridex.galridex.main.ProfileFragment;
import com.galridex.galridex.main.TermsDialogFragment;
import com.galridex.galridex.main.address.AddressesFragment;
import com.galridex.galridex.main.address.EditAddressFragment;
import com.galridex.galridex.main.history.OrderHistoryDetailsFragment;
import com.galridex.galridex.main.history.OrderHistoryFragment;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomTypefaceSpan;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.FirebaseContainer;
import com.galridex.galridex.utils.FlavorUtils;
import com.galridex.galridex.utils.NetworkChangeReceiver;
import com.galridex.galridex.utils.Utils;
import com.galridex.galridex.utils.WebViewLinks;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.disposables.Disposable;
import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Implements the listener interfaces for locations, anchor creation, carts and notification pulls,
 * so any Service call given `this` reports its result back to this activity; the Google API
 * connection callbacks have empty bodies.
 */
public class DirectActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnMainMenuItemSelected, OnLocationsPulled,OnAnchorCreated,
        OnCartPulled, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,OnLocationNotificationPulled,OnItemNotificationPulled {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply with this code makes a shown
     * SelectAddressFragment search by GPS.
     */
    public static final int REQUEST_LOCATION = 199;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.version)
    TextView version;
    /**
     * Nullable because only some layouts contain the left frame; every two-pane branch in this
     * class tests contentFrameLeft != null, directly or through hasLeftFrame.
     */
    @Nullable
    @BindView(R.id.content_frame_left)
    FrameLayout contentFrameLeft;

    /**
     * Options menu captured in onCreateOptionsMenu; it stays null until then, so the methods that
     * touch the cart and account items check it first.
     */
    public Menu menu;

    /**
     * Last fragment passed to injectFragment or addFragment or assigned by the navigation helpers;
     * addNewFragmentAndCheckLeftFrame shows whatever this holds, so callers assign it before
     * calling that method.
     */
    public DirectAbstractFragment fragment;
    public MainFragment mainFragment;

    /**
     * Set by the first back press on an empty back stack and cleared two seconds later; a second
     * press inside that window finishes the activity.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public TextView userTextView;

    /**
     * Holds only the disposable of the most recent Service call, since each new request overwrites
     * it; onDestroy disposes whatever it holds at that moment.
     */
    public Disposable subscription;
    /**
     * Anchor step result, restored from preferences in onCreate; its server domain is needed to
     * build the push-topic names in startFirebaseClient and stopFirebaseClient.
     */
    public AnchorResponse anchorResponse;

    /**
     * Location the user is browsing; cart button visibility and the cart fetch in
     * refreshCartItemsSize both need it non-null. Saved as JSON across recreation.
     */
    public BistroLocation bistroLocation;

    /**
     * Mode used for new cart fragments and for the canAddItems check that decides cart button
     * visibility.
     */
    public DirectMode currentMode;
    public Handler handler;

    public NetworkChangeReceiver networkChangeReceiver;

    /**
     * Backs the overridden isDestroyed; set true at the start of onDestroy, after which
     * addFragment no longer commits transactions.
     */
    public boolean mDestroyed = false;

    /**
     * True only until the first onResume, so the token check there is skipped on the launch pass
     * and runs on every later resume.
     */
    public boolean afterRun = true;

    public ProfileTracker profileTracker;

    public AccessTokenTracker accessTokenTracker;

    /**
     * Time of the last call-waiter action, kept on the activity and reached by fragments through
     * the getter and setter.
     */
    public Calendar lastCallWaiterCalendar;

    /**
     * Badge text inside the cart menu item's action view, found in onCreateOptionsMenu; null until
     * the menu exists, which makes refreshCartItemsSize a no-op before then.
     */
    public TextView cartSize;
    /**
     * Remembered cart visibility, re-applied in onPrepareOptionsMenu each time the menu is
     * prepared.
     */
    public boolean isCartVisible = false;
    /**
     * Current cart plus its chosen delivery and invoice addresses; serialized to JSON in
     * onSaveInstanceState and parsed back in onCreate.
     */
    public CartSession cartSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);
        // Binds the annotated views; it must run after setContentView and before the toolbar,
        // version label or navigation view are touched below.
        ButterKnife.bind(this);


        // On recreation, location and cart session are rebuilt from the JSON strings saved under
        // their class names, using the service's shared Gson instance.
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey(BistroLocation.class.getName()))
                bistroLocation = Service.getInstance().getGson().fromJson(savedInstanceState.getString(BistroLocation.class.getName()),BistroLocation.class);

            if (savedInstanceState.containsKey(CartSession.class.getName()))
                cartSession = Service.getInstance().getGson().fromJson(savedInstanceState.getString(CartSession.class.getName()),CartSession.class);
        }

        //Listen for network connectivity changes
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered as not exported, for connectivity broadcasts only; onDestroy unregisters this
        // same receiver.
        ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // After this call getSupportActionBar returns the toolbar's action bar, so the title reset
        // below does not dereference null.
        setSupportActionBar(toolbar);
        //Delete title from toolbar
        getSupportActionBar().setTitle("");
        // Attaches menuToolbarEvent to one toolbar child, so tapping it brings MainFragment back.
        onClickToolbarEvent(menuToolbarEvent);

        version.setText("v3.5.1");
        version.setTextColor(ContextCompat.getColor(this,R.color.white));

        // The toggle ties the drawer to the toolbar's home button; syncState matches the hamburger
        // icon to the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Header view at index 0 holds the user-name label that changeClientTextInMenu shows or
        // hides.
        View headerLayout = navigationView.getHeaderView(0);
        userTextView = (TextView) headerLayout.findViewById(R.id.user);

        // Tablets are locked to sensor landscape, everything else to portrait.
        if (Utils.isTabletScreen(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This second drawer listener slides and shrinks the content as the drawer opens; the
        // transparent scrim set next leaves that moving content fully visible.
        drawerLayout.addDrawerListener(drawerListener);
        //Set drawer scrim color
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        //Get last anchor response data
        String json = getSharedPreferences(DirectApplication.class.getName(),MODE_PRIVATE).getString(Constants.Anchor.class.getName(),null);


        // Restoring the saved anchor response sets the service token and assets path at once, so
        // requests made during start-up are authenticated without a new anchor call.
        if (json != null){
            AnchorResponse anchorResponse = Service.getInstance().getGson().fromJson(json, AnchorResponse.class);

            if (anchorResponse != null){
                this.anchorResponse = anchorResponse;
                Service.setToken(anchorResponse.getToken());
                Service.setAssetsPath(anchorResponse.getAssetsPath());
            }
        }

        // Saved client JSON is stored under the app-name string as key; logOut removes the same
        // key. setClient then updates the drawer header, icons, push topic and Sentry user.
        json = getSharedPreferences(DirectApplication.class.getName(),MODE_PRIVATE).getString(getString(R.string.app_name),null);

        if (json != null) {
            Client client = Service.getInstance().getGson().fromJson(json, Client.class);

            if (client != null) {
                setClient(client);
            }
        }

        // menu is still null at this point, so this call changes nothing; once the menu exists its
        // cart item follows isCartVisible, which starts false.
        setVisibleOfCartButton(View.GONE);

        // A fresh start creates MainFragment; after recreation the fragment manager has already
        // restored it, so it is found by the full class-name tag that injectFragment gives it.
        if (savedInstanceState == null) {
            mainFragment = new MainFragment();

            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    // An "id" extra marks a launch from an order notification; MainFragment is
                    // told so before it is first shown.
                    if (getIntent().getExtras().containsKey("id")) {
                        mainFragment.setFromNotification(true);
                    }
                }
            }

            injectFragment(mainFragment);
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        }

        // The same "id" extra is parsed as a UUID and opens order details on top of the main
        // screen; UUID.fromString throws on text that is not a UUID. The extra is removed
        // afterwards, so later reads of this intent no longer see it.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("id")) {
                    OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
                    orderHistoryDetailsFragment.setUUID(UUID.fromString(getIntent().getExtras().getString("id")));
                    getDirectActivity().addFragment(orderHistoryDetailsFragment);
                    getIntent().removeExtra("id");
                }
            }
        }

        mDestroyed = false;

        // Forwards each new profile as the current one; the tracker is stopped in onDestroy.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                if (newProfile != null) {
                    newProfile.getName();
                    newProfile.getId();
                    newProfile.getFirstName();
                }
                Profile.setCurrentProfile(newProfile);
            }
        };

        // Forwards each new access token as the current one; stopped in onDestroy together with
        // the profile tracker.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken != null)
                    currentAccessToken.getToken();
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };

        // The terms dialog appears until the "terms_agreement" key exists in the package-name
        // preferences; the tag lookup prevents a second copy when the activity is recreated while
        // the dialog is still showing.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).contains("terms_agreement")) {
            if (getSupportFragmentManager().findFragmentByTag(TermsDialogFragment.class.getName()) == null) {
                TermsDialogFragment termsDialogFragment = new TermsDialogFragment();
                termsDialogFragment.show(getSupportFragmentManager(), TermsDialogFragment.class.getName());
            }
        }

        // Posted to the main looper, so the payload is handled only after onCreate has returned
        // and the fragment transactions queued above are in place.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getIntent() != null) {
                if (getIntent().hasExtra("data")) {
                    handleNotificationIntent((FirebaseContainer) getIntent().getSerializableExtra("data"));
                }
            }
        });

        // Applies the medium drawer typeface to each top-level navigation menu title.
        prepareMenuItems();
    }

    /**
     * Walks toolbar children from last to first and attaches the listener only to the first
     * TextView or ImageView it meets, so only that one view reacts; a toolbar with neither gets no
     * listener.
     */
    public final void onClickToolbarEvent(View.OnClickListener event){
        ViewGroup group = toolbar;
        if (group != null){
            for (int i = group.getChildCount() - 1;i >= 0;i--){
                View v = group.getChildAt(i);
                if (v instanceof TextView || v instanceof ImageView){
                    v.setOnClickListener(event);
                    break;
                }
            }
        }
    }

    /**
     * Handles intents delivered to the running activity. An "id" extra opens order details
     * directly; otherwise a non-null "data" extra is routed as a push payload. Unlike onCreate,
     * the "id" extra is left on the intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("id")) {
                    OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
                    orderHistoryDetailsFragment.setUUID(UUID.fromString(intent.getExtras().getString("id")));
                    getDirectActivity().addFragment(orderHistoryDetailsFragment);
                }else if (intent.getExtras().containsKey("data")) {
                    FirebaseContainer firebaseContainer =(FirebaseContainer)intent.getExtras().getSerializable("data");

                    if (firebaseContainer == null)
                        return;

                    handleNotificationIntent(firebaseContainer);
                }
            }
        }
    }

    /**
     * Popup payloads open a dialog that receives the container as a serializable argument; all
     * others are routed straight to handleNotification. firebaseContainer must be non-null here.
     */
    public final void handleNotificationIntent(FirebaseContainer firebaseContainer){
        if (firebaseContainer.isPopup()) {
            NotificationDialogFragment notificationDialogFragment = new NotificationDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", firebaseContainer);
            notificationDialogFragment.setArguments(bundle);

            notificationDialogFragment.show(getSupportFragmentManager(), NotificationDialogFragment.class.getName());
        } else {
            handleNotification(firebaseContainer);
        }
    }

    /**
     * The payload's category picks the screen: location-bound categories first fetch the location,
     * and only when a location id is present; browse and promotions clear the stack and select a
     * main button with the business id; loyalty categories open the loyalty card; cart events open
     * that cart's order details. Any other category does nothing.
     */
    public void handleNotification(FirebaseContainer firebaseContainer) {
        if (firebaseContainer == null)
            return;

        switch (firebaseContainer.getCategory()) {
            case enter_location:
            case enter_item:
            case enter_category:
            case order_ready:
                if (firebaseContainer.getLocationId() != null)
                    getBistroLocationByNotification(firebaseContainer);
                break;
            case enter_browse:
                clearFragmentsBackStack();
                mainFragment.checkItem(MainFragment.MainButtonType.browse, firebaseContainer.getBusinessId());
                break;
            case enter_promotions:
                clearFragmentsBackStack();
                mainFragment.checkItem(MainFragment.MainButtonType.promotions, firebaseContainer.getBusinessId());
                break;
            case enter_loyalty_cards:
            case loyalty_card_points_updated:
                clearFragmentsBackStack();
                mainFragment.checkItem(MainFragment.MainButtonType.loyalty_card);
                break;
            case cart_event:
                if (firebaseContainer.getCartId() != null) {
                    OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
                    // The cart id must be UUID text, or UUID.fromString throws.
                    orderHistoryDetailsFragment.setUUID(UUID.fromString(firebaseContainer.getCartId()));
                    getDirectActivity().addFragment(orderHistoryDetailsFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Get new bistro locations and load category page for current location
     * @param firebaseContainer
     */
    public final void getBistroLocationByNotification(FirebaseContainer firebaseContainer){
        // The result comes back through successLocation, failedLocation or failureLocation on this
        // activity.
        subscription = Service.getInstance().getBistroLocationsByNotification(firebaseContainer,this);
    }

    /**
     * Get new items and load item preview page for current item
     * @param firebaseContainer
     */
    public final void getItemByNotification(BistroLocation bistroLocation,FirebaseContainer firebaseContainer){
        // The result comes back through successItemPulled, failedItemPulled or failureItemPulled.
        subscription = Service.getInstance().getItemsForNotification(bistroLocation,firebaseContainer,this);
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }

    /**
     *
     * @return cart of the current cart session
     */
    public Cart getCurrentCart() {
        // Null whenever no cart session exists, for example right after logout.
        if (cartSession != null)
            return cartSession.getCart();
        return null;
    }

    /**
     * A null cart clears the session. A cart with the same id as the current one only replaces the
     * cart object and keeps the chosen addresses; a different id, or no session at all, starts a
     * new session whose delivery address is the saved preferred one. Example: session for cart A
     * with address X, then setCurrentCart(A) keeps X; setCurrentCart(B) resets to the preferred
     * address. The badge is refreshed in every case.
     */
    public void setCurrentCart(Cart cart) {
        if (cart == null)
            cartSession = null;
        else if (cartSession != null){
            if (cartSession.getCart().getId().equals(cart.getId()))
                cartSession.setCart(cart);
            else {
                cartSession = new CartSession(cart);
                cartSession.setDeliveryAddress(getPreferredUserAddress());
            }
        }else {
            cartSession = new CartSession(cart);
            cartSession.setDeliveryAddress(getPreferredUserAddress());
        }

        refreshCartItemsSize();
    }

    public CartSession getCartSession(){
        return this.cartSession;
    }

    /**
     * Shows the client's name in the drawer header when logged in and hides the label otherwise,
     * then refreshes the account icons.
     */
    public void changeClientTextInMenu() {
        if (getDirectApp().getClient() != null) {
            userTextView.setVisibility(View.VISIBLE);
            userTextView.setText(getDirectApp().getClient().getName());
        } else {
            userTextView.setVisibility(View.GONE);
        }

        updateClientIcon();
    }

    /**
     *
     * @param visibility
     * @method setVisibleOfCartButton show or hide cart button and also control cart visibility
     */
    public void setVisibleOfCartButton(int visibility) {
        // The cart item is shown only when all of these hold: the menu exists, a client is logged
        // in, visibility is VISIBLE, a location is set, and that location allows adding items in
        // currentMode. Example: VISIBLE with a location whose canAddItems returns false still
        // hides it. The outcome is stored in isCartVisible for onPrepareOptionsMenu.
        if (menu != null) {
            Client client = getDirectApp().getClient();
            if (client != null) {
                boolean visible = true;

                // No break is needed: GONE and INVISIBLE both fall into the single assignment, and
                // any other value keeps visible true.
                switch (visibility) {
                    case View.GONE:
                    case View.INVISIBLE:
                        visible = false;
                }

                boolean checkLocation = true;

                if (bistroLocation != null)
                    checkLocation = bistroLocation.canAddItems(currentMode);

                if (!checkLocation)
                    visible = false;

                // The canAddItems check ran only for a non-null location, so a missing location is
                // forced hidden here.
                if (bistroLocation == null)
                    visible = false;

                menu.findItem(R.id.cart).setVisible(visible);

                // Refreshing only when shown avoids starting a cart fetch while the button is
                // hidden.
                if (visible)
                    refreshCartItemsSize();

                isCartVisible = visible;
            } else {
                isCartVisible = false;
                menu.findItem(R.id.cart).setVisible(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before the rest of teardown, so addFragment stops committing transactions for this
        // instance.
        mDestroyed = true;

        // Pairs with the registration in onCreate; disposing the subscription stops the latest
        // pending Service callback from reaching a destroyed activity.
        unregisterReceiver(networkChangeReceiver);

        if (subscription != null)
            subscription.dispose();

        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();

        super.onDestroy();
    }

    /**
     * Replaces the framework result with the local flag, which becomes true at the start of
     * onDestroy.
     */
    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * index is a position in the drawer menu, not a menu item id.
     */
    public void setSelectedInNavigationView(int index, boolean checked){
        MenuItem menuItem = navigationView.getMenu().getItem(index);
        if (menuItem != null) {
            menuItem.setChecked(checked);
        }
    }

    /**
     * Check if frame for displaying left side of fragment is exists
     */
    public boolean hasLeftFrame(){
        // True only for layouts that provide a left frame, meaning the two-pane layout.
        return contentFrameLeft != null;
    }

    /**
     * Closes an open drawer first. Otherwise, with entries on the back stack, it tidies the left
     * frame or clears drawer checks, may hide the cart and reset MainFragment, then pops one
     * entry; with an empty stack it starts the double-press exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            int count = supportFragmentManager.getBackStackEntryCount();
                if (count > 0) {
                    Fragment fragment = supportFragmentManager.findFragmentById(R.id.content_frame);
                    //Remove categories list fragment
                    if (contentFrameLeft != null
                            && (fragment instanceof ItemsFragment
                                || fragment instanceof LocationsFragment
                                || fragment instanceof MapsFragment)) {
                        // In two-pane, leaving an items, locations or maps screen also removes any
                        // categories list from the left frame, so the list does not linger after
                        // the right pane goes back.
                        Fragment fragmentCategory = getSupportFragmentManager().findFragmentById(R.id.content_frame_left);
                        if (fragmentCategory instanceof CategoriesFragment) {
                            if (fragmentCategory != null) {
                                supportFragmentManager.beginTransaction().remove(fragmentCategory).commitAllowingStateLoss();
                            }
                        }
                    }else if (contentFrameLeft == null && supportFragmentManager.getBackStackEntryCount() == 1){
                        Menu menu = navigationView.getMenu();
                        if (menu != null) {
                            for (int i = 0; i < menu.size();i++){
                                setSelectedInNavigationView(i,false);
                            }
                        }
                    }

                    // Because && binds before ||, this is true either on the last entry when it is
                    // not a login or account screen, or at any depth when the loyalty card is
                    // selected with no client logged in. Then the cart is hidden and a two-pane
                    // MainFragment is switched back to browse.
                    if (count == 1 && (!(fragment instanceof LoginPagerFragment)
                            && !(fragment instanceof MyAccountFragment)
                            || (MainFragment.MainButtonType.loyalty_card == mainFragment.checkWhichButtonIsSelected() && getClient() == null))) {
                        setVisibleOfCartButton(View.GONE);

                        if (contentFrameLeft != null) {
                            if (getSupportFragmentManager().findFragmentById(R.id.content_frame_left) instanceof MainFragment) {
                                MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_left);
                                mainFragment.onBrowseClick();
                            }
                        }
                    }



                    // popBackStack is asynchronous; the fragment inspected above is still the one
                    // being removed when these checks run.
                    supportFragmentManager.popBackStack();
                }else {
                    checkExit();
                }
        }
    }

    /**
     * Swaps the toolbar account icon and the drawer profile icon between logged-in and logged-out
     * drawables; each view is null-checked because this can run before the menu exists.
     */
    public final void updateClientIcon() {
        if (menu != null)
            menu.findItem(R.id.action_my_account).setIcon(getDirectApp().getClient() != null ? R.drawable.ic_perm_identity_logged_white_48dp : R.drawable.ic_perm_identity_white_48dp);
        if (navigationView != null)
            navigationView.getMenu().findItem(R.id.nav_profile).setIcon(getDirectApp().getClient() != null ? R.drawable.ic_profile : R.drawable.ic_profile_empty);
    }

    /**
     * First press sets the flag and shows a hint; a second press within 2000 ms finishes the
     * activity. Example: presses at 0 ms and 1500 ms exit, presses at 0 ms and 2500 ms show the
     * hint twice.
     */
    public final void checkExit() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        getDirectApp().makeSnackbar(drawerLayout,R.string.exit_info,Snackbar.LENGTH_LONG);

        // new Handler() binds to the calling thread's looper, which is the main thread for back
        // presses.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * this.menu is the menu captured in onCreateOptionsMenu, which runs before this callback; the
     * badge is refreshed at the same time.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //Update size card
        this.menu.findItem(R.id.cart).setVisible(isCartVisible);
        refreshCartItemsSize();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.direct, menu);
        // Kept so other methods can change item visibility and icons outside the menu callbacks.
        this.menu = menu;

        updateClientIcon();

        // The item at index 0 is used as the cart item. Clicks on a custom action view do not go
        // through onOptionsItemSelected, so this listener forwards them to onCartClick itself.
        MenuItem menuItem = this.menu.getItem(0);
        cartSize = (TextView) menuItem.getActionView().findViewById(R.id.cart_size);
        menuItem.getActionView().setOnClickListener(view -> onCartClick(menuItem));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both toolbar actions consume the event; other ids fall through to the default handling.
        int id = item.getItemId();

        switch (id) {
            case R.id.cart:
                onCartClick(item);
                return true;
            case R.id.action_my_account:
                injectMyAccount();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pops immediately once per counted entry, so the stack is empty on return and callers can add
     * a fresh root right away; with no entries nothing happens.
     */
    public void clearFragmentsBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Show/Hide user profile and /or login fragment and in tablet version if user is logged open MyAccount fragment
     */
    public void injectMyAccount() {
        // On phones, account sub-screens are popped first; if the screen then on top is already
        // the account or login screen, nothing more happens.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment frag;

        if (contentFrameLeft == null) {
            removeAllFragmentsInBackStackFromMyAccount();
            frag = fragmentManager.findFragmentById(R.id.content_frame);
            if (frag instanceof MyAccountFragment || frag instanceof LoginPagerFragment) {
                return;
            }
        }

        frag = fragmentManager.findFragmentById(R.id.content_frame);

        // In two-pane, tapping while an account-related screen is shown works as a toggle:
        // sub-screens are cleared and one more entry is popped, closing the account area. If the
        // loyalty card is selected and no client is logged in, the main menu switches back to
        // browse.
        if (contentFrameLeft != null && (frag instanceof MyAccountFragment
                || frag instanceof LoginPagerFragment
                || frag instanceof OrderHistoryFragment
                || frag instanceof AddressesFragment
                || frag instanceof EditAddressFragment
                || frag instanceof ProfileFragment
                || frag instanceof OrderHistoryDetailsFragment)) {
            if (contentFrameLeft != null){
                removeAllFragmentsInBackStackFromMyAccount();
                fragmentManager.popBackStack();
                if (MainFragment.MainButtonType.loyalty_card == mainFragment.checkWhichButtonIsSelected() && getClient() == null) {
                    mainFragment.onBrowseClick();
                }
            }
        } else {
            // Otherwise cart screens are cleared, an in-restaurant screen gets onPause called on
            // it, and either the flavor's logged-in screen or the login pager is pushed.
            removeAllFragmentsInBackStackFromCart();
            if (frag instanceof InRestaurantFragment) {
                frag.onPause();
            }
            DirectAbstractFragment fragment;
            if (getDirectApp().getClient() != null) {
                fragment = FlavorUtils.getUserClickFragment();
            }else{
                fragment = new LoginPagerFragment();
            }
            addFragment(fragment);
        }
    }

    /**
     * Pops while the top of the content frame is an account sub-screen (history, history details,
     * addresses, address editor, profile), stopping at the first other fragment or an empty frame.
     * popBackStackImmediate makes each pop visible to the next lookup.
     */
    public void removeAllFragmentsInBackStackFromMyAccount() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment;
        while ((fragment = supportFragmentManager.findFragmentById(R.id.content_frame)) != null && (fragment instanceof OrderHistoryFragment
                || fragment instanceof OrderHistoryDetailsFragment
                || fragment instanceof AddressesFragment
                || fragment instanceof EditAddressFragment
                || fragment instanceof ProfileFragment)) {
            supportFragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Same loop for cart screens; an address editor counts only when it was opened from the cart.
     */
    public final void removeAllFragmentsInBackStackFromCart() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment;

        while ((fragment = supportFragmentManager.findFragmentById(R.id.content_frame)) != null
                && (fragment instanceof CartDetailsFragment
                    || fragment instanceof CartSummaryFragment
                    || fragment instanceof CartAddressListFragment
                    || (fragment instanceof EditAddressFragment && ((EditAddressFragment)fragment).isFromCart()))) {
            supportFragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Drawer items map either to MainFragment buttons or to screens opened directly; the drawer
     * closes after any item, and returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_browse) {
            mainFragment.checkItem(MainFragment.MainButtonType.browse);
        } else if (id == R.id.nav_promotions) {
            setVisibleOfCartButton(View.GONE);
            // Promotions load a web page as the new root, replacing the whole stack.
            fragment = ReservationWebViewFragment.newInstance(WebViewLinks.BAFRA_PROMOTIONS);
            clearFragmentsBackStack();
            addNewFragmentAndCheckLeftFrame();
        } else if (id == R.id.nav_award) {
            setVisibleOfCartButton(View.GONE);
            navigateToCatalogOfAwardsWebView();
        } else if (id == R.id.nav_loyalty_card) {
            mainFragment.checkItem(MainFragment.MainButtonType.loyalty_card);
        } else if (id == R.id.nav_in_restaurant) {
            openInRestaurantFragment();
        } else if (id == R.id.nav_booking) {
            mainFragment.checkItem(MainFragment.MainButtonType.reservation);
        } else if (id == R.id.nav_profile) {
            injectMyAccount();
        } else if (id == R.id.nav_logout) {
            onLogoutClick();
        } else if (id == R.id.nav_about) {
            // About opens the app URL in an external viewer through ACTION_VIEW.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url)));
            startActivity(webIntent);
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public void openInRestaurantFragment() {
        mainFragment.checkItem(MainFragment.MainButtonType.in_restaurant);
    }

    /**
     * Picks how to find locations: a given business id fetches that business's locations without a
     * position; a flavor default search uses the configured business id and type; otherwise the
     * last known device location is used when location permission is granted. No permission, no
     * cached fix or a failed lookup all open the manual address search instead. Results arrive in
     * successLocations or the failure callbacks.
     */
    public final void openAddressFragment(DirectMode mode, boolean promotion, String businessId) {

        if (businessId != null) {
            subscription = Service.getInstance().getBistroLocationsWithoutLocation(mode, businessId, null, this, promotion);
        } else if (FlavorUtils.searchDefaultLocation()) {
            subscription = Service.getInstance().getBistroLocationsWithoutLocation(mode,Utils.getBusinessId(this), Utils.getBusinessType(this), this, promotion);
        }else {

            try {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                    // getLastLocation may succeed with null when the device has no cached fix;
                    // that case falls back to manual search.
                    fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                        if (location != null) {

                            subscription = Service.getInstance().getBistroLocationsForLocation(location, mode, Utils.getBusinessId(this), Utils.getBusinessType(this), this, promotion);
                        } else {
                            openAddressFragmentForSearch(mode, promotion, true);
                        }
                    }).addOnFailureListener(e -> openAddressFragmentForSearch(mode, promotion, true));
                } else {
                    openAddressFragmentForSearch(mode, promotion, true);
                }
            }catch (Exception e){
                e.toString();
            }
          }
    }

    /**
     * Removes only a categories list; any other left-frame fragment, such as MainFragment, stays.
     */
    public void removeCategoriesFragmentFromLeftFrame(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame_left);

        if (fragment instanceof CategoriesFragment) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the fragment held in the field. In two-pane it replaces the content frame with no
     * back-stack entry, after removing the left categories list; in single pane it goes through
     * addFragment, which records a back-stack entry.
     */
    public final void addNewFragmentAndCheckLeftFrame() {
        if (contentFrameLeft != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            removeCategoriesFragmentFromLeftFrame(fragmentManager);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        } else {
            addFragment(fragment);
        }
    }

    public void checkBrowse() {
        mainFragment.checkItem(MainFragment.MainButtonType.browse);
    }

    /**
     * Address search for the given mode; isSearching becomes the request-location flag. The stack
     * is cleared first, so this screen becomes the root.
     */
    public void openAddressFragmentForSearch(DirectMode mode, boolean promotion, boolean isSearching) {
        fragment = new SelectAddressFragment();
        fragment.setMode(mode);
        fragment.setPromotion(promotion);
        ((SelectAddressFragment) fragment).setRequestLocation(isSearching);
        clearFragmentsBackStack();
        addNewFragmentAndCheckLeftFrame();
    }

    /**
     * Promotion results open an items list across all returned locations, with mode defaulting to
     * delivery when null, pushed onto the current stack. Other results clear the stack and make a
     * locations list the new root with the given mode, which may be null.
     */
    @Override
    public void successLocations(List<BistroLocation> locations, Coordinates coordinates,DirectMode directMode,boolean promotion) {

        if (promotion){
            fragment = new ItemsFragment();
            ((ItemsFragment)fragment).setBistroLocations(locations);
            ((ItemsFragment)fragment).setCoordinates(coordinates);
            fragment.setMode(directMode == null ? DirectMode.delivery : directMode);
            fragment.setPromotion(true);
            ((ItemsFragment)fragment).setShowPromotion(true);
            addFragment(fragment);
        }else{
            clearFragmentsBackStack();

            fragment = new LocationsFragment();

            ((LocationsFragment) fragment).setLocationList(locations);

            ((LocationsFragment) fragment).setCoordinates(coordinates);

            fragment.setMode(directMode);
            addNewFragmentAndCheckLeftFrame();
        }
    }

    /**
     * Same as the non-promotion path of successLocations, with room data attached and the mode
     * fixed to in_restaurant.
     */
    public void openLocationForTables(List<BistroLocation> locations, Coordinates coordinates, List<LocationWithRoomContainer> locationWithRoomContainers){
        clearFragmentsBackStack();

        fragment = new LocationsFragment();

        ((LocationsFragment) fragment).setLocationList(locations);

        ((LocationsFragment) fragment).setCoordinates(coordinates);
        ((LocationsFragment) fragment).setLocationWithRoomContainers(locationWithRoomContainers);

        fragment.setMode(DirectMode.in_restaurant);
        addNewFragmentAndCheckLeftFrame();
    }

    /**
     * Server-reported failure: falls back to manual address search, and MainFragment checks the
     * message for token errors.
     */
    @Override
    public void failedLocations(String message, String type) {
        failedPullLocations();

        if (mainFragment != null){
            mainFragment.checkTokenError(message);
        }
    }

    @Override
    public void failureLocations(Throwable throwable) {
        failedPullLocations();
    }

    /**
     * The stack is cleared first, so the address screen is the only entry; unlike
     * openAddressFragmentForSearch, no mode is set on it.
     */
    public final void failedPullLocations() {
        clearFragmentsBackStack();
        fragment = new SelectAddressFragment();
        addFragment(fragment);
    }

    /**
     * Shown without a back-stack entry. On two-pane layouts MainFragment goes to the left frame,
     * otherwise fragments replace the content frame; either way tagged with their full class name,
     * which is the tag used to find MainFragment again.
     */
    public void injectFragment(DirectAbstractFragment fragment) {
        // Recorded as the last fragment even when null; only the content-frame branch below checks
        // for null.
        this.fragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // In two-pane, MainFragment lives in the left frame; anything else, including MainFragment
        // on a phone, replaces the content frame. No back-stack entry is recorded, so back does
        // not return to the replaced screen.
        if (contentFrameLeft != null && fragment instanceof MainFragment) {
            fragmentManager.beginTransaction().replace(R.id.content_frame_left, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            if (fragment != null) {
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment,fragment.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Pushes a fragment with a back-stack entry, with special cases by type and layout. Tags here
     * are simple class names, unlike the full names used by injectFragment.
     */
    public void addFragment(DirectAbstractFragment fragment) {
        // A second address editor is ignored while the last fragment is an address editor that is
        // still added.
        if (fragment instanceof EditAddressFragment && this.fragment != null && this.fragment.isAdded() && this.fragment.getClass().equals(fragment.getClass())){
            return;
        }
        //        To view last added fragment
        this.fragment = fragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Two-pane categories go to the left frame, replacing any earlier categories list; these
        // transactions have no back-stack entry, so back does not undo them.
        if (contentFrameLeft != null && fragment instanceof CategoriesFragment) {
            DirectAbstractFragment fragment1 = (DirectAbstractFragment) supportFragmentManager.findFragmentById(R.id.content_frame_left);
            if (fragment1 instanceof CategoriesFragment) {
                supportFragmentManager.beginTransaction()
                        .remove(fragment1)
                        .commitAllowingStateLoss();
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.content_frame_left, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else if (contentFrameLeft != null && fragment instanceof ItemsFragment) {
            Fragment fragmentLast = supportFragmentManager.findFragmentById(R.id.content_frame);
            if (fragmentLast instanceof ItemsFragment){
                if (!((ItemsFragment) fragmentLast).isShowPromotion()){
                    supportFragmentManager.popBackStackImmediate();
                }
            }

            supportFragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.toString())
                    .commitAllowingStateLoss();
        } else {
            if (fragment != null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Cart: slides in on two-pane, pops an account or login screen off the top, then
                // copies room, table, mode and promotion flag from the screen now beneath,
                // overwriting values the caller set. Example: a cart opened from an in-restaurant
                // screen inherits that screen's room and table.
                if (fragment instanceof CartFragment){
                    if (contentFrameLeft != null) {
                        transaction.setCustomAnimations(R.anim.anim_right_to_left, R.anim.anim_left_to_right, R.anim.anim_right_to_left, R.anim.anim_left_to_right);
                    }

                    Fragment lastFragment = supportFragmentManager.findFragmentById(
                            R.id.content_frame);

                    if (lastFragment instanceof MyAccountFragment
                            || lastFragment instanceof LoginPagerFragment) {
                        supportFragmentManager.popBackStackImmediate();
                    }

                    DirectAbstractFragment directAbstractFragment = (DirectAbstractFragment) getSupportFragmentManager().findFragmentById(
                            R.id.content_frame);

                    if (directAbstractFragment != null) {
                        fragment.setRoom(directAbstractFragment.getRoom());
                        fragment.setTable(directAbstractFragment.getTable());
                        fragment.setMode(directAbstractFragment.getMode());
                        fragment.setPromotion(directAbstractFragment.isPromotion());
                    }
                }else if (contentFrameLeft != null){
                    if (fragment instanceof MyAccountFragment
                            || fragment instanceof LoginPagerFragment){
                        transaction.setCustomAnimations(R.anim.anim_right_to_left, R.anim.anim_left_to_right, R.anim.anim_right_to_left, R.anim.anim_left_to_right);

                        Fragment lastFragment = supportFragmentManager.findFragmentById(
                                R.id.content_frame);

                        if (lastFragment instanceof CartFragment) {
                            supportFragmentManager.popBackStack();
                        }
                    }
                }

                // Skipped once onDestroy has started. The back-stack name is the fragment's
                // toString.
                if (!isDestroyed())
                transaction.add(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.toString()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The badge shows the session cart's item count. With no session but a logged-in client and a
     * location, it asks the server for the cart and shows 0 for now; successCart then creates the
     * session through setCurrentCart, which calls this again with the real count. Zero hides the
     * badge.
     */
    public void refreshCartItemsSize() {
        if (cartSize != null) {
            int size = 0;

            if (cartSession != null)
                size = cartSession.getCart().getCartItemSize();
            else if (getClient() != null && bistroLocation != null) {
                subscription = Service.getInstance().getCart(getClient(), bistroLocation, AnchorUtils.getClientId(getDirectActivity()), this);
            }

            if (size == 0) {
                cartSize.setVisibility(View.GONE);
            }else{
                // The scale animation plays only when the number changes. Example: badge showing 2
                // and new size 3 animates; size 2 again does not.
                if (!cartSize.getText().equals(String.valueOf(size))) {
                    cartSize.startAnimation(AnimationUtils.loadAnimation(DirectActivity.this, R.anim.scale_animation));
                }
                cartSize.setVisibility(View.VISIBLE);
            }

            cartSize.setText(String.valueOf(size));
        }
    }

    /**
     * Works as a toggle. No client shows a login hint. When a cart-related screen is on top, cart
     * screens are cleared and one more entry popped, closing the cart. Otherwise account screens
     * are cleared and a new cart with the current mode is pushed; if the screen on top listens for
     * cart item removal, the cart reports removals to it.
     */
    public void onCartClick(MenuItem item) {
        Fragment cartFragment = getSupportFragmentManager().findFragmentById(
                R.id.content_frame);

        if (getDirectApp().getClient() == null) {
            getDirectApp().makeSnackbar(coordinatorLayout,R.string.cart_login_info,Snackbar.LENGTH_LONG);
        } else if (cartFragment instanceof CartFragment
                || cartFragment instanceof CartDetailsFragment
                || cartFragment instanceof CartSummaryFragment
                || cartFragment instanceof CartAddressListFragment
                || (cartFragment instanceof EditAddressFragment && ((EditAddressFragment) cartFragment).isFromCart())) {
            removeAllFragmentsInBackStackFromCart();
            getSupportFragmentManager().popBackStack();
        } else {
            removeAllFragmentsInBackStackFromMyAccount();

            fragment = new CartFragment();
            fragment.setMode(currentMode);
            if (cartFragment instanceof OnRemoveCartItemListener)
                ((CartFragment)fragment).setOnCartItemRemovedListener((OnRemoveCartItemListener)cartFragment);
            addFragment(fragment);

        }
    }

    /**
     * Every branch hides the cart first. Loyalty and add-points open the login pager when no
     * client is logged in; add-points also tells the loyalty screen to open its scanner.
     * In-restaurant is rebuilt only when the last fragment is not already an in-restaurant screen.
     * Promotions open the awards catalog web view.
     */
    @Override
    public void onMainItemSelected(MainFragment.MainButtonType buttonType,String businessId) {
        switch (buttonType) {
            case browse:
                setVisibleOfCartButton(View.GONE);
                openAddressFragment(null, false, businessId);
                break;
            case promotions:
                setVisibleOfCartButton(View.GONE);
                navigateToCatalogOfAwardsWebView();
                break;
            case loyalty_card:
                setVisibleOfCartButton(View.GONE);
                if (getDirectActivity().getClient() == null) {
                    fragment = new LoginPagerFragment();
                } else {
                    fragment = new LoyaltyCardFragment();
                }
                clearFragmentsBackStack();
                addNewFragmentAndCheckLeftFrame();
                break;
            case in_restaurant:
                setVisibleOfCartButton(View.GONE);
                if (!(fragment instanceof InRestaurantFragment)) {
                    fragment = new InRestaurantFragment();
                    clearFragmentsBackStack();
                    addNewFragmentAndCheckLeftFrame();
                }
                break;
            case reservation:
                setVisibleOfCartButton(View.GONE);
                openAddressFragment(DirectMode.reservation, false, businessId);
                break;
            case add_points:
                setVisibleOfCartButton(View.GONE);

                if (getDirectActivity().getClient() == null) {
                    fragment = new LoginPagerFragment();
                } else {
                    fragment = new LoyaltyCardFragment();
                }

                // The instanceof test stands for "a client is logged in", since the fragment was
                // chosen from that just above.
                if (!(fragment instanceof LoginPagerFragment)) {
                    ((LoyaltyCardFragment)fragment).setOpenScanner(true);
                }

                clearFragmentsBackStack();
                addNewFragmentAndCheckLeftFrame();
        }
    }

    /**
     * The flavor key is fixed here, so this always loads the same catalog link, then makes it the
     * root screen.
     */
    public final void navigateToCatalogOfAwardsWebView() {
        fragment = ReservationWebViewFragment.newInstance(getCatalogOfAwardUrlByFlavor("bafra"));
        clearFragmentsBackStack();
        addNewFragmentAndCheckLeftFrame();
    }

    @NonNull
    public final String getCatalogOfAwardUrlByFlavor(String flavor) {
        String url = "";
        switch (flavor) {
            case "sigelato":
                url = WebViewLinks.SIGELATO_CATALOG_OF_AWARDS;
                break;
            case "bafra":
                url = WebViewLinks.BAFRA_CATALOG_OF_AWARDS;
                break;
            case "lodolandia":
                url = WebViewLinks.LODOLANDIA_CATALOG_OF_AWARDS;
                break;
        }
        return url;
    }

    public Client getClient() {
        return getDirectApp().getClient();
    }

    /**
     * Stores the client app-wide, then refreshes the drawer label and icons. A non-null client
     * subscribes to its push topic when an anchor response exists; a null client, as in logout,
     * skips that and leaves Sentry with the anonymous short id only.
     */
    public void setClient(Client client) {
        getDirectApp().setClient(client);
        changeClientTextInMenu();
        updateClientIcon();

        if (client != null && anchorResponse != null){
            startFirebaseClient(client);
        }

        getDirectApp().checkDeviceTokenAfterLogin();

        prepareSentryClient(client);
    }

    public DirectApplication getDirectApp() {
        return (DirectApplication) getApplication();
    }

    public void setCurrentMode(DirectMode directMode) {
        this.currentMode = directMode;
    }

    /**
     * Lazily creates one main-looper handler and returns the same instance on later calls.
     */
    public Handler getHandler() {
        if (handler == null){
            handler = new Handler(Looper.getMainLooper());
        }

        return  handler;
    }

    /**
     Check saved token in preferences
     **/
    public void checkPublicToken() {
        // Chooses between a new anchor call and the stored public token by comparing the month and
        // year of the last saved check with now. With nothing saved the default 0 is the epoch
        // date, so on a fresh install the dates differ; the stored token is then also missing, and
        // anchorRequest runs.
        SharedPreferences sharedPreferences = getSharedPreferences(DirectApplication.class.getName(), MODE_PRIVATE);

        Calendar now = Calendar.getInstance();
        Calendar oldDate = Calendar.getInstance();
        long time = sharedPreferences.getLong("last_check_token_date", 0);
        oldDate.setTimeInMillis(time);
        if (now.get(Calendar.MONTH) == oldDate.get(Calendar.MONTH) && now.get(Calendar.YEAR) == oldDate.get(Calendar.YEAR)) {
            anchorRequest();
        } else {
            String token = sharedPreferences.getString("public_token", null);
            if (token != null) {
                Service.setToken(token);
            } else {
                anchorRequest();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Utils.isDeviceConnected(this) && !afterRun)
            checkPublicToken();

        afterRun = false;
    }

    /**
     * Sends client id, device info, model, manufacturer and the app's version name to the anchor
     * endpoint; success lands in onSuccessAnchor, failure in failureAnchor.
     */
    public void anchorRequest() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            subscription = Service.getInstance().anchor(AnchorUtils.getClientId(this), AnchorUtils.buildDeviceInfo(this), Build.MODEL, Build.MANUFACTURER, version,  this,this);
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        }
    }

    /**
     * With a token granted, activates it and the assets path for later requests, caches token,
     * path, short id and the check time (read later by checkPublicToken and prepareSentryClient),
     * tags Sentry with the short id, and passes the messaging registration token to the app for
     * checking. A null access does nothing.
     */
    @Override
    public void onSuccessAnchor(String access, String shortId,String assetsPath) {
        if (access != null) {
            Service.setToken(access);
            Service.setAssetsPath(assetsPath);
//Save public token in cache
            SharedPreferences sharedPreferences = getSharedPreferences(DirectApplication.class.getName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
//Save time of this check
            Calendar calendar = Calendar.getInstance();
            editor.putLong("last_check_token_date", calendar.getTimeInMillis());
//Save token
            editor.putString("public_token", access);
            editor.putString("assets_path", assetsPath);
            editor.putString("short_id", shortId);
//Commit changes
            editor.apply();

            prepareSentryClient(getClient(),shortId);

            // The token fetch is asynchronous; a failed task returns without calling
            // checkDeviceToken.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }
                        // Get messaging registration token
                        String token = task.getResult();
                        getDirectApp().checkDeviceToken(token);
                    });
        }
    }

    @Override
    public void failureAnchor(Throwable throwable) {
        // Shows the connection-error snackbar on the drawer layout.
        Utils.showSnackBarWithConnectionError(drawerLayout,getDirectApp());
    }

    /**
     * Reached from the drawer item and through the click binding on the nav_logout id. Logged-out
     * users get a hint instead, and the drawer closes either way.
     */
    @OnClick(R.id.nav_logout)
    public void onLogoutClick() {
        if (getClient() != null) {
            logOut();
        } else {
            getDirectApp().makeSnackbar(drawerLayout, R.string.login_info, Snackbar.LENGTH_SHORT);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /***
    Log out when the server error message reports an expired or outdated token
    @param errorMessage - server error message to compare
    ***/
    @Override
    public void checkExpiredToken(String token, String errorMessage) {
        checkTokenExpired(errorMessage);
    }

    /**
     * Hides the soft keyboard only when a focused view with a window token exists; otherwise
     * nothing happens.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getWindow().getCurrentFocus() != null && getWindow().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public BistroLocation getBistroLocation() {
        return bistroLocation;
    }

    public void setBistroLocation(BistroLocation bistroLocation) {
        this.bistroLocation = bistroLocation;
    }

    /**
     * Only these two exact strings log out; null or any other message is ignored.
     */
    public void checkTokenExpired(String errorMessage) {
        if ("token_expired".equals(errorMessage) || "token_outdated".equals(errorMessage))

         {
            logOut();
        }
    }

    /**
     * Unsubscribes the push topic first, while client and anchor are still set, since the topic
     * name is built from the client id. Then it clears the stored client, location and cart, the
     * left categories list and the back stack, hides the cart, and signs out of Facebook and
     * Google.
     */
    public final void logOut() {
        getDirectActivity().stopFirebaseClient(getClient());
        getSharedPreferences(DirectApplication.class.getName(), MODE_PRIVATE).edit().remove(getString(R.string.app_name)).apply();
        setClient(null);
        setBistroLocation(null);
        setCurrentCart(null);
        removeCategoriesFragmentFromLeftFrame(getSupportFragmentManager());
        clearFragmentsBackStack();
        setVisibleOfCartButton(View.GONE);

        LoginManager.getInstance().logOut();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getDirectActivity(), gso);

        // Google sign-out runs asynchronously, and its completion does nothing here.
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                task -> {
                });
    }

    /**
     * Resets the Sentry user, then sets a new one carrying the short id when given and, when
     * logged in, the client's email. Example: logged out with a short id gives a user with id
     * only; logged out with no short id leaves no user.
     */
    public final void prepareSentryClient(Client client,String shortId) {
        if (client == null){
            Sentry.setUser(null);
            if (shortId != null){
                User user = new User();
                user.setId(shortId);
                Sentry.setUser(user);
            }
        }
        //User logged in
        else {
            Sentry.setUser(null);
            User user = new User();
            if (shortId != null){
                user.setId(shortId);
            }
            user.setEmail(client.getEmail());
            Sentry.setUser(user);
        }
    }

    /**
     * Same as the two-argument form, but reads the short id that onSuccessAnchor saved in
     * preferences.
     */
    public final void prepareSentryClient(Client client) {
        String shortCode = getSharedPreferences(DirectApplication.class.getName(),MODE_PRIVATE).getString("short_id", null);
        if (client == null){
            Sentry.setUser(null);
            if (shortCode != null){
                User user = new User();
                user.setId(shortCode);
                Sentry.setUser(user);
            }
        }
        //User logged in
        else {
            Sentry.setUser(null);
            User user = new User();
            if (shortCode != null){
                user.setId(shortCode);
            }
            user.setEmail(client.getEmail());
            Sentry.setUser(user);
        }
    }

    /**
     * Only location and cart session are saved, as JSON under their class names, matching what
     * onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (bistroLocation != null)
            outState.putString(BistroLocation.class.getName(),Service.getInstance().getGson().toJson(bistroLocation));

        if (cartSession != null)
            outState.putString(CartSession.class.getName(),Service.getInstance().getGson().toJson(cartSession));
        super.onSaveInstanceState(outState);
    }

    /**
     * The server cart becomes the current session, which refreshes the badge, and its location
     * becomes the current one.
     */
    @Override
    public void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table) {
        setCurrentCart(cart);
        setBistroLocation(bistroLocation);
    }

    /**
     * Empty-cart and failure callbacks leave the activity state unchanged.
     */
    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(String message, String type, BistroLocation bistroLocation, Room room, Table table) {

    }

    @Override
    public void failureCartPulled(Throwable e, BistroLocation bistroLocation, Room room, Table table) {

    }

    /**
     * The topic name is the anchor's server domain, a dash and the client id; stopFirebaseClient
     * rebuilds the same name to unsubscribe. Nothing happens without an anchor response.
     */
    public void startFirebaseClient(Client client){
        if (getAnchorResponse() == null)
            return;
        if (client != null)
            FirebaseMessaging.getInstance().subscribeToTopic(anchorResponse.getServerDomain() + "-" + client.getId().toString());
    }

    public void stopFirebaseClient(Client client){
        if (getAnchorResponse() == null)
            return;
        if (client != null)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(anchorResponse.getServerDomain() + "-" + client.getId().toString());
    }

    public AnchorResponse getAnchorResponse() {
        return anchorResponse;
    }

    /**
     * A non-null response is persisted under the same key onCreate reads. A logged-in client is
     * then subscribed to its push topic.
     */
    public void setAnchorResponse(AnchorResponse anchorResponse) {
        this.anchorResponse = anchorResponse;
        if (this.anchorResponse != null) {
            getDirectActivity().getSharedPreferences(DirectApplication.class.getName(), MODE_PRIVATE)
                    .edit().putString(Constants.Anchor.class.getName(), Service.getInstance().getGson().toJson(anchorResponse)).apply();
        }

        if (getDirectApp().getClient() != null) {
            startFirebaseClient(getDirectApp().getClient());
        }
    }

    /**
     * Passes the login event on to the fragment in the content frame when it is one of the app's
     * base fragments.
     */
    public void onLogged(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (fragment instanceof DirectAbstractFragment){
            ((DirectAbstractFragment)fragment).onLogged();
        }
    }

    public DirectAbstractFragment getFragment() {
        return fragment;
    }

    public void setFragment(DirectAbstractFragment fragment) {
        this.fragment = fragment;
    }

    public Calendar getLastCallWaiterCalendar() {
        return lastCallWaiterCalendar;
    }

    public void setLastCallWaiterCalendar(Calendar lastCallWaiterCalendar) {
        this.lastCallWaiterCalendar = lastCallWaiterCalendar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to REQUEST_LOCATION reaches the address screen; other results are
        // ignored here.
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == RESULT_OK) {
                if (fragment instanceof SelectAddressFragment) {
                    ((SelectAddressFragment) fragment).searchByGPS();
                }
            }
        }
    }

    /**
     * The notified location becomes current. With both item and category ids, the item list is
     * fetched next; with only a category, the stack becomes categories then that category's items;
     * with neither, categories alone. A missing category name becomes an empty string, and the
     * category id must be UUID text.
     */
    @Override
    public void successLocation(BistroLocation bistroLocation, FirebaseContainer firebaseContainer) {
        getDirectActivity().setBistroLocation(bistroLocation);

        if (firebaseContainer.getItemId() != null && firebaseContainer.getCategoryId() != null){
            getItemByNotification(bistroLocation,firebaseContainer);
        }else if (firebaseContainer.getCategoryId() != null){
            clearFragmentsBackStack();
            CategoriesFragment categoriesFragment = new CategoriesFragment();
            getDirectActivity().addFragment(categoriesFragment);

            ItemsFragment itemsFragment = new ItemsFragment();
            Category category = new Category();
            category.setName(firebaseContainer.getCategoryName() != null ? firebaseContainer.getCategoryName() : "");
            category.setId(UUID.fromString(firebaseContainer.getCategoryId()));

            itemsFragment.setCurrentCategory(category);
            addFragment(itemsFragment);
        }else{
            clearFragmentsBackStack();
            addFragment(new CategoriesFragment());
        }
    }

    @Override
    public void failedLocation(String message, String type) {
        checkTokenError(message);
    }

    @Override
    public void failureLocation(Throwable throwable) {
        Utils.showSnackBarWithConnectionError(findViewById(R.id.coordinator_layout),getDirectApp());
    }

    /**
     * Returns true for messages it handles: expired token or disabled device shows a
     * device-disabled snackbar; missing or outdated token requests a new anchor; a cart in payment
     * shows a payment error. Any other message returns false with nothing done.
     */
    public boolean checkTokenError(String message){
        switch (message){
            case "token_expired":
            case "device_disabled":
                DirectApplication directApplication = getDirectApp();
                if (directApplication != null)
                    directApplication.makeSnackbar(findViewById(R.id.coordinator_layout),R.string.error_device_disabled,Snackbar.LENGTH_LONG);

                return true;
            case "missing_token":
            case "token_outdated":
                DirectActivity directActivity = getDirectActivity();
                if (directActivity != null)
                    directActivity.anchorRequest();

                return true;
            case "cart_during_payment":
                DirectApplication directApp = getDirectApp();
                if (directApp != null)
                    directApp.makeSnackbar(findViewById(R.id.coordinator_layout),R.string.payment_cart_error,Snackbar.LENGTH_LONG);

                return true;
        }

        return false;
    }

    /**
     * Looks up the notified item by id; if found, rebuilds the stack as categories, that
     * category's items, and a details screen chosen by whether it is a single item or an item set.
     * If not found, nothing changes.
     */
    @Override
    public void successItemPulled(List<AbstractItem> items, FirebaseContainer firebaseContainer) {
        AbstractItem abstractItem = findItem(items,firebaseContainer.getItemId());

        if (abstractItem != null){
            clearFragmentsBackStack();
            CategoriesFragment categoriesFragment = new CategoriesFragment();
            getDirectActivity().addFragment(categoriesFragment);

            ItemsFragment itemsFragment = new ItemsFragment();
            Category category = new Category();
            category.setName(firebaseContainer.getCategoryName() != null ? firebaseContainer.getCategoryName() : "");
            category.setId(UUID.fromString(firebaseContainer.getCategoryId()));

            itemsFragment.setCurrentCategory(category);
            addFragment(itemsFragment);

            if (abstractItem instanceof Item) {
                ItemDetailsFragment itemDetailsFragment = new ItemDetailsFragment();
                itemDetailsFragment.setCurrentItem((Item) abstractItem);
                addFragment(itemDetailsFragment);
            }else if (abstractItem instanceof ItemSet){
                ItemSetDetailsFragment itemSetDetailsFragment = new ItemSetDetailsFragment();
                itemSetDetailsFragment.setCurrentItemSet((ItemSet) abstractItem);
                addFragment(itemSetDetailsFragment);
            }
        }
    }

    /**
     * Linear scan comparing id with each item's UUID text; returns the first match or null. id
     * must be non-null.
     */
    public final AbstractItem findItem(List<AbstractItem> items, String id) {
        for (AbstractItem item : items) {
            if (id.equals(item.getId().toString())) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void failedItemPulled(String message, String type) {
        checkTokenError(type);
    }

    @Override
    public void failureItemPulled(Throwable throwable) {
        Utils.showSnackBarWithConnectionError(findViewById(R.id.coordinator_layout),getDirectApp());
    }

    /**
     * Returns itself for the interface method, so code written against the listener interfaces can
     * reach this activity.
     */
    @Override
    public DirectActivity getDirectActivity() {
        return this;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Reads the JSON written by savePreferredUserAddress from the package-name preferences; null
     * when nothing was ever saved.
     */
    public Address getPreferredUserAddress(){
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        if (sharedPreferences.contains("preferred_address")){
            return Service.getInstance().getGson().fromJson(sharedPreferences.getString("preferred_address",null),Address.class);
        }

        return null;
    }

    public void savePreferredUserAddress(Address address){
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("preferred_address",Service.getInstance().getGson().toJson(address)).apply();
    }

    /**
     * Keeps the saved preferred address in step with the server list: if an equal entry is
     * present, the stored copy is replaced with the list's object; otherwise the preference is
     * removed. The cart session's addresses are then checked the same way. Equality is
     * Address.equals.
     */
    public void checkPreferredUserAddress(List<Address> addresses){
        Address address = getPreferredUserAddress();

        if (address != null){
//            Check if is still in saved list
            if (addresses.contains(address)){
                // Rewriting with the list's object stores its current field values under the same
                // preference key.
                for (Address localAddress : addresses){
                    if (localAddress.equals(address)){
//                    update address object
                        savePreferredUserAddress(localAddress);
                    }
                }
            }else //Else remove preferred address
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().remove("preferred_address").apply();
        }

//       Update user delivery address
        checkCartSessionUserAddress(addresses);
    }

    /**
     * check delivery cart address and check if those are still saved/exists in db
     * @param addresses list of user addresses
     */
    public final void checkCartSessionUserAddress(List<Address> addresses) {
        // Delivery and invoice addresses are checked separately: null stays null, an address with
        // an equal entry in the list is swapped for that entry, and a missing one is cleared.
        // Example: list [A2, C] with A2 equal to delivery A gives delivery A2; invoice B not in
        // the list becomes null.
        if (cartSession != null){
            Address address = cartSession.getDeliveryAddress();

            //            Check if is still in saved list
            if (address != null) {
                if (addresses.contains(address)){
                    for (Address localAddress : addresses){
                        if (localAddress.equals(address)){
//                    update address object
                            cartSession.setDeliveryAddress(localAddress);
                        }
                    }
                }else //Else remove delivery address
                    cartSession.setDeliveryAddress(null);
            }

            address = cartSession.getInvoiceAddress();

            //            Check if is still in saved list
            if (address != null) {
                if (addresses.contains(address)){
                    for (Address localAddress : addresses){
                        if (localAddress.equals(address)){
//                    update address object
                            cartSession.setInvoiceAddress(localAddress);
                        }
                    }
                }else //Else remove invoice address
                    cartSession.setInvoiceAddress(null);
            }
        }
    }

    public final void prepareMenuItems() {
        setMenuItemsFont(CustomeSans.DrawerCustomTypeface.medium);
    }

    /**
     * Wraps each top-level drawer title in a span over its whole length carrying the chosen
     * typeface; submenu items are not touched.
     */
    public final void setMenuItemsFont(CustomeSans.DrawerCustomTypeface typeface) {
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem mi = navigationView.getMenu().getItem(i);
            SpannableStringBuilder mNewTitle = new SpannableStringBuilder(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", CustomeSans.getInstance(this).getTypeFace(typeface)), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mi.setTitle(mNewTitle);
        }
    }

    /**
     * Toolbar tap: looks MainFragment up by tag when the field is null, then shows it through
     * injectFragment.
     */
    public View.OnClickListener menuToolbarEvent = view -> {
        if (mainFragment == null)
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        injectFragment(mainFragment);
    };

    /**
     * Pushes and shrinks the content as the drawer slides, then adjusts the logout entry for the
     * current login state.
     */
    public final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

            // Example: slideOffset 0.5 with a 300 px drawer shifts the content 150 px and scales
            // it to 1 - 0.5 × 0.15 = 0.925; fully open gives 0.85.
            float moveFactor = (navigationView.getWidth() * slideOffset);
            float slideScale = 1- slideOffset * 0.15f;

            coordinatorLayout.setTranslationX(moveFactor);
            coordinatorLayout.setScaleY(slideScale);
            coordinatorLayout.setScaleX(slideScale);

            // While the nav_logout view is not GONE, it is shown for a logged-in client and made
            // invisible otherwise; once it is GONE, the drawer menu item of that id is toggled
            // instead.
            int logoutVisibility = findViewById(R.id.nav_logout).getVisibility();

            if (logoutVisibility != View.GONE) {
                if (getClient() != null) {
                    findViewById(R.id.nav_logout).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.nav_logout).setVisibility(View.INVISIBLE);
                }
            }else {
                NavigationView navigationView =  (NavigationView) drawerView;
                MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_logout);
                menuItem.setVisible(getClient() != null ? true : false);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };
}
