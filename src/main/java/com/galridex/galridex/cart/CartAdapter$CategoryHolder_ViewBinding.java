/*
 * Looks up the six views of one cart row by resource id and stores them in the holder's fields,
 * then sets those fields back to null on unbind. The constructor must run against the inflated row
 * before the holder reads any field. Unbind works once: a second call finds the target already
 * cleared and throws.
 */
package com.galridex.galridex.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class CartAdapter$CategoryHolder_ViewBinding implements Unbinder {
  public CartAdapter.CategoryHolder target;

  @UiThread
  public CartAdapter$CategoryHolder_ViewBinding(CartAdapter.CategoryHolder target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent from the row layout or the view has another
    // type, and the message names the field.
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.ingredientTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout_ingredients, "field 'ingredientTableLayout'", TableLayout.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'remove'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.price = null;
    target.name = null;
    target.ingredientTableLayout = null;
    target.remove = null;
    target.avatar = null;
    target.size = null;
  }
}
