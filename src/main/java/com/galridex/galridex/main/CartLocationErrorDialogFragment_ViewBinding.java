/*
 * Connects the dialog's layout to CartLocationErrorDialogFragment. The constructor finds the
 * clear_cart and cancel views and sets debouncing click listeners on them that call
 * onClearCartClick and onCancelClick. unbind removes those listeners and drops the references.
 */
package com.galridex.galridex.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class CartLocationErrorDialogFragment_ViewBinding implements Unbinder {
  public CartLocationErrorDialogFragment target;

  public View view7f0900d4;

  public View view7f0900ab;

  @UiThread
  public CartLocationErrorDialogFragment_ViewBinding(final CartLocationErrorDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the method it was
    // meant for.
    view = Utils.findRequiredView(source, R.id.clear_cart, "method 'onClearCartClick'");
    view7f0900d4 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap sends only one clear
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
  }
}
