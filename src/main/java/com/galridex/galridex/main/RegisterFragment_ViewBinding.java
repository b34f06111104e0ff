/*
 * Connects RegisterFragment's annotated fields to the views in its inflated layout and sets the
 * click handler for the register button; unbind reverses this. The constructor looks up each id in
 * source, and findRequiredViewAsType throws when a view is missing or has the wrong type, using
 * the given description in the message. The register button is also kept in view7f090294 so that
 * its listener can be removed later. unbind can run only once, because a second call throws
 * IllegalStateException.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  public RegisterFragment target;

  /**
   * The register button, kept only so unbind can remove its click listener.
   */
  public View view7f090294;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'name'", AutoCompleteTextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'email'", AutoCompleteTextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AutoCompleteTextView.class);
    target.passwordRepeated = Utils.findRequiredViewAsType(source, R.id.password_repeat, "field 'passwordRepeated'", AutoCompleteTextView.class);
    target.termOfUseCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_term_of_use, "field 'termOfUseCheckBox'", CheckBox.class);
    target.termOfUseCheckBoxTextView = Utils.findRequiredViewAsType(source, R.id.checkbox_term_of_use_label, "field 'termOfUseCheckBoxTextView'", TextView.class);
    // One lookup serves both the field and the click method, so the view is found as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.register, "field 'registerButton' and method 'register'");
    target.registerButton = Utils.castView(view, R.id.register, "field 'registerButton'", TextView.class);
    view7f090294 = view;
    // The debouncing listener drops rapid repeat taps before calling register, so a double tap
    // does not send two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.passwordRepeatedTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_pass_repeat, "field 'passwordRepeatedTextInputLayout'", TextInputLayout.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_pass, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.registerCardView = Utils.findRequiredViewAsType(source, R.id.register_card_view, "field 'registerCardView'", CardView.class);
    target.termsCardView = Utils.findRequiredViewAsType(source, R.id.terms_card_view, "field 'termsCardView'", CardView.class);
    target.registerBtnCardview = Utils.findRequiredViewAsType(source, R.id.register_btn_cardview, "field 'registerBtnCardview'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // Fails on a second unbind instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.email = null;
    target.password = null;
    target.passwordRepeated = null;
    target.termOfUseCheckBox = null;
    target.termOfUseCheckBoxTextView = null;
    target.registerButton = null;
    target.nameTextInputLayout = null;
    target.emailTextInputLayout = null;
    target.passwordRepeatedTextInputLayout = null;
    target.passwordTextInputLayout = null;
    target.registerCardView = null;
    target.termsCardView = null;
    target.registerBtnCardview = null;

    // Removing the listener means the button no longer calls into the fragment after unbinding.
    view7f090294.setOnClickListener(null);
    view7f090294 = null;
  }
}
