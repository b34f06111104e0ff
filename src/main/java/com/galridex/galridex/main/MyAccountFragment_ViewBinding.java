/*
 * Connects MyAccountFragment to its layout. The constructor fills the three CardView fields and
 * attaches debounced click listeners to the profile, order_history and addresses views. It keeps
 * those three views in the view fields so unbind can remove the listeners later. All six views are
 * required, so a layout missing any of them fails during binding. unbind clears the card fields
 * and the listeners, and it throws if called a second time.
 */
package com.galridex.galridex.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class MyAccountFragment_ViewBinding implements Unbinder {
  public MyAccountFragment target;

  public View view7f090280;

  public View view7f090250;

  public View view7f090056;

  @UiThread
  public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the view to exist and checks that it is a CardView, and it
    // fails otherwise.
    target.profileCardView = Utils.findRequiredViewAsType(source, R.id.profile_card_view, "field 'profileCardView'", CardView.class);
    target.loginCardView = Utils.findRequiredViewAsType(source, R.id.order_history_card_view, "field 'loginCardView'", CardView.class);
    target.addressCardView = Utils.findRequiredViewAsType(source, R.id.address_card_view, "field 'addressCardView'", CardView.class);
    // Clicks come from the profile, order_history and addresses ids, which are different views
    // from the three cards.
    view = Utils.findRequiredView(source, R.id.profile, "method 'onProfileClick'");
    view7f090280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_history, "method 'onOrderHistoryClick'");
    view7f090250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addresses, "method 'onAddressesClick'");
    view7f090056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressesClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // target is nulled right after this check, so only the first unbind call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileCardView = null;
    target.loginCardView = null;
    target.addressCardView = null;

    view7f090280.setOnClickListener(null);
    view7f090280 = null;
    view7f090250.setOnClickListener(null);
    view7f090250 = null;
    view7f090056.setOnClickListener(null);
    view7f090056 = null;
  }
}
