/*
 * Finds the four views of an order-history row by id and stores them in the holder's fields,
 * throwing if any required view is missing or has the wrong type. unbind sets those fields back to
 * null. The binding keeps its target until unbind, and unbind may succeed only once.
 */
package com.galridex.galridex.main.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class OrderHistoryAdapter$OrderHolder_ViewBinding implements Unbinder {
  public OrderHistoryAdapter.OrderHolder target;

  @UiThread
  public OrderHistoryAdapter$OrderHolder_ViewBinding(OrderHistoryAdapter.OrderHolder target,
      View source) {
    this.target = target;

    target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.created, "field 'date'", TextView.class);
    target.items = Utils.findRequiredViewAsType(source, R.id.details, "field 'items'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryAdapter.OrderHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds null here
    // and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationName = null;
    target.date = null;
    target.items = null;
    target.avatar = null;
  }
}
