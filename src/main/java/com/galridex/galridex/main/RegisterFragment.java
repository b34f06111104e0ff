/*
 * Collects a name, email and password for a new account, checks them on the device, then registers
 * and logs in through Service. onCreateView inflates and binds the views, fills in an email passed
 * earlier through setEmail, and keeps the register button disabled until the terms checkbox is
 * ticked. register checks the fields in a fixed order and stops at the first failure with a
 * snackbar. When a request succeeds, Service calls successRegistered, which starts a login with
 * the returned Client; successLogin then stores that client and hands it to the activity. failed
 * and failure turn server error codes and connection errors into snackbars, and the inherited
 * subscription field holds the latest request returned by Service.
 */
package com.galridex.galridex.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.interfaces.OnUserLogged;
import com.galridex.galridex.api.interfaces.OnUserRegistered;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterFragment extends DirectAbstractFragment implements OnUserLogged, OnUserRegistered {

    @BindView(R.id.name_edit_text)
    AutoCompleteTextView name;
    @BindView(R.id.email_edit_text)
    AutoCompleteTextView email;
    @BindView(R.id.password)
    AutoCompleteTextView password;
    @BindView(R.id.password_repeat)
    AutoCompleteTextView passwordRepeated;
    @BindView(R.id.checkbox_term_of_use)
    CheckBox termOfUseCheckBox;
    @BindView(R.id.checkbox_term_of_use_label)
    TextView termOfUseCheckBoxTextView;
    @BindView(R.id.register)
    TextView registerButton;
    @BindView(R.id.input_layout_name)
    TextInputLayout nameTextInputLayout;
    @BindView(R.id.input_layout_email)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.input_layout_pass)
    TextInputLayout passwordRepeatedTextInputLayout;
    @BindView(R.id.input_layout_pass_repeat)
    TextInputLayout passwordTextInputLayout;

    @BindView(R.id.register_card_view)
    CardView registerCardView;
    @BindView(R.id.terms_card_view)
    CardView termsCardView;
    @BindView(R.id.register_btn_cardview)
    CardView registerBtnCardview;

    /**
     * Email to fill in; it is read only in onCreateView, so it must be set through setEmail before
     * the view is created.
     */
    public String mail;
    /**
     * Root view kept after inflation; register and every callback use it as the snackbar anchor,
     * and register also takes the window token from it, so they rely on onCreateView having run.
     */
    public View view;

    /**
     * Ignores the positions and the destination text and returns whatever Utils.filterEmoji gives
     * for the incoming characters; under the InputFilter contract, returning null keeps the input
     * as typed.
     */
    public InputFilter filter = (charSequence, i, i1, spanned, i2, i3) ->
            Utils.filterEmoji(charSequence);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        // Filled in only when a non-empty address was passed; otherwise the field keeps its layout
        // default.
        if (!TextUtils.isEmpty(mail)) {
            email.setText(mail);
        }
        // The only place that enables the button; unticking the box disables it again.
        termOfUseCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                registerButton.setEnabled(true);
            } else {
                registerButton.setEnabled(false);
            }
        });
        // The terms label is parsed as HTML and given LinkMovementMethod so that links inside it
        // respond to taps.
        termOfUseCheckBoxTextView.setText(Html.fromHtml(getString(R.string.register_terms_of_use),
                Html.FROM_HTML_MODE_LEGACY));
        termOfUseCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());
        registerButton.setEnabled(false);

        // The emoji filter runs before the length cap. Name and email are capped at 40 characters
        // and both password fields at 20, so with the 8-character minimum in register a valid
        // password is 8 to 20 characters long.
        name.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(40)});
        email.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(40)});
        password.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        passwordRepeated.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});

        // The same CustomeSans typeface goes on the four fields, their input layouts and the terms
        // label.
        name.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        email.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        password.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        passwordRepeated.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        nameTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        emailTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        passwordTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        passwordRepeatedTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        termOfUseCheckBoxTextView.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());

        registerCardView.setCardElevation(0);
        termsCardView.setCardElevation(0);
        return view;
    }

    @Override
    public void successReset() {
        //Do nothing
    }

    /**
     * Only stores the value; once the view exists, calling this has no visible effect until the
     * view is created again.
     */
    public void setEmail(String s) {
        mail = s;
    }

    /**
     * Runs on a tap of the register button. The checks go in order: name, email, password, then
     * the repeated password. The first failure shows its message and returns without sending
     * anything. For example, the name "Al" (2 characters) fails first, so only wrong_name is shown
     * even if the email is also invalid.
     */
    @OnClick(R.id.register)
    public void register() {
        if (getDirectActivity() != null) {
            // Hides the keyboard first so it does not cover the snackbar; this is skipped when no
            // activity is attached.
            InputMethodManager imm = (InputMethodManager) getDirectActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Needs at least 3 characters; an empty field fails the same way.
        if (TextUtils.isEmpty(name.getText()) || name.getText().length() < 3) {
            DirectApplication directApp = getDirectApp();
            if (directApp != null) {
                directApp.makeSnackbar(view, R.string.wrong_name, Snackbar.LENGTH_SHORT);
            }
            return;
        }
        String ud_name = name.getEditableText().toString();

        if (!Utils.isValidEmail(email.getText())) {
            DirectApplication directApp = getDirectApp();
            if (directApp != null) {
                directApp.makeSnackbar(view, R.string.wrong_email, Snackbar.LENGTH_SHORT);
            }
            return;
        }
        String mail = email.getText().toString();
        // A 7-character password stops here; 8 or more passes.
        if (TextUtils.isEmpty(password.getText()) || password.getText().length() < 8) {
            DirectApplication directApp = getDirectApp();
            if (directApp != null) {
                directApp.makeSnackbar(view, R.string.registration_email_too_short,
                        Snackbar.LENGTH_SHORT);
            }
            return;
        }
        char[] pass = password.getEditableText().toString().toCharArray();
        // The repeat must also be at least 8 characters and equal the first as text. For example,
        // "secret12" against "secret13" fails here with password_repeat_error.
        if (TextUtils.isEmpty(passwordRepeated.getText()) || passwordRepeated.getText().length() < 8 || !password.getText().toString().equals(passwordRepeated.getText().toString())) {
            DirectApplication directApp = getDirectApp();
            if (directApp != null) {
                directApp.makeSnackbar(view, R.string.password_repeat_error, Snackbar.LENGTH_SHORT);
            }
            return;
        }
        Client clientsModel = new Client();
        clientsModel.setEmail(mail);
        clientsModel.setPassword(pass);
        clientsModel.setName(ud_name);
        // Sends the client with the id from AnchorUtils; the result comes back to this fragment
        // through successRegistered, failed or failure.
        subscription = Service.getInstance().register(clientsModel, AnchorUtils.getClientId(getDirectActivity()),
                this);
    }

    /**
     * Does nothing when the fragment is detached or the client is null. Otherwise it saves the
     * client as JSON, under the app-name string as the key, in preferences named after
     * DirectApplication.
     */
    @Override
    public void successLogin(Client clientsModel) {
        DirectActivity directActivity = getDirectActivity();
        if (directActivity != null) {
            if (clientsModel != null) {
                SharedPreferences sp = getDirectActivity().getSharedPreferences(
                        DirectApplication.class.getName(), Activity.MODE_PRIVATE);
                sp.edit().putString(getString(R.string.app_name),
                        Service.getInstance().getGson().toJson(clientsModel)).apply();
                DirectApplication directApp = getDirectApp();
                if (directApp != null) {
                    directApp.makeSnackbar(view, R.string.login_success, Snackbar.LENGTH_SHORT);
                }
                directActivity.setClient(clientsModel);
                // The register screen is popped before onLogged runs. A client without a phone
                // number is then sent to ProfileFragment, and posting through the handler adds it
                // after this callback returns.
                directActivity.getSupportFragmentManager().popBackStackImmediate();
                directActivity.onLogged();
                if (TextUtils.isEmpty(clientsModel.getPhone())) {
                    directActivity.getHandler().post(() -> directActivity.addFragment(new ProfileFragment()));
                }
            }
        }
    }

    /**
     * Logs in with the client returned by registration; the outcome arrives in successLogin or the
     * failure callbacks.
     */
    @Override
    public void successRegistered(Client clientsModel) {
        subscription = Service.getInstance().login(clientsModel,
                AnchorUtils.getClientId(getDirectActivity()), this);
    }

    /**
     * When the inherited checkTokenError handles the code, nothing more is shown. Three known
     * codes get their own message; any other code, including null, gets the generic
     * registration_failed.
     */
    @Override
    public void failed(String errorMessage, String errorCode) {
        if (!checkTokenError(errorCode)) {
            DirectApplication directApp = getDirectApp();
            if (directApp != null) {
                if ("email_taken".equals(errorCode)) {
                    directApp.makeSnackbar(view, R.string.registration_email_taken,
                            Snackbar.LENGTH_LONG);
                } else if ("password_too_short".equals(errorCode)) {
                    directApp.makeSnackbar(view, R.string.registration_email_too_short,
                            Snackbar.LENGTH_LONG);
                } else if ("password_too_simple".equals(errorCode)) {
                    directApp.makeSnackbar(view, R.string.registration_email_too_simple,
                            Snackbar.LENGTH_LONG);
                } else {
                    directApp.makeSnackbar(view, R.string.registration_failed,
                            Snackbar.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * A transport-level error, as opposed to a server error code, always shows connection_error.
     */
    @Override
    public void failure(Throwable t) {
        DirectApplication directApp = getDirectApp();
        if (directApp != null) {
            directApp.makeSnackbar(view, R.string.connection_error, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Passes the key on to the host activity for its token handling.
     */
    @Override
    public void checkExpiredToken(String message, String key) {
        getDirectActivity().checkTokenExpired(key);
    }
}
