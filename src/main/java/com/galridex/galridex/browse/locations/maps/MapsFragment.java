/*
 * Shows a map with one marker per location that has coordinates, plus a marker for the user's
 * position when coordinates are set. A tap on a location's info window opens the next screen for
 * it. setLocationList and setCoordinates take effect only if called before the map is ready, since
 * onMapReady reads both once. The map arrives asynchronously from a child map fragment set up in
 * onActivityCreated. Each location marker keeps its list index in the snippet, read back by
 * MapWindowAdapter and the click handler; the user's marker uses -1.
 */
package com.galridex.galridex.browse.locations.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.ReservationFragment;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MapsFragment extends DirectAbstractFragment implements OnMapReadyCallback {

  public GoogleMap mMap;
  /**
   * Starts empty, so no location markers are drawn if no list was set.
   */
  public List<BistroLocation> locationList = new ArrayList<>();
  public Coordinates coordinates;

  public void setLocationList(List<BistroLocation> locationList) {
    this.locationList = locationList;
  }

  public void setCoordinates(Coordinates coordinates) {
    this.coordinates = coordinates;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_maps, container, false);

    FloatingActionButton fab = view.findViewById(R.id.fab);

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        getDirectActivity().onBackPressed();
      }
    });

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    SupportMapFragment mapFragment;

    FragmentManager fragmentManager = getChildFragmentManager();
    // Reuses a map fragment the child manager already holds, so that a second map is not added.
    mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);

    if (mapFragment == null) {
      mapFragment = SupportMapFragment.newInstance();
      // Allowing state loss avoids an exception when the fragment's state was already saved.
      fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
    }

    mapFragment.getMapAsync(this);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {

    mMap = googleMap;

    mMap.setInfoWindowAdapter(new MapWindowAdapter(getDirectActivity()));

    List<Marker> markers = new ArrayList<>();

    // Add a marker for each location with coordinates
    BitmapDescriptor bitmapDescriptor = Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_store_24px, R.color.colorPrimary);

    for (int i = 0; i < locationList.size(); i++) {

      BistroLocation bistroLocation = locationList.get(i);

      // Skipped locations still use up their index, so each snippet always equals the location's
      // position in locationList.
      if(bistroLocation.getLatitude() == null || bistroLocation.getLongitude() == null)
        continue;

      LatLng latLng = new LatLng(bistroLocation.getLatitude(), bistroLocation.getLongitude());

      // For example, the third location gets snippet "2", and a click on its window reads back
      // locationList.get(2).
      Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor).title(bistroLocation.getName()).snippet(String.valueOf(i)));

      markers.add(marker);

    }

    if (coordinates != null) {

      LatLng latLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());

      Marker marker = mMap.addMarker(new MarkerOptions().position(latLng)
              .title(getString(R.string.map_your_position))
              .icon(Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_person_24px, R.color.floatingButtonColor))
              .snippet("-1"));

      markers.add(marker);

    }

    // Building bounds from no points fails, so with no markers the camera stays where it is.
    if (!markers.isEmpty()) {

  // Create a LatLngBounds that includes the markers

      LatLngBounds.Builder builder = new LatLngBounds.Builder();

      for (Marker marker : markers) {
        builder.include(marker.getPosition());
      }


      LatLngBounds bounds = builder.build();

      // 20 is the padding in pixels between the bounds and the map's edges.
      mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));

    }

    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
      @Override
      public void onInfoWindowClick(Marker marker) {

        int i = Integer.parseInt(marker.getSnippet());

        // The user's own marker carries -1 and opens nothing.
        if (i < 0) return;

        BistroLocation bistroLocation = locationList.get(i);

        DirectActivity activity = getDirectActivity();

        activity.setBistroLocation(bistroLocation);

        // Reservation mode opens the reservation screen and hides the cart button; any other mode
        // opens the categories screen with table and room passed on and shows the cart button.
        if (DirectMode.reservation == getMode()) {

          ReservationFragment fragment = new ReservationFragment();

          fragment.setMode(getMode());
          fragment.setPromotion(promotion);
          activity.addFragment(fragment);

          activity.setVisibleOfCartButton(View.GONE);

          Utils.createAnalyticsEventForBistroLocation(activity, "Reservation_Map", bistroLocation);

        } else {

          CategoriesFragment fragment = new CategoriesFragment();

          fragment.setMode(getMode());
          fragment.setTable(getTable());
          fragment.setRoom(getRoom());
          fragment.setPromotion(promotion);
          activity.addFragment(fragment);

          activity.setVisibleOfCartButton(View.VISIBLE);

          // The event name records whether the map was reached through promotions or plain
          // browsing.
          if(promotion)
            Utils.createAnalyticsEventForBistroLocation(activity, "Promotions_Map", bistroLocation);
          else
            Utils.createAnalyticsEventForBistroLocation(activity, "Browse_Map", bistroLocation);

        }
      }
    });
  }

  public BitmapDescriptor getMarkerIcon(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    return BitmapDescriptorFactory.defaultMarker(hsv[0]);
  }

}
