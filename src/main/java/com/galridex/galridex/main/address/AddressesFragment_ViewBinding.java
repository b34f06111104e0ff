/*
 * Connects AddressesFragment's annotated fields to views in its inflated layout, in the form
 * ButterKnife uses for generated bindings. The constructor looks up each view by id, and the
 * butterknife Utils lookup helpers throw if a required view is missing or has the wrong type. It
 * also sends FAB clicks to onFabClick. unbind reverses all of this exactly once.
 */
package com.galridex.galridex.main.address;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddressesFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards, which marks the binding as cleared.
     */
    public AddressesFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    public View fabView;

    @UiThread
    public AddressesFragment_ViewBinding(final AddressesFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.swipeRefreshLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_empty, "field 'swipeRefreshLayoutEmpty'", SwipeRefreshLayout.class);
        // Looked up once as a plain View, then cast for the field, so the same reference serves
        // both the field and the click listener.
        fabView = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        target.fab = Utils.castView(fabView, R.id.fab, "field 'fab'", FloatingActionButton.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens one edit screen.
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClick();
            }
        });

        target.mapView = Utils.findRequiredViewAsType(source, R.id.viewMap, "field 'mapView'", MapView.class);
        target.mapContainer = Utils.findRequiredView(source, R.id.map, "field 'mapContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        final AddressesFragment target = this.target;
        // A second unbind call fails here instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so any later call sees null and throws above.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.swipeRefreshLayoutEmpty = null;
        target.fab = null;
        target.mapView = null;
        target.mapContainer = null;

        // Removes the listener so the view no longer keeps a reference back to the fragment.
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
