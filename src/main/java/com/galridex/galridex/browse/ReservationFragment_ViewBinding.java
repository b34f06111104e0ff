/*
 * Connects ReservationFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches click listeners that call left, right
 * and onReserveClick. unbind reverses this by clearing the fragment's view fields and detaching
 * the listeners, so the destroyed view hierarchy is no longer referenced through them.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

import ru.noties.scrollable.ScrollableLayout;

public class ReservationFragment_ViewBinding implements Unbinder {
  public ReservationFragment target;

  /**
   * Kept so unbind can detach the listener from each clickable view.
   */
  public View leftView;
  public View rightView;
  public View reserveView;

  @UiThread
  public ReservationFragment_ViewBinding(final ReservationFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is absent from the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.booking_desc, "field 'description'", TextView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.description_container, "field 'layout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left, "method 'left'");
    leftView = view;
    // The debouncing listener ignores a click that follows too quickly after the previous one.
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
    view = Utils.findRequiredView(source, R.id.reserve, "method 'onReserveClick'");
    reserveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReserveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching already-nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.image = null;
    target.description = null;
    target.scrollableLayout = null;
    target.header = null;
    target.layout = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    reserveView.setOnClickListener(null);
    reserveView = null;
  }
}
