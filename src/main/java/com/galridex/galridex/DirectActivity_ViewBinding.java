/*
 * ButterKnife binding for DirectActivity. The constructor looks up the activity's views in its
 * decor view, or in a given root, assigns them to the activity's fields and wires the logout row
 * to onLogoutClick. unbind reverses this and may run only once.
 */
package com.galridex.galridex;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class DirectActivity_ViewBinding implements Unbinder {
  public DirectActivity target;

  public View navLogoutView;

  @UiThread
  public DirectActivity_ViewBinding(DirectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectActivity_ViewBinding(final DirectActivity target, View source) {
    this.target = target;

    // Only this view is optional and is left null when the layout lacks it. Each findRequired call
    // throws IllegalStateException when its id is missing, naming the field or method in the
    // message.
    target.contentFrameLeft = Utils.findOptionalViewAsType(source, R.id.content_frame_left, "field 'contentFrameLeft'", FrameLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nav_logout, "method 'onLogoutClick'");
    navLogoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before the previous
    // one has been handled, so a fast double tap calls onLogoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrameLeft = null;
    target.coordinatorLayout = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.navigationView = null;
    target.version = null;

    navLogoutView.setOnClickListener(null);
    navLogoutView = null;
  }
}
