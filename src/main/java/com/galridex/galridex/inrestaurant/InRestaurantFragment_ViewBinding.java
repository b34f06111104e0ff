/*
 * Connects an InRestaurantFragment to its inflated view tree in the form ButterKnife's Unbinder
 * expects. The constructor finds each required view by id, fills the fragment's fields, and
 * attaches debouncing click listeners that call the fragment's handlers. unbind undoes this one
 * time: it clears the fields and detaches the listeners.
 */
package com.galridex.galridex.inrestaurant;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class InRestaurantFragment_ViewBinding implements Unbinder {
  public InRestaurantFragment target;

  /**
   * Kept so that unbind can remove the click listener; the fragment itself holds this view only
   * through its LinearLayout field.
   */
  public View disabledCameraView;

  /**
   * The beacon button has a click handler but no field on the fragment, so this reference is the
   * only one that lets unbind detach it.
   */
  public View beaconView;

  @UiThread
  public InRestaurantFragment_ViewBinding(final InRestaurantFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressBar'", ProgressBar.class);
    View view;
    // A single lookup serves both the field and the click handler, so the id must resolve to a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.linear_disabled_camera, "field 'disabledCameraLinearLayout' and method 'onLinearDisabledCameraClick'");
    target.disabledCameraLinearLayout = Utils.castView(view, R.id.linear_disabled_camera, "field 'disabledCameraLinearLayout'", LinearLayout.class);
    disabledCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinearDisabledCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_beacon, "method 'searchBeacon'");
    beaconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBeacon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InRestaurantFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws here and does not touch
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.progressBar = null;
    target.disabledCameraLinearLayout = null;

    disabledCameraView.setOnClickListener(null);
    disabledCameraView = null;
    beaconView.setOnClickListener(null);
    beaconView = null;
  }
}
