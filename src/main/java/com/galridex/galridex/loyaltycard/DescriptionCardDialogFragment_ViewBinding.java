/*
 * Wires the ok button of DescriptionCardDialogFragment to its okClick method through a debouncing
 * listener. The button is kept so that unbind can detach the listener again.
 */
package com.galridex.galridex.loyaltycard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class DescriptionCardDialogFragment_ViewBinding implements Unbinder {
  public DescriptionCardDialogFragment target;

  public View okView;

  @UiThread
  public DescriptionCardDialogFragment_ViewBinding(final DescriptionCardDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "method 'okClick'");
    okView = view;
    // Debouncing ignores a click that follows another too quickly, so a double tap does not run
    // okClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw; the listener is then removed so the
    // button no longer references the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
