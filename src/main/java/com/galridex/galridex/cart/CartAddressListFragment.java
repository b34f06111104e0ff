/*
 * Lists the client's addresses so one can be picked as the delivery or invoice address during
 * checkout, next to a map that marks each address with coordinates. The caller sets the type, the
 * previous address and the selection listener before onCreateView, which builds the adapter with
 * them and starts the fetch. Results arrive through the OnAddressesPulled callbacks. Adding,
 * editing and removing go through an EditAddressFragment that reports back through
 * OnAddressListUpdateListener, and each change re-runs checkAddresses or showMap. Tapping a
 * marker's info window reports the choice to the listener and pops this fragment off the back
 * stack.
 */
package com.galridex.galridex.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.interfaces.OnAddressesPulled;
import com.galridex.galridex.browse.locations.maps.MapWindowAdapter;
import com.galridex.galridex.main.address.EditAddressFragment;
import com.galridex.galridex.main.address.interfaces.OnAddressListUpdateListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.FloatingActionButtonScroll;
import com.galridex.galridex.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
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

public class CartAddressListFragment extends DirectAbstractFragment implements
    SwipeRefreshLayout.OnRefreshListener, OnAddressesPulled, OnAddressListUpdateListener, OnMapReadyCallback {

  /**
   * Tells the adapter and the listener which address slot is being filled; an invoice pick from
   * the map is refused when the address has no NIP.
   */
  public enum CartAddressSelectType {
    delivery, invoice
  }

  public View view;
  @BindView(R.id.recycler)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.swipe_refresh_empty)
  SwipeRefreshLayout swipeRefreshLayoutEmpty;
  @BindView(R.id.fab)
  FloatingActionButton fab;
  public CartAddressesAdapter adapter;
  @BindView(R.id.viewMap)
  MapView mapView;

  @BindView(R.id.map)
  View mapContainer;

  /**
   * Records whether mapView.onCreate has run, so onCreate runs once per view and pause and destroy
   * reach only a created MapView.
   */
  private boolean mapCreated;

  public OnAddressSelectedListener onAddressSelectedListener;

  /**
   * The address already chosen for this type; picking it again clears the selection.
   */
  public Address previousAddress;

  public CartAddressSelectType type;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * These three setters must run before onCreateView, which copies their values into the adapter
   * once; onMapReady reads the fields directly.
   */
  public void setType(CartAddressSelectType type) {
    this.type = type;
  }

  public void setPreviousAddress(Address previousAddress) {
    this.previousAddress = previousAddress;
  }

  public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
    this.onAddressSelectedListener = listener;
  }


  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_cart_address_list, container, false);

    ButterKnife.bind(this, this.view);

    recyclerView.setHasFixedSize(true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getDirectActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(new FloatingActionButtonScroll(fab));
    adapter = new CartAddressesAdapter(getDirectActivity(), onAddressSelectedListener, type, previousAddress);
    // Starts with an empty list so checkAddresses and showMap can read it before the fetch
    // returns.
    adapter.setAddressList(new ArrayList<>());

    recyclerView.setAdapter(adapter);

    this.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    swipeRefreshLayout.setOnRefreshListener(this);
    // Both the list and the empty-state layout start a new fetch when pulled.
    swipeRefreshLayoutEmpty.setOnRefreshListener(this);

    fetchAddresses();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-runs the map check, which also resumes the MapView when the map is shown.
    showMap();


  }

  @Override
  public void onPause() {
    // The MapView may never have been created if no address had coordinates, so the pause is
    // forwarded only when it was.
    if (mapCreated) {
      mapView.onPause();
    }
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    // Destroys the MapView with the view and resets the flag, so a new view calls onCreate again.
    if (mapCreated) {
      mapView.onDestroy();
      mapCreated = false;
    }
    super.onDestroyView();
  }

  /**
   * With no client no request is made; the spinners stop and the list stays as it was.
   */
  public final void fetchAddresses() {
    swipeRefreshLayout.setRefreshing(true);
    Client client = getDirectActivity().getClient();
    if (client != null) {
      subscription = Service.getInstance().getAddresses(client, AnchorUtils.getClientId(getDirectActivity()), this);
    } else {
      swipeRefreshLayout.setRefreshing(false);
      swipeRefreshLayoutEmpty.setRefreshing(false);
    }
  }

  @Override
  public void successAddressesPulled(List<Address> addressList) {

    if (getDirectActivity() != null) {
      getDirectActivity().checkPreferredUserAddress(addressList);
    }

    adapter.setAddressList(addressList);
    adapter.notifyDataSetChanged();
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayoutEmpty.setRefreshing(false);
    // Switches between the empty state and the list, then refreshes the map.
    checkAddresses();
  }

  @Override
  public void failedAddressPulled(String code, String error) {
    checkTokenError(error);

    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayoutEmpty.setRefreshing(false);
  }

  @Override
  public void failureAddressPulled(Throwable error) {
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayoutEmpty.setRefreshing(false);
    Utils.showSnackBarWithConnectionError(view, getDirectApp());
  }

  @Override
  public void onRefresh() {
    fetchAddresses();
  }

  @OnClick(R.id.fab)
  public void addAddress() {
    EditAddressFragment editAddressFragment = new EditAddressFragment();
    editAddressFragment.setOnAddressListUpdateListener(this);
    // Marks the editor as opened from the cart; its result comes back through onAddressAddToList
    // or the other listener methods.
    editAddressFragment.setFromCart(true);
    getDirectActivity().addFragment(editAddressFragment);
  }


  public final void removeAddressFromList(Address address) {
    adapter.removeAddressFromList(address);
    adapter.notifyDataSetChanged();
    checkAddresses();
    if (getDirectApp() != null) {
      getDirectApp().makeSnackbar(getView(), R.string.address_removed_done, Snackbar.LENGTH_LONG);
    }
  }

  public final void checkAddresses() {
    // An empty list shows the empty-state refresh layout in place of the list, so pull-to-refresh
    // still works.
    if (adapter.getAddressList().size() == 0) {
      swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);

    } else {
      swipeRefreshLayoutEmpty.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }

    showMap();

  }

  @Override
  public void onAddressAddToList(Address address) {
    // The new address is appended to the end of the adapter's list.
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
  public void checkExpiredToken(String errorStatus, String error) {
    getDirectActivity().checkTokenExpired(error);
  }

  @Override
  public void onAddressUpdateInList(Address address) {
    // No checkAddresses call here: an update keeps the count the same, so only the map needs
    // redrawing, for example when coordinates change.
    adapter.changeAddressInList(address);
    adapter.notifyDataSetChanged();
    if (getDirectApp() != null) {
      getDirectApp().makeSnackbar(getView(), R.string.address_updated_done, Snackbar.LENGTH_LONG);
    }
    showMap();
  }

  /**
   * The map is shown only when at least one address has both a latitude and a longitude. This runs
   * on resume and after every list change, resuming the MapView and redrawing markers each time.
   */
  public final void showMap() {
    // The adapter is null until onCreateView has run.
    if (adapter == null || adapter.getAddressList() == null || !hasAddress(adapter.getAddressList())) {
      mapContainer.setVisibility(View.GONE);
      return;
    } else {
      mapContainer.setVisibility(View.VISIBLE);
    }

    if (!mapCreated) {
      // Passing null means no saved map state is restored.
      mapView.onCreate(null);
      mapCreated = true;
    }
    mapView.onResume();
    // Each call requests the map again, so onMapReady redraws every marker from the current list.
    mapView.getMapAsync(this);
  }

  /**
   * Returns true at the first address with both coordinates; an empty list gives false.
   */
  public final boolean hasAddress(List<Address> addressList) {
    for (Address address : addressList) {
      if (address.getLatitude() != null && address.getLongitude() != null) {
        return true;
      }

    }

    return false;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    List<Address> addresses = adapter.getAddressList();

    // onMapReady runs after every list change, so old markers are cleared before drawing.
    googleMap.clear();

    googleMap.setInfoWindowAdapter(new MapWindowAdapter(getDirectActivity()));

    List<Marker> markers = new ArrayList<>();

    BitmapDescriptor icon =  Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_store_24px, R.color.colorPrimary);

    if (addresses != null) {
      // An index loop keeps each address's list position, which the marker's snippet stores.
      for (int position = 0; position < addresses.size(); position++) {
        Address address = addresses.get(position);
        if (address.getLatitude() == null || address.getLongitude() == null) {
          continue;
        }


        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

        // the snippet carries the address position for the info window click
        Marker marker = googleMap.addMarker(new MarkerOptions()
            .position(latLng)
            .icon(icon)
            .title(address.getFullStreet())
            .snippet(String.valueOf(position)));

        markers.add(marker);
      }
    }

    // Fits the camera around all markers with 30 dp of padding; with a single marker the bounds
    // shrink to one point.
    if (!markers.isEmpty()) {
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      for (Marker marker : markers) {
        builder.include(marker.getPosition());
      }
      //the include method will calculate the min and max bound.


      int padding = Utils.convertDpToPixel(30.0F, getDirectActivity()); // offset from edges of the map

      CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
      googleMap.moveCamera(cu);

      // Once the map has loaded, zooms out one level beyond the fitted bounds.
      googleMap.setOnMapLoadedCallback(() -> {
        googleMap.animateCamera(CameraUpdateFactory.zoomOut());

      });
    }


    googleMap.setOnInfoWindowClickListener(marker -> {
      // The index refers to the list captured when the markers were drawn.
      int position = Integer.parseInt(marker.getSnippet());


      if (position < 0) {
        return;
      }

      FragmentActivity fragmentActivity = getDirectActivity();

      if (addresses != null) {
        Address selectedAddress = addresses.get(position);

        // An invoice address without a NIP is rejected: the listener is told and the fragment
        // stays open.
        if( type == CartAddressSelectType.invoice && TextUtils.isEmpty(selectedAddress.getNip())  ) {
          onAddressSelectedListener.onAddressWithoutNIPselected();
          return;
        }

        // Choosing the address that is already selected clears the selection instead of selecting
        // it again.
        if (selectedAddress.equals(previousAddress)) {
          onAddressSelectedListener.onAddressUnselect(type);
        } else {
          onAddressSelectedListener.onAddressSelected(selectedAddress, type);
        }

        // Closes this fragment once a choice has been reported.
        fragmentActivity.getSupportFragmentManager().popBackStack();
      }
    });
  }
}
