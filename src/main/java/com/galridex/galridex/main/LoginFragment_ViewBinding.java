/*
 * Connects LoginFragment to its inflated layout by finding each required view, casting it to the
 * field's type and storing it in the fragment. It also sets debouncing click listeners that send
 * taps on the reset link, the Google button and the login button to resetPassword, loginByGoogle
 * and login. It keeps the three clicked views so that unbind can remove their listeners and clear
 * every field.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null in unbind, which marks the bindings as cleared.
   */
  public LoginFragment target;

  /**
   * The reset view; it is kept only so unbind can remove its click listener.
   */
  public View view7f0902a2;

  public View view7f0902db;

  public View view7f0901c0;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AutoCompleteTextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AutoCompleteTextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_by_fb, "field 'loginButton'", LoginButton.class);
    target.resetButton = Utils.findRequiredView(source, R.id.reset_password_button, "field 'resetButton'");
    // The same view fills the reset field and gets the click handler that calls resetPassword.
    view = Utils.findRequiredView(source, R.id.reset_password, "field 'reset' and method 'resetPassword'");
    target.reset = view;
    view7f0902a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    target.emailTextInputLayoutl = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'emailTextInputLayoutl'", TextInputLayout.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_pass, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.loginCardView = Utils.findRequiredViewAsType(source, R.id.login_card_view, "field 'loginCardView'", CardView.class);
    // Found as a plain View first so the same instance can take both the typed field and the
    // loginByGoogle click listener.
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'loginByGoogle'");
    target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", SignInButton.class);
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByGoogle();
      }
    });
    // The login button has no field and only gets a click listener that calls login.
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view7f0901c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.loginButton = null;
    target.resetButton = null;
    target.reset = null;
    target.emailTextInputLayoutl = null;
    target.passwordTextInputLayout = null;
    target.loginCardView = null;
    target.signInButton = null;

    // Listeners are removed so the stored views no longer call back into the fragment.
    view7f0902a2.setOnClickListener(null);
    view7f0902a2 = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
    view7f0901c0.setOnClickListener(null);
    view7f0901c0 = null;
  }
}
