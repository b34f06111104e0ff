/*
 * Connects the address list fragment to its layout: it looks up the list, both refresh layouts,
 * the add button, the map and the map's container, and routes add-button clicks to addAddress.
 * Binding must happen in onCreateView before any of these fields are used. Unbind clears the
 * fields, detaches the click listener and works only once.
 */
package com.galridex.galridex.cart;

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

public class CartAddressListFragment_ViewBinding implements Unbinder {
  public CartAddressListFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fab field has been cleared.
   */
  public View fabView;

  @UiThread
  public CartAddressListFragment_ViewBinding(CartAddressListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_empty, "field 'swipeRefreshLayoutEmpty'", SwipeRefreshLayout.class);
    // The view is looked up once and used both as the fab field and as the click source.
    View view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'addAddress'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops rapid repeat clicks, so a burst of taps opens a single editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddress();
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.viewMap, "field 'mapView'", MapView.class);
    // Looked up as a plain View, since the fragment only shows or hides it.
    target.mapContainer = Utils.findRequiredView(source, R.id.map, "field 'mapContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAddressListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.swipeRefreshLayoutEmpty = null;
    target.fab = null;
    target.mapView = null;
    target.mapContainer = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
