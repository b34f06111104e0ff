/*
 * Connects LocationsFragment's annotated fields and click methods to views in its layout,
 * following ButterKnife's Unbinder contract. The constructor finds the recycler, location label
 * and floating button by id and casts them to their field types. It attaches debounced click
 * listeners that call labelClicked and onFabClick. unbind clears those fields and listeners and
 * may run only once.
 */
package com.galridex.galridex.browse.locations;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LocationsFragment_ViewBinding implements Unbinder {
  private LocationsFragment target;

  /**
   * Kept so unbind can detach the location label's click listener.
   */
  private View view2131296702;

  /**
   * Kept so unbind can detach the floating button's click listener.
   */
  private View view2131296589;

  @UiThread
  public LocationsFragment_ViewBinding(final LocationsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.location_label, "field 'locationLabel' and method 'labelClicked'");
    target.locationLabel = Utils.castView(view, R.id.location_label, "field 'locationLabel'", TextView.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.labelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationsFragment target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.locationLabel = null;
    target.fab = null;

    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
  }
}
