/*
 * Butter Knife binding for RecommendedItemsAdapter.ItemHolder: the constructor finds five views in
 * the row by id and assigns them to the holder's fields, and findRequiredViewAsType throws when a
 * view is missing or of another type. unbind nulls those fields and the target reference.
 */
package com.galridex.galridex.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class RecommendedItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
  public RecommendedItemsAdapter.ItemHolder target;

  @UiThread
  public RecommendedItemsAdapter$ItemHolder_ViewBinding(RecommendedItemsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.addToCart = Utils.findRequiredViewAsType(source, R.id.add_to_cart, "field 'addToCart'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image, "field 'avatar'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendedItemsAdapter.ItemHolder target = this.target;
    // unbind works once; target is cleared on the next line, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.price = null;
    target.addToCart = null;
    target.avatar = null;
    target.discount = null;
  }
}
