/*
 * Binds an ItemSetDetailsFragment to its layout and its click handlers, and releases both. The
 * constructor looks up each required view by id and assigns it to the fragment's matching field.
 * For the avatar, the fab, add-to-cart and the two quantity buttons, it also installs a debouncing
 * listener that forwards clicks to a fragment method. Those five clickable views are also held in
 * fields here, so unbind can remove their listeners after nulling the fragment's fields. unbind
 * can run only once per binding.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ItemSetDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The target stays non-null from construction until the first unbind.
   */
  public ItemSetDetailsFragment target;

  /**
   * This field and the four below hold the views that carry listeners. The quantity buttons are
   * stored only here, not on the fragment.
   */
  public View view7f090076;

  public View view7f09014d;

  public View view7f09004f;

  public View view7f09028a;

  public View view7f09028b;

  @UiThread
  public ItemSetDetailsFragment_ViewBinding(final ItemSetDetailsFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the avatarImageView field and the onAvatarClick handler. castView
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarImageView' and method 'onAvatarClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatar, "field 'avatarImageView'", ImageView.class);
    view7f090076 = view;
    // The anonymous listener captures the final target, so the view keeps the fragment reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarClick();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTextView'", TextView.class);
    // The swipeRefreshLayout field is filled from the swipe_refresh_empty id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_empty, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.quantity_value, "field 'quantityTextView'", TextView.class);
    target.groupsTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout_set_groups, "field 'groupsTableLayout'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f09014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFabClick();
      }
    });
    // fabLayout and optionsLabel are kept as plain Views, without a type cast.
    target.fabLayout = Utils.findRequiredView(source, R.id.fabLayout, "field 'fabLayout'");
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    // The add-to-cart view is typed as a TextView and also forwards clicks to onAddToCartClick.
    view = Utils.findRequiredView(source, R.id.add_to_cart, "field 'addToCart' and method 'onAddToCartClick'");
    target.addToCart = Utils.castView(view, R.id.add_to_cart, "field 'addToCart'", TextView.class);
    view7f09004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddToCartClick();
      }
    });
    target.addToCartContainer = Utils.findRequiredViewAsType(source, R.id.add_to_cart_container, "field 'addToCartContainer'", CardView.class);
    target.optionsLabel = Utils.findRequiredView(source, R.id.options_label, "field 'optionsLabel'");
    target.quantityCardView = Utils.findRequiredViewAsType(source, R.id.cardView_quantity, "field 'quantityCardView'", CardView.class);
    // The decrease and increase buttons bind only a method, so no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.quantity_decrease, "method 'quantityDecrease'");
    view7f09028a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.quantityDecrease();
      }
    });
    // Each quantity click reaches its fragment method only through the debouncing listener.
    view = Utils.findRequiredView(source, R.id.quantity_increase, "method 'quantityIncrease'");
    view7f09028b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.quantityIncrease();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSetDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw above instead of touching the
    // already-cleared fields.
    this.target = null;

    target.avatarImageView = null;
    target.nameTextView = null;
    target.descriptionTextView = null;
    target.priceTextView = null;
    target.swipeRefreshLayout = null;
    target.quantityTextView = null;
    target.groupsTableLayout = null;
    target.fab = null;
    target.fabLayout = null;
    target.empty = null;
    target.addToCart = null;
    target.addToCartContainer = null;
    target.optionsLabel = null;
    target.quantityCardView = null;

    // Each listener is removed before its view reference is dropped, so these views no longer hold
    // the fragment through the captured target.
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f09014d.setOnClickListener(null);
    view7f09014d = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
    view7f09028a.setOnClickListener(null);
    view7f09028a = null;
    view7f09028b.setOnClickListener(null);
    view7f09028b = null;
  }
}
