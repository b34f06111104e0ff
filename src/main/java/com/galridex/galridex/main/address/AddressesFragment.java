/*
 * Screen that lists the client's saved addresses and shows a map of those that have coordinates.
 * The list is fetched from Service when the view is created and on each swipe refresh, and the
 * result arrives in the OnAddressesPulled callbacks. Changes come from two places: the Service
 * removal callbacks and the OnAddressListUpdateListener callbacks from EditAddressFragment. Each
 * change edits the adapter's list, notifies it, and then runs checkAddresses or showMap to switch
 * between the list and the empty view and redraw the markers. Removal runs from the adapter
 * snackbar to onAddressRemoveClick, then Service.removeAddress, then successRemoved, then
 * removeAddressFromList.
 */
package com.galridex.galridex.main.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.interfaces.OnAddressRemoved;
import com.galridex.galridex.api.interfaces.OnAddressesPulled;
import com.galridex.galridex.browse.locations.maps.MapWindowAdapter;
import com.galridex.galridex.main.address.interfaces.OnAddressListUpdateListener;
import com.galridex.galridex.main.address.interfaces.OnAddressRemoveClickListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.FloatingActionButtonScroll;
import com.galridex.galridex.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class AddressesFragment extends DirectAbstractFragment implements OnAddressesPulled, OnAddressRemoveClickListener, OnAddressRemoved,
        OnAddressListUpdateListener, SwipeRefreshLayout.OnRefreshListener, OnMapReadyCallback {

    /**
     * AddressAdapter
     */
    public AddressesAdapter adapter;

    /**
     * Fields are package-private so AddressesFragment_ViewBinding can assign them; they are null
     * until ButterKnife.bind runs.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Second refresh layout shown in place of the list when it is empty, so the user can still
     * pull to reload.
     */
    @BindView(R.id.swipe_refresh_empty)
    SwipeRefreshLayout swipeRefreshLayoutEmpty;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * View of this fragment
     */
    public View view;

    @BindView(R.id.viewMap)
    MapView mapView;

    @BindView(R.id.map)
    View mapContainer;

    public AddressesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_addresses, container, false);
        // Must run before any bound view is used; the code below relies on every @BindView field
        // being set.
        ButterKnife.bind(this, view);

        // recycler
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDirectActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Attaches the FAB to the list's scroll events through FloatingActionButtonScroll.
        recyclerView.addOnScrollListener(new FloatingActionButtonScroll(fab));


        // adapter
        adapter = new AddressesAdapter(getDirectActivity(), this, this);
        // Starts from an empty list so getItemCount, checkAddresses and showMap have a non-null
        // list before the first fetch returns.
        adapter.setAddressList(new ArrayList());
        recyclerView.setAdapter(adapter);

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Both layouts share one listener, so pulling either one calls onRefresh and then
        // fetchAddresses.
        swipeRefreshLayoutEmpty.setOnRefreshListener(this);
        // Runs each time the view is recreated, not just once per fragment.
        fetchAddresses();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the list is usually still empty, so the map stays hidden until
        // successAddressesPulled calls showMap through checkAddresses.
        showMap();
    }

    /**
     * Requests the client's addresses from the API; the result arrives in the OnAddressesPulled callbacks.
     */
    public final void fetchAddresses() {
        // set refreshing
        swipeRefreshLayout.setRefreshing(true);
        Client client = getDirectActivity().getClient();
        if (client != null) {
            // The request handle is kept in the inherited subscription field, replacing any
            // earlier one.
            subscription = Service.getInstance().getAddresses(client,
                    AnchorUtils.getClientId(getDirectActivity()), this);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayoutEmpty.setRefreshing(false);
        }
    }

    @Override
    public void successAddressesPulled(final List<Address> addressList) {
        // The activity null check guards only this call; the adapter and layout updates below
        // still run.
        if (getDirectActivity() != null) {
            getDirectActivity().checkPreferredUserAddress(addressList);
        }
        // The adapter now holds the returned list itself, and onAddressAddToList later adds to it
        // in place, so this list must be mutable.
        adapter.setAddressList(addressList);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);

        swipeRefreshLayoutEmpty.setRefreshing(false);
        // Switches between the list and the empty view for the new size, then redraws the map.
        checkAddresses();
    }

    @Override
    public void failedAddressPulled(final String error, final String message) {
        checkTokenError(message);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
    }

    @Override
    public void failureAddressPulled(Throwable throwable) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    /**
     * Reached only from the adapter's snackbar action. A null client or address sends no request.
     */
    @Override
    public void onAddressRemoveClick(Address address) {
        Client client = getDirectActivity().getClient();
        if (client != null && address != null) {
            subscription = Service.getInstance().removeAddress(address, client, AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    /**
     * Runs only after the server confirms removal; the local list is not touched before that.
     */
    @Override
    public void successRemoved(Address address) {
        removeAddressFromList(address);
    }

    @Override
    public void failedRemoved(String error, String message) {
        // The failure snackbar is shown only when checkTokenError returns false and the app is
        // still reachable.
        if (!checkTokenError(error) && getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.address_removed_failure, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Shared by the server removal callback and the edit screen's remove callback. It drops every
     * equal entry, refreshes the list and the empty-state/map, and then confirms with a snackbar.
     */
    public final void removeAddressFromList(Address address) {
        adapter.removeAddressFromList(address);
        adapter.notifyDataSetChanged();
        checkAddresses();
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.address_removed_done, Snackbar.LENGTH_LONG);
        }
    }

    public final void checkAddresses() {
        // An empty list shows the empty refresh layout instead of the RecyclerView. showMap below
        // then hides the map as well, because no address has coordinates.
        if (adapter.getAddressList().size() == 0) {
            //set Visible refreshing with NO ADDRESSES text
            swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        showMap();
    }


    @Override
    public void failureRemoved(Throwable throwable) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void onAddressAddToList(Address address) {
        // Appends to the end of the list instance the adapter already holds, so no setAddressList
        // call is needed.
        adapter.getAddressList().add(address);
        adapter.notifyDataSetChanged();
        checkAddresses();
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(getView(), R.string.address_created_done, Snackbar.LENGTH_LONG);
        }

    }


    @Override
    public void onAddressRemoveFromList(Address address) {
        removeAddressFromList(address);
    }

    @Override
    public void onAddressUpdateInList(Address address) {
        // The entry count does not change, so checkAddresses is skipped. showMap still runs
        // because the new coordinates may move, add or remove a marker.
        adapter.changeAddressInList(address);
        adapter.notifyDataSetChanged();
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(getView(), R.string.address_updated_done, Snackbar.LENGTH_LONG);
        }
        showMap();
    }

    @Override
    public void onRefresh() {
        fetchAddresses();
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        // The editor is opened without setCurrentAddress, unlike the card and marker taps, which
        // pass the tapped address.
        final EditAddressFragment editAddressFragment = new EditAddressFragment();
        editAddressFragment.setOnAddressListUpdateListener(this);
        getDirectActivity().addFragment(editAddressFragment);
    }

    @Override
    public void checkExpiredToken(String error, String message) {
        getDirectActivity().checkTokenExpired(message);
    }

    public final void showMap() {
        // The map is shown only when at least one address has both latitude and longitude.
        if (adapter != null && adapter.getAddressList() != null && hasAddress(adapter.getAddressList())) {
            mapContainer.setVisibility(View.VISIBLE);
            // Each call runs the MapView lifecycle calls again and requests the map, so onMapReady
            // redraws all markers after every list change.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        } else {
            mapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first address with both coordinates; an empty list returns false.
     */
    public final boolean hasAddress(final List<Address> addressList) {
        for (Address address : addressList) {
            if (address.getLatitude() != null && address.getLongitude() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        final List<Address> addresses = adapter.getAddressList();
        // Clears the markers from the previous call so repeated showMap calls do not stack
        // duplicates.
        googleMap.clear();
        googleMap.setInfoWindowAdapter(new MapWindowAdapter(getDirectActivity()));
        // markers used to build the camera bounds
        final List<Marker> markerList = new ArrayList<>();
        BitmapDescriptor icon = Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_store_24px, R.color.colorPrimary);
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                final Address address = addresses.get(i);
                if (address.getLatitude() != null && address.getLongitude() != null) {
                    final LatLng latLng =
                            new LatLng(address.getLatitude(), address.getLongitude());

                    // The snippet holds i, the index in the full address list, not the index in
                    // markerList. For example, with [A without coordinates, B with coordinates],
                    // B's marker gets snippet "1", and its info window later opens
                    // addresses.get(1), which is B.
                    final Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(icon)
                            .title(address.getFullStreet())
                            .snippet(String.valueOf(i)));
                    markerList.add(marker);
                }
            }
        }
        // The camera is moved only when there is at least one marker; otherwise it keeps its
        // current position.
        if (!markerList.isEmpty()) {
            LatLngBounds.Builder centerBuilder = new LatLngBounds.Builder();
            for (Marker marker : markerList) {
                centerBuilder.include(marker.getPosition());
            }
            // Keeps 30dp between the outermost markers and the map edge once the dp value is
            // converted to pixels.
            int padding = Utils.convertDpToPixel(30, getDirectActivity());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(centerBuilder.build(), padding));
            // Once the map has loaded, zooms out one level from the fitted bounds.
            googleMap.setOnMapLoadedCallback(() -> googleMap.animateCamera(CameraUpdateFactory.zoomOut()));
        }

        // the marker snippet holds the address index in the list
        googleMap.setOnInfoWindowClickListener((marker -> {
            // Turns the snippet written above back into the index into the list that was captured
            // when the map was drawn.
            int position = Integer.parseInt(marker.getSnippet());
            if (position < 0) {
                return;
            }
            DirectActivity activity = getDirectActivity();
            final EditAddressFragment editAddressFragment = new EditAddressFragment();
            editAddressFragment.setOnAddressListUpdateListener(this);
            if (addresses != null) {
                final Address address = addresses.get(position);
                editAddressFragment.setCurrentAddress(address);
            }
            activity.addFragment(editAddressFragment);

        }));


    }
}
