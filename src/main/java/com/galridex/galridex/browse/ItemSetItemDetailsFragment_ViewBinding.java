/*
 * Connects ItemSetItemDetailsFragment's annotated fields to the views of its inflated layout and
 * wires its two click handlers; unbind undoes both. Each required view is found by id and cast to
 * the field's type, and ButterKnife raises an error naming the field when it is missing. Both
 * click listeners are debounced, so rapid repeated taps trigger the handler once.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class ItemSetItemDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  public ItemSetItemDetailsFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  public View avatarView;

  public View addToCartView;

  @UiThread
  public ItemSetItemDetailsFragment_ViewBinding(final ItemSetItemDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarImageView' and method 'onAvatarClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatar, "field 'avatarImageView'", ImageView.class);
    avatarView = view;
    // Debouncing drops taps arriving right after a handled one, so a double tap opens the image
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTextView'", TextView.class);
    target.ingredientsLabelTextView = Utils.findRequiredViewAsType(source, R.id.ingredients_label, "field 'ingredientsLabelTextView'", TextView.class);
    target.ingredientsTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout_ingredients, "field 'ingredientsTableLayout'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.add_to_cart, "field 'addToCart' and method 'onAddToCartClick'");
    target.addToCart = Utils.castView(view, R.id.add_to_cart, "field 'addToCart'", TextView.class);
    addToCartView = view;
    // The same debouncing keeps a double tap from saving the ingredients twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCartClick();
      }
    });
    target.ingredientsCardView = Utils.findRequiredViewAsType(source, R.id.cardView_ingredients, "field 'ingredientsCardView'", CardView.class);
  }

  /**
   * Throws on a second call; otherwise clears every bound field and both click listeners so the
   * fragment no longer holds the old views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ItemSetItemDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.nameTextView = null;
    target.descriptionTextView = null;
    target.priceTextView = null;
    target.ingredientsLabelTextView = null;
    target.ingredientsTableLayout = null;
    target.addToCart = null;
    target.ingredientsCardView = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    addToCartView.setOnClickListener(null);
    addToCartView = null;
  }
}
