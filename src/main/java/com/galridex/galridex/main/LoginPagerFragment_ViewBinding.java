/*
 * Finds the pager and its tab strip in LoginPagerFragment's layout, casts each to the field's type
 * and stores it in the fragment. unbind sets both fields to null and can run only once.
 */
package com.galridex.galridex.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class LoginPagerFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null in unbind, which marks the bindings as cleared.
   */
  public LoginPagerFragment target;

  @UiThread
  public LoginPagerFragment_ViewBinding(LoginPagerFragment target, View source) {
    this.target = target;

    // Both views are required, so a layout without either id fails right here during binding.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pager_title, "field 'pagerStrip'", PagerTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPagerFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pagerStrip = null;
  }
}
