/*
 * Connects an InRestaurantLocationFragment to its inflated layout. It fills six view fields and
 * attaches four debounced click listeners that call the fragment's handlers. unbind clears the
 * fields and detaches every listener, and throws if it is called a second time.
 */
package com.galridex.galridex.inrestaurant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

import ru.noties.scrollable.ScrollableLayout;

public class InRestaurantLocationFragment_ViewBinding implements Unbinder {
  public InRestaurantLocationFragment target;

  /**
   * Holds each view that has a click listener, so unbind can detach the listener after the
   * fragment's fields are cleared.
   */
  public View callWaiterView;

  public View leftView;

  public View rightView;

  public View addItemsView;

  @UiThread
  public InRestaurantLocationFragment_ViewBinding(final InRestaurantLocationFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    View view;
    // call_waiter is both the callWaiterButton field and the click target. The debouncing listener
    // drops rapid repeat taps, while the fragment's callWaiterClicked flag guards against a
    // request that is still in flight.
    view = Utils.findRequiredView(source, R.id.call_waiter, "field 'callWaiterButton' and method 'onCallWaiterClick'");
    target.callWaiterButton = Utils.castView(view, R.id.call_waiter, "field 'callWaiterButton'", CardView.class);
    callWaiterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallWaiterClick();
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'image'", ImageView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", ScrollableLayout.class);
    // No cast here because header is an ordinary View, used only for its translation.
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.description_container, "field 'layout'", LinearLayout.class);
    // left, right and add_items are bound only for clicks; the fragment keeps no fields for them.
    view = Utils.findRequiredView(source, R.id.left, "method 'left'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'right'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_items, "method 'onAddItemsClick'");
    addItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddItemsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InRestaurantLocationFragment target = this.target;
    // target is set to null on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.callWaiterButton = null;
    target.image = null;
    target.scrollableLayout = null;
    target.header = null;
    target.layout = null;

    // Listeners are detached after the fields are cleared, and each view reference is dropped so
    // the binding no longer keeps these views alive.
    callWaiterView.setOnClickListener(null);
    callWaiterView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    addItemsView.setOnClickListener(null);
    addItemsView = null;
  }
}
