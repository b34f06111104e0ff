/*
 * Shows the locations screen: it builds a LocationsAdapter from the list, coordinates and mode set
 * before onCreateView, shows the geocoded city in a clickable label and opens a map from the
 * floating button. Picking a location, directly or after a cart result, goes through
 * onGoIntoLocation. That method stores the location on the activity and opens either a reservation
 * screen or the categories screen with the matching room and table. Only the coordinates survive
 * recreation, saved as JSON in the instance state under the class name.
 */
package com.galridex.galridex.browse.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.api.beans.locations.room.LocationWithRoomContainer;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnCoordinatesPulled;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.ReservationFragment;
import com.galridex.galridex.browse.locations.maps.MapsFragment;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.FlavorUtils;
import com.galridex.galridex.utils.FloatingActionButtonScroll;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class LocationsFragment extends DirectAbstractFragment implements OnCoordinatesPulled, OnLocationSelectListener, OnCartPulled {

    /**
     * Handed by reference to the adapter and to the map fragment, so both work on the same list
     * object.
     */
    public List locationList = new ArrayList<>();
    public Coordinates coordinates;
    /**
     * Pairs of location with room and table, searched by location id when entering a location.
     */
    public List<LocationWithRoomContainer> locationWithRoomContainers;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.location_label)
    TextView locationLabel;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    public View view;

    /**
     * The values set here are read in onCreateView when the adapter is built, so they are set
     * before the view is created.
     */
    public void setLocationList(List<BistroLocation> locationList) {
        this.locationList = locationList;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setLocationWithRoomContainers(List<LocationWithRoomContainer> locationWithRoomContainers) {
        this.locationWithRoomContainers = locationWithRoomContainers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key that onSaveInstanceState writes; without it, whatever setCoordinates stored is
        // kept.
        if (savedInstanceState != null && savedInstanceState.containsKey(LocationsFragment.class.getName()))
            coordinates = Service.getInstance().getGson().fromJson(savedInstanceState.getString(LocationsFragment.class.getName()), Coordinates.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_locations, container, false);
        // Binding has to happen before recyclerView, locationLabel and fab are used below.
        ButterKnife.bind(this, view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getDirectActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The listener is added here and removed in onDestroy; getFragmentManager can be null when
        // the fragment is not attached.
        if (getFragmentManager() != null)
            getFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
        LocationsAdapter locationsAdapter = new LocationsAdapter(getDirectActivity(), this, mode, coordinates);
        locationsAdapter.setLocationList(locationList);

        recyclerView.setAdapter(locationsAdapter);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // With coordinates the city is fetched asynchronously and arrives in geoCoded; without
        // them the label shows the unknown-location text only when the flavor searches a default
        // location.
        if (coordinates != null) {
            Service.getInstance().getCity(coordinates, getDirectActivity(), this);
        } else if (FlavorUtils.searchDefaultLocation()) {
            //set default location text
            locationLabel.setVisibility(View.VISIBLE);
            locationLabel.setText(getString(R.string.location_label_unknown));
        }

        recyclerView.addOnScrollListener(new FloatingActionButtonScroll(fab));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getFragmentManager() != null)
            getFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
    }

    @OnClick(R.id.location_label)
    public void labelClicked() {
        // Opens address search with the current mode and promotion so another location can be
        // picked.
        getDirectActivity().openAddressFragmentForSearch(mode, promotion, false);
    }

    /**
     * The city comes from an asynchronous call that can finish after the fragment is detached, so
     * the label is updated only while the fragment is added.
     */
    @Override
    public void geoCoded(String city) {
        //check if fragment is added
        if (isAdded()) {
            //set location label
            locationLabel.setVisibility(View.VISIBLE);
            locationLabel.setText(city);
        }
    }

    /**
     * Adapter tap handler: stores the location on the activity and enters it.
     */
    @Override
    public void onLocationSelect(BistroLocation bistroLocation) {
        final DirectActivity activity = getDirectActivity();
        getDirectActivity().setBistroLocation(bistroLocation);

        onGoIntoLocation(activity, bistroLocation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only coordinates are saved; the location list and room containers are not part of the
        // saved state.
        if (coordinates != null) {
            outState.putString(LocationsFragment.class.getName(), Service.getInstance().getGson().toJson(coordinates));
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Reservation mode opens a ReservationFragment and hides the cart button. Any other mode first
     * looks up this location's room and table, then opens CategoriesFragment with them and shows
     * the cart button. Both paths log an analytics event named after the path.
     */
    public final void onGoIntoLocation(DirectActivity activity, BistroLocation bistroLocation) {
        getDirectActivity().setBistroLocation(bistroLocation);
        if (DirectMode.reservation == getMode()) {
            DirectAbstractFragment reservationFragment = new ReservationFragment();
            reservationFragment.setMode(getMode());
            activity.addFragment(reservationFragment);
            activity.setVisibleOfCartButton(View.GONE);
            Utils.createAnalyticsEventForBistroLocation(activity, "Reservation", bistroLocation);
        } else {
            //find room and table of this location if this bistro has tables for his location
            findLocationWithRoom(bistroLocation);

            // findLocationWithRoom runs first so that getTable and getRoom return this location's
            // values; with no match they keep whatever was set earlier.
            DirectAbstractFragment categoriesFragment = new CategoriesFragment();
            categoriesFragment.setMode(getMode());
            categoriesFragment.setTable(getTable());
            categoriesFragment.setRoom(getRoom());
            activity.addFragment(categoriesFragment);
            activity.setVisibleOfCartButton(View.VISIBLE);
            Utils.createAnalyticsEventForBistroLocation(activity, "Browse", bistroLocation);
        }
    }

    /**
     * Matches containers to the location by id without breaking, so with several matches the last
     * one sets table and room; a null container list, location or id leaves both unchanged.
     */
    public final void findLocationWithRoom(BistroLocation bistroLocation) {
        if (locationWithRoomContainers != null && bistroLocation != null && bistroLocation.getId() != null) {
            for (LocationWithRoomContainer tl : locationWithRoomContainers) {
                if (tl.getLocation() != null && bistroLocation.getId().equals(tl.getLocation().getId())) {
                    setTable(tl.getTable());
                    setRoom(tl.getRoom());
                }
            }
        }
    }

    /**
     * Forwards the resume call only when the given fragment is a LocationsFragment.
     */
    @Override
    public void onFragmentResume(Fragment fragment) {
        super.onFragmentResume(fragment);
        if (fragment instanceof LocationsFragment) {
            fragment.onResume();
        }
    }

    /**
     * Stores the pulled cart and location on the activity and refreshes the cart count before
     * entering the location.
     */
    @Override
    public void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table) {
        DirectActivity activity = getDirectActivity();
        activity.setCurrentCart(cart);
        activity.setBistroLocation(bistroLocation);
        activity.refreshCartItemsSize();
        onGoIntoLocation(activity, bistroLocation);
    }

    /**
     * Clears the cart and current location and hides the cart button. onGoIntoLocation then stores
     * the location again and, outside reservation mode, shows the cart button once more.
     */
    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {
        DirectActivity activity = getDirectActivity();
        activity.setCurrentCart(null);
        activity.setBistroLocation(null);
        activity.refreshCartItemsSize();
        activity.setVisibleOfCartButton(View.GONE);
        onGoIntoLocation(activity, bistroLocation);
    }

    /**
     * A connection failure only shows a snackbar and does not enter the location.
     */
    @Override
    public void failureCartPulled(Throwable t, BistroLocation bistroLocation, Room room, Table table) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    /**
     * checkTokenError handles token errors; any other server error is treated like an empty cart,
     * so the user still enters the location.
     */
    @Override
    public void failureCartPulled(String code, String msg, BistroLocation bistroLocation, Room room, Table table) {
        boolean error = checkTokenError(code);
        if (!error)
            emptyCart(bistroLocation, room, table);
    }

    /**
     * Needs a logged-in client; the cart request for the current location reports back through
     * successCart, emptyCart or a failure callback and is kept in subscription.
     */
    @Override
    public void onLogged() {
        if (getDirectActivity().getClient() != null) {
            subscription = Service.getInstance().getCart(getDirectActivity().getClient(),
                                                         getDirectActivity().getBistroLocation(),
                                                         AnchorUtils.getClientId(getDirectActivity()),
                                                         this);
        }
    }

    /**
     * Opens the map with the same list and mode, passing coordinates only when they exist with a
     * latitude.
     */
    @OnClick(R.id.fab)
    public void onFabClick() {
        MapsFragment mapsFragment = new MapsFragment();
        mapsFragment.setLocationList(locationList);
        if (coordinates != null && coordinates.getLatitude() != null && coordinates.getLatitude() != null)
            mapsFragment.setCoordinates(coordinates);
        mapsFragment.setMode(mode);
        getDirectActivity().addFragment(mapsFragment);
    }

    /**
     * Passes token expiry handling to the activity with the server message.
     */
    @Override
    public void checkExpiredToken(String code, String msg) {
        getDirectActivity().checkTokenExpired(msg);
    }
}
