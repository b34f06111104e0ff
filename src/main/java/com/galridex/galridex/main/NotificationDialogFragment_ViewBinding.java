/*
 * Binds NotificationDialogFragment's image, title and body views, and routes the ok and close
 * views to onOkClick and onCloseClick through debounced listeners. Every view is required. unbind
 * nulls the fields, removes both listeners and throws if called again.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class NotificationDialogFragment_ViewBinding implements Unbinder {
  public NotificationDialogFragment target;

  public View view7f090239;

  public View view7f0900da;

  @UiThread
  public NotificationDialogFragment_ViewBinding(final NotificationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup also checks the view type, failing if image is not an ImageView or title and
    // body are not TextViews.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onOkClick'");
    view7f090239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view7f0900da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.body = null;

    // view7f090239 and view7f0900da are kept only so their listeners can be removed here.
    view7f090239.setOnClickListener(null);
    view7f090239 = null;
    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
  }
}
