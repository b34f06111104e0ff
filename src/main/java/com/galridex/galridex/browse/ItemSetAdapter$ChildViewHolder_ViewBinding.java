/*
 * Connects an ItemSetAdapter.ChildViewHolder to the views of one inflated child row, and later
 * disconnects them. The constructor finds the check icon, name label, body layout and divider by
 * id inside the given source view and stores them in the holder. unbind clears those references
 * and the stored target, so the holder no longer points at the row.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class ItemSetAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  public ItemSetAdapter.ChildViewHolder target;

  @UiThread
  public ItemSetAdapter$ChildViewHolder_ViewBinding(ItemSetAdapter.ChildViewHolder target,
      View source) {
    // The target is kept so that unbind can later null out the same holder's fields.
    this.target = target;

    target.checkView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'checkView'", ImageView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameLabel'", TextView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyLayout'", LinearLayout.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSetAdapter.ChildViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkView = null;
    target.nameLabel = null;
    target.bodyLayout = null;
    target.dividerView = null;
  }
}
