/*
 * Connects TermsDialogFragment's fields to its layout and attaches listeners to three switches,
 * the agree button and the exit button; unbind reverses this. Each switch gets its own listener,
 * which ignores the button and its new state and calls onSwitchChange, and onSwitchChange rereads
 * all three switches. Every view with a listener is also kept in its own field so unbind can
 * detach it, including exit, which has no field on the fragment. As in the other binding, a second
 * unbind throws IllegalStateException.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.galridex.galridex.utils.TextViewWithFont;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class TermsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public TermsDialogFragment target;

  /**
   * This field and the four after it hold, in order, the three switches, agree and exit, so that
   * unbind can remove their listeners.
   */
  public View view7f090312;

  public View view7f090313;

  public View view7f090314;

  public View view7f090059;

  public View view7f090147;

  @UiThread
  public TermsDialogFragment_ViewBinding(final TermsDialogFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View, cast for the field, and cast again to CompoundButton to attach the
    // checked-change listener.
    view = Utils.findRequiredView(source, R.id.switch_data_types, "field 'switchDataTypes' and method 'onSwitchChange'");
    target.switchDataTypes = Utils.castView(view, R.id.switch_data_types, "field 'switchDataTypes'", SwitchMaterial.class);
    view7f090312 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both arguments are unused, because onSwitchChange reads all three switches itself.
        target.onSwitchChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_permission, "field 'switchPermission' and method 'onSwitchChange'");
    target.switchPermission = Utils.castView(view, R.id.switch_permission, "field 'switchPermission'", SwitchMaterial.class);
    view7f090313 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_regulations, "field 'switchRegulation' and method 'onSwitchChange'");
    target.switchRegulation = Utils.castView(view, R.id.switch_regulations, "field 'switchRegulation'", SwitchMaterial.class);
    view7f090314 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'onAgreeClick'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", TextViewWithFont.class);
    view7f090059 = view;
    // The debouncing listener drops rapid repeat taps before calling onAgreeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClick();
      }
    });
    target.textMainDataTypes = Utils.findRequiredViewAsType(source, R.id.text_main_data_types, "field 'textMainDataTypes'", TextViewWithFont.class);
    target.textConfirmDataTypes = Utils.findRequiredViewAsType(source, R.id.text_confirm_data_types, "field 'textConfirmDataTypes'", TextViewWithFont.class);
    target.textMainPermissions = Utils.findRequiredViewAsType(source, R.id.text_main_permissions, "field 'textMainPermissions'", TextViewWithFont.class);
    target.textConfirmPermissions = Utils.findRequiredViewAsType(source, R.id.text_confirm_permissions, "field 'textConfirmPermissions'", TextViewWithFont.class);
    target.termOfUse = Utils.findRequiredViewAsType(source, R.id.term_of_use_label, "field 'termOfUse'", TextViewWithFont.class);
    // Exit is bound only for its click method; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.exit, "method 'onExitClick'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsDialogFragment target = this.target;
    // Fails on a second unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchDataTypes = null;
    target.switchPermission = null;
    target.switchRegulation = null;
    target.agree = null;
    target.textMainDataTypes = null;
    target.textConfirmDataTypes = null;
    target.textMainPermissions = null;
    target.textConfirmPermissions = null;
    target.termOfUse = null;

    ((CompoundButton) view7f090312).setOnCheckedChangeListener(null);
    view7f090312 = null;
    ((CompoundButton) view7f090313).setOnCheckedChangeListener(null);
    view7f090313 = null;
    ((CompoundButton) view7f090314).setOnCheckedChangeListener(null);
    view7f090314 = null;
    // The agree and exit click listeners are removed the same way as the switch listeners, so none
    // of these views can call into the fragment after unbinding.
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
