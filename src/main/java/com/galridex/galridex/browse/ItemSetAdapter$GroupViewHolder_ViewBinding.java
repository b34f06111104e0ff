/*
 * Connects an ItemSetAdapter.GroupViewHolder to the name and price labels of one inflated group
 * row. unbind releases both labels and the target, and it can run only once.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class ItemSetAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  public ItemSetAdapter.GroupViewHolder target;

  @UiThread
  public ItemSetAdapter$GroupViewHolder_ViewBinding(ItemSetAdapter.GroupViewHolder target,
      View source) {
    // The constructor runs on the UI thread, and each lookup fails if the row layout lacks that
    // id.
    this.target = target;

    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameLabel'", TextView.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSetAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled first, calling unbind again reaches the exception above.
    this.target = null;

    target.nameLabel = null;
    target.priceLabel = null;
  }
}
