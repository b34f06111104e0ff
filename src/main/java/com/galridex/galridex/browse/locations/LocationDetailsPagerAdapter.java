/*
 * Builds the swipeable pages that describe one location. These are a main page, an optional
 * opening-hours page, a services page, an optional delivery page and an optional map page. The
 * constructor works out how many pages apply, and instantiateItem maps each position to one of
 * them using the same tests. The map page creates a MapView, which the owning fragment reaches
 * through getMapView to forward lifecycle calls and which destroyItem tears down. Once ready, the
 * map shows a marker and opens directions when tapped.
 */
package com.galridex.galridex.browse.locations;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.direct.DirectSetting;
import com.galridex.galridex.api.beans.locations.direct.DirectWorkingHours;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationDetailsPagerAdapter extends PagerAdapter implements OnMapReadyCallback {
    public final BistroLocation location;
    public Bundle savedInstanceState;
    /**
     * Starts at three for the main, services and delivery pages; the constructor adds to or
     * subtracts from it.
     */
    public int pageCount = 3;
    /**
     * Set to 1 when the location offers no delivery mode, which shifts the map page one position
     * left.
     */
    public int deliveryDisable=0;
    public MapView mapView;
    public GoogleMap mMap;
    public DirectMode selectedMode;
    public DirectActivity activity;
    public ViewPager viewPager;

    /**
     * Expects the location's direct setting to be non-null. With hours for selected days, delivery
     * and coordinates the count is 3 + 1 + 1 = 5; with no hours and no delivery but with
     * coordinates it is 3 - 1 + 1 = 3.
     */
    public LocationDetailsPagerAdapter(BistroLocation location,DirectMode selectedMode,Bundle savedInstanceState,DirectActivity activity, ViewPager viewPager) {
        this.location = location;
        if (location.getDirectSetting().getWorkingHours() != null && location.getDirectSetting().getWorkingType()== DirectSetting.WorkingType.open_for_selected) {
            pageCount++;
        }
        if(!location.getDirectSetting().getModes().contains(DirectMode.delivery)) {
            pageCount--;
            deliveryDisable=1;
        }
        if(location.getLongitude()!=null && location.getLatitude()!=null) {
            pageCount++;
        }
        this.selectedMode=selectedMode;
        this.savedInstanceState=savedInstanceState;
        this.activity=activity;
        this.viewPager=viewPager;

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // exists is 1 when the hours page is present and shifts every later page right by one; it
        // uses the same test as the constructor.
        int exists=0;
        if (location.getDirectSetting().getWorkingHours()!=null&& location.getDirectSetting().getWorkingType()== DirectSetting.WorkingType.open_for_selected) {
            exists=1;
        }
        if (position == 0) {
            final View layout = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_page_location_main, container, false);
            ((TextView) layout.findViewById(R.id.name)).setText(location.getName());
            ((TextView) layout.findViewById(R.id.street)).setText(location.getFullStreetNo());

            // When coordinates exist the map is the last page, so tapping the street jumps to
            // pageCount - 1.
            layout.findViewById(R.id.street).setOnClickListener(v -> {
                if(location.getLongitude()!=null && location.getLatitude()!=null) {
                    viewPager.setCurrentItem(pageCount-1, true);
                }
            });
            if (TextUtils.isEmpty(location.getPhoneNo())) {
                layout.findViewById(R.id.phone).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.phone)).setText(location.getPhoneNo());
            }
            if (TextUtils.isEmpty(location.getEmail())) {
                layout.findViewById(R.id.email).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.email)).setText(location.getEmail());
            }
            ((TextView) layout.findViewById(R.id.description)).setText(location.getDescription());
            if (location.getDirectSetting() != null) {
                // A disabled sale takes priority over any working type for the hours line.
                if(!location.isSaleEnabled()){
                    ((TextView) layout.findViewById(R.id.open_hours)).setText(R.string.sale_disabled_info);
                }else if (DirectSetting.WorkingType.always_open == location.getDirectSetting().getWorkingType()) {
                    ((TextView) layout.findViewById(R.id.open_hours)).setText(R.string.always_opened);
                    // Clears the hours on the shared location object for this working type, so
                    // later reads of getWorkingHours return null.
                    location.getDirectSetting().setWorkingHours(null);
                } else if (DirectSetting.WorkingType.no_hours == location.getDirectSetting().getWorkingType()) {
                    ((TextView) layout.findViewById(R.id.open_hours)).setText(R.string.no_hours);
                    location.getDirectSetting().setWorkingHours(null);
                } else if (DirectSetting.WorkingType.perm_closed == location.getDirectSetting().getWorkingType()) {
                    ((TextView) layout.findViewById(R.id.open_hours)).setText(R.string.always_closed);
                    location.getDirectSetting().setWorkingHours(null);
                } else if (DirectSetting.WorkingType.open_for_selected == location.getDirectSetting().getWorkingType()) {
                    // The hours line is hidden if any of today's entries is open, and shows the
                    // closed text otherwise.
                    boolean open = false;
                    for (DirectWorkingHours directWorkingHours : location.getDirectSetting().getWorkingHoursForCurrentDay()) {
                        if (directWorkingHours.isOpen()) {
                            open = true;
                            break;
                        }
                    }
                    if (open) {
                        layout.findViewById(R.id.open_hours).setVisibility(View.GONE);
                    } else {
                        ((TextView) layout.findViewById(R.id.open_hours)).setText(R.string.closed);
                    }

                }
            }
            container.addView(layout);
            return layout;
        } else if (location.getDirectSetting().getWorkingHours()!=null&& position > 0 && position < 1+exists ) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_page_location_opening_hours, container, false);

            DirectSetting ds = location.getDirectSetting();
            ((TextView) layout.findViewById(R.id.open_days)).setText(ds.buildWorkingHours(container.getContext()));

            container.addView(layout);
            return layout;
        }
        else if (position == 1+exists) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_page_location_services, container, false);

                ((TextView) layout.findViewById(R.id.services)).setText(getSpannableStringBuilder(activity.getString(R.string.services), location.getDirectSetting().getServices(container.getContext())));
                ((TextView) layout.findViewById(R.id.extra_services)).setText(getSpannableStringBuilder(activity.getString(R.string.services_extra), location.getDirectSetting().getExtraServices(container.getContext())));
                ((TextView) layout.findViewById(R.id.payment_type)).setText(getSpannableStringBuilder(activity.getString(R.string.payment_forms), location.getDirectSetting().getPaymentForm(container.getContext())));
                ((TextView) layout.findViewById(R.id.specialization)).setText(getSpannableStringBuilder(activity.getString(R.string.specialization), location.getDirectSetting().getSpecializations(container.getContext())));

                container.addView(layout);
                return layout;
        }
        else if (position == 2+exists && deliveryDisable==0) {
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_page_location_delivery_settings, container, false);

            if (location.canShowPrices(selectedMode)) {
                // A non-null but empty delivery map shows the general minimum order price; every
                // other case shows the delivery minimum.
                if (location.getDirectSetting().getDeliveres() != null && location.getDirectSetting().getDeliveres().isEmpty()) {
                    layout.findViewById(R.id.min_order_price_label).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.min_order_price).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.min_order_price)).setText(Utils.getMoneyString(location.getDirectSetting().getMinOrderPrice(), location.getCurrency()));
                } else {
                    layout.findViewById(R.id.min_order_price_label).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.min_order_price).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.min_order_price)).setText(Utils.getMoneyString(location.getDirectSetting().getMinDeliveryOrderPrice(), location.getCurrency()));
                }
            }else{
                layout.findViewById(R.id.min_order_price_label).setVisibility(View.GONE);
                layout.findViewById(R.id.min_order_price).setVisibility(View.GONE);
            }
            ((TextView) layout.findViewById(R.id.average_delivery_time)).setText(location.getDirectSetting().getMinDeliveryTime(container.getContext()));
            // The threshold row is shown only when a threshold exists and free delivery is
            // enabled.
            if (location.getDirectSetting().getFreeDeliveryThreshold() != null && location.getDirectSetting().getFreeDeliveryEnabled()) {
                ((TextView) layout.findViewById(R.id.free_delivery_threshold)).setText(Utils.getMoneyString(location.getDirectSetting().getFreeDeliveryThreshold().doubleValue(), location.getCurrency()));
            } else {
                layout.findViewById(R.id.free_delivery_threshold_layout).setVisibility(View.GONE);
            }
            container.getContext().getString(R.string.delivery_to);
            if (location.getDirectSetting().getDeliveres() != null && location.hasDelivery()) {

                // Adds one row per entry in the deliveries map, formatted from its value with the
                // location's currency.
                for(Double value: location.getDirectSetting().getDeliveres().keySet()) {

                    View deliveryView = LayoutInflater.from(container.getContext()).inflate(R.layout.delivery_row, layout, false);
                    ((TextView)deliveryView.findViewById(R.id.delivery_value))
                            .setText(DirectSetting.getDeliveryStringFromStatus(container.getContext(),location.getCurrency(),location.getDirectSetting().getDeliveres().get(value)));

                    layout.addView(deliveryView);
                }
            }
            container.addView(layout);
            return layout;

        }
        else if (position == 3+exists-deliveryDisable) {

            LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.view_page_map, container, false);

            mapView = (MapView) layout.findViewById(R.id.viewMap);
            // The map view is started at once with no saved state, so it displays without waiting
            // for the fragment's next resume.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);

            container.addView(layout);
            return layout;
        }

        // Returns null for a position outside the pages listed above.
        return null;
    }
    public MapView getMapView()
    {
        return mapView;
    }
    public final SpannableStringBuilder getSpannableStringBuilder(String header, String description)
    {
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(header);
        // The bold span covers only the header's range, because it is set before the description
        // is appended.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
        str.append(description);

        return str;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Only the page holding the current map view releases it: the view is paused and
        // destroyed, and both references are cleared so getMapView returns null.
        if (mapView != null && view.findViewById(R.id.viewMap) == mapView) {
            mapView.onPause();
            mapView.onDestroy();
            mapView = null;
            mMap = null;
        }
        container.removeView(view);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng point) {
                // Tapping anywhere on the map asks for walking directions to the location's
                // coordinates.
                final String uri = (location != null ? "https://maps.google.com/maps?daddr=" + location.getLatitude() + ", " + location.getLongitude() : "https://maps.google.com/maps?") + "&mode=walking";
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Opens the Google Maps app directly when it is installed; otherwise the user
                // picks an app from a chooser.
                if (Utils.isPackageInstalled("com.google.android.apps.maps", activity)) {
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.select_an_app)));
                }
            }
        });
        // Places a marker with the store icon and name at the location, and centres the camera
        // there at zoom 15.
        LatLng locationlat = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.addMarker(new MarkerOptions().icon(Utils.getBitmap(activity, R.drawable.ic_baseline_store_24px, R.color.colorPrimary)).position(locationlat).title(location.getName()));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationlat, 15.0f));
    }
}
