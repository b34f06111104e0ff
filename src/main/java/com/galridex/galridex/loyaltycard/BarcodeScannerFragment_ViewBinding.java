/*
 * Binds the required FrameLayout that hosts BarcodeScannerFragment's scanner view, and clears it
 * again on unbind.
 */
package com.galridex.galridex.loyaltycard;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class BarcodeScannerFragment_ViewBinding implements Unbinder {
  public BarcodeScannerFragment target;

  @UiThread
  public BarcodeScannerFragment_ViewBinding(BarcodeScannerFragment target, View source) {
    this.target = target;

    // Throws if the inflated layout has no FrameLayout with this id.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}
