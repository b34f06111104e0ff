/*
 * Binds ProfileFragment's view fields and its two edit actions to the inflated profile layout, and
 * releases them in unbind. Every lookup here is required, so a missing id throws during binding.
 * The edit icons are both fields and click targets, and each is wrapped in a debounced listener
 * that calls editPhone or editName.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  public ProfileFragment target;

  public View editPhoneView;

  public View editNameView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTextView'", TextView.class);
    target.profileTextView = Utils.findRequiredViewAsType(source, R.id.profile_TextView, "field 'profileTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.profileCardView = Utils.findRequiredViewAsType(source, R.id.profile_layout, "field 'profileCardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'editPhone'");
    // The same view serves as field and click target: castView checks that it is an ImageView
    // before assigning it, and the view is kept for unbind.
    target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", ImageView.class);
    editPhoneView = view;
    // Debouncing makes a rapid double tap open one phone dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'editName'");
    target.editName = Utils.castView(view, R.id.edit_name, "field 'editName'", ImageView.class);
    editNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTextView = null;
    target.profileTextView = null;
    target.phoneTextView = null;
    target.nameTextView = null;
    target.profileCardView = null;
    target.editPhone = null;
    target.editName = null;

    // Detaching the listeners stops the released icons from calling back into the fragment.
    editPhoneView.setOnClickListener(null);
    editPhoneView = null;
    editNameView.setOnClickListener(null);
    editNameView = null;
  }
}
