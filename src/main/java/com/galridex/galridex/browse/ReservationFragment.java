/*
 * Shows a reservation screen for the location held by the host activity. It has a header image, a
 * description that states the minimum advance time, a swipeable pager of location details, and a
 * button that opens the reservation details step. onCreateView binds the views, builds the pager
 * adapter and installs a scroll listener. The lifecycle callbacks pass resume, pause, low-memory
 * and destroy on to the map view, which the adapter creates once the map page is built. The left
 * and right buttons step the pager with wrap-around, and the reserve button only proceeds when the
 * activity has a client.
 */
package com.galridex.galridex.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.direct.DirectSetting;
import com.galridex.galridex.api.beans.locations.direct.WorkingTime;
import com.galridex.galridex.browse.locations.LocationDetailsPagerAdapter;
import com.galridex.galridex.cart.ReservationDetailsFragment;
import com.galridex.galridex.enums.DirectMode;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import ru.noties.scrollable.ScrollableLayout;

public class ReservationFragment extends DirectAbstractFragment {
    @BindView(R.id.location_image)
    ImageView image;
    @BindView(R.id.booking_desc)
    TextView description;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.description_container)
    LinearLayout layout;
    /**
     * Root view from onCreateView, kept so onReserveClick can anchor its snackbar to it.
     */
    public  View view;
    /**
     * Created in onCreateView; the lifecycle callbacks below dereference it, so they rely on
     * onCreateView having run first.
     */
    public LocationDetailsPagerAdapter locationDetailsPagerAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reservation,container,false);
        // Must run before any bound field is touched; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this,view);

        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        // The inherited mode is passed through; on the delivery page it decides whether prices are
        // shown.
        locationDetailsPagerAdapter = new LocationDetailsPagerAdapter(bistroLocation,mode,savedInstanceState,getDirectActivity(),viewPager);
        viewPager.setAdapter(locationDetailsPagerAdapter);
        String reservationTime = getReservationTime();

        // "0.0 h" is the literal that getReservationTime returns when there is no positive offset.
        // A positive offset under 180 seconds also formats to zero, in the locale's own decimal
        // form, and lands here.
        if(!reservationTime.equals("0.0 h") && !reservationTime.equals(String.format(Locale.getDefault(), "%.1f h", 0.0)) ) {
            // Fills the hour placeholder with the formatted time and appends the general text, so
            // an offset of 5400 seconds puts "1.5 h" into the first sentence.
            description.setText(String.format(Locale.getDefault(), getString(R.string.reservation_description_hour), reservationTime) +" "+getString(R.string.reservation_description));
        }
        else
        {
            description.setText(getString(R.string.reservation_description));
        }

        scrollableLayout.setOnScrollChangedListener((y, oldY, maxY) -> {
            // The description container stays put until the scroll passes maxY, then moves by the
            // overshoot; with maxY 400 and y 450 it shifts by 50.
            float tranlationY = y < maxY ? 0 : y - maxY;
            layout.setTranslationY(tranlationY);

            // header scrolls with parallax
            header.setTranslationY(y / 2);
        });

        // Set after the listener, and nothing here waits for the image to finish loading.
        DirectApplication.imageLoader.displayImage(bistroLocation.getImageBigPath(), image);


        return view;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The map view is null until the adapter builds the map page and again after destroyItem
        // releases it, so each forwarded call is guarded.
        if (locationDetailsPagerAdapter.getMapView()!=null) {
            locationDetailsPagerAdapter.getMapView().onLowMemory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationDetailsPagerAdapter.getMapView()!=null) {
            locationDetailsPagerAdapter.getMapView().onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (locationDetailsPagerAdapter.getMapView() != null) {
            locationDetailsPagerAdapter.getMapView().onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after unbinding so a second call does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationDetailsPagerAdapter.getMapView()!=null) {
            locationDetailsPagerAdapter.getMapView().onDestroy();
        }
    }
    @OnClick(R.id.left)
    public void left() {
        int position = viewPager.getCurrentItem();
        // Wraps from the first page to the last, so with four pages position 0 moves to 3; with no
        // adapter it stays on 0.
        if (position == 0) {
            viewPager.setCurrentItem(viewPager.getAdapter()!=null?viewPager.getAdapter().getCount() -1:0, true);
        } else {
            viewPager.setCurrentItem(--position, true);
        }
    }

    @OnClick(R.id.right)
    public void right() {
        int position = viewPager.getCurrentItem();
        // Mirror of left: on the last page it wraps to 0, elsewhere it advances by one.
        if (viewPager.getAdapter()!=null && position == viewPager.getAdapter().getCount()-1) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(++position, true);
        }
    }
    @OnClick(R.id.reserve)
    public void onReserveClick() {
        // A client is needed to reserve; without one the user only sees the login hint.
        if(getDirectActivity().getClient()!=null)
        {
            DirectAbstractFragment fragment = new ReservationDetailsFragment();
            // The details screen is opened in reservation mode so it handles this flow rather than
            // another order type.
            fragment.setMode(DirectMode.reservation);
            getDirectActivity().addFragment(fragment);
        }
        else
        {
            getDirectApp().makeSnackbar(view, R.string.login_info, Snackbar.LENGTH_SHORT);
        }

    }
    /**
     * Treats the reservation target's minimum offset as seconds and divides by 3600 to get hours,
     * so 5400 gives 1.5, printed with one decimal in the default locale plus " h". Any path
     * lacking settings, the reservation mode, target times, a reservation entry or a positive
     * offset falls back to the fixed "0.0 h".
     */
    public final String getReservationTime()
    {
        DirectSetting settings = getDirectActivity().getBistroLocation().getDirectSetting();
        double reserveTime = 0.0;
        if(settings != null)
        {
            if( settings.getModes().contains(DirectMode.reservation) &&
                    settings.getTargetTimes() != null &&
                    settings.getTargetTimes().getReservation() != null)
            {
                WorkingTime workingTime = settings.getTargetTimes().getReservation();

                if(workingTime.getMinOffset().intValue()>0)
                {
                    reserveTime = (workingTime.getMinOffset().intValue()/60.)/60.;

                    return new StringBuilder().append(String.format(Locale.getDefault(),"%.1f", reserveTime)).append(" h").toString();
                }
            }
        }
        return "0.0 h";
    }
}
