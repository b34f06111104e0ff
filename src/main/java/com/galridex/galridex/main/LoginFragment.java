/*
 * Presents the login form and signs a user in by email and password, by Facebook or by Google, and
 * can request a password-reset mail. Each path ends in a call on the shared Service that passes
 * this fragment as the OnUserLogged listener, so successLogin, successReset, failed or failure
 * carry the result back. Facebook results come in through callbackManager and the callback field,
 * and Google results through onActivityResult under REQ_ONE_TAP. Both provider paths feed
 * loginByProvider. A successful login stores the client as JSON in shared preferences, hands it to
 * the activity and closes this screen.
 */
package com.galridex.galridex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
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
import com.galridex.galridex.api.LoginProvider;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.interfaces.OnUserLogged;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment login screen. Form in which the user will login.
 * Form in which password recovery.
 * Login via provider buttons
 */
public class LoginFragment extends DirectAbstractFragment implements OnUserLogged {
    @BindView(R.id.email)
    AutoCompleteTextView email;
    @BindView(R.id.password)
    AutoCompleteTextView password;
    @BindView(R.id.login_by_fb)
    LoginButton loginButton;
    @BindView(R.id.reset_password_button)
    View resetButton;
    @BindView(R.id.reset_password)
    View reset;
    @BindView(R.id.input_layout_email)
    TextInputLayout emailTextInputLayoutl;
    @BindView(R.id.input_layout_pass)
    TextInputLayout passwordTextInputLayout;
    @BindView(R.id.login_card_view)
    CardView loginCardView;
    @BindView(R.id.sign_in_button)
    SignInButton signInButton;

    /**
     * Root view inflated in onCreateView; the keyboard hiding and every snackbar anchor on it.
     */
    public View view;
    /**
     * Created in onCreateView before the Facebook button registers its callback; onActivityResult
     * forwards every non-Google result to it.
     */
    public CallbackManager callbackManager;
    /**
     * Request code that tells the Google sign-in result apart from results meant for the Facebook
     * callback manager.
     */
    public final int REQ_ONE_TAP = 1232;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Bind only after inflating, because the bound fields must exist before the buttons are
        // set up below.
        view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        callbackManager = CallbackManager.Factory.create();
        // Asks Facebook for the email permission because loginByFacebook refuses to log in without
        // an email.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Ties the Facebook flow to this fragment so its activity result arrives in this
        // fragment's onActivityResult.
        loginButton.setFragment(this);
        loginButton.registerCallback(callbackManager, callback);
        loginButton.setBackgroundColor(Color.parseColor("#617AC3"));
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginButton.getTextSize() * CustomeSans.fontSizeMultiply);
        // Hidden while setting up; prepareSignInButton shows it again once its label is styled.
        signInButton.setVisibility(View.GONE);
        emailTextInputLayoutl.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        passwordTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        loginButton.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypefaceBold());
        loginButton.setBackgroundColor(Color.parseColor("#617AC3"));
        loginButton.setAllCaps(true);
        loginCardView.setCardElevation(0);
        prepareSignInButton(CustomeSans.getInstance(getDirectActivity()).getTypefaceBold(), loginButton.getTextSize(), true);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google results are decoded here; any other request code is handed to the Facebook
        // callback manager.
        if (requestCode == REQ_ONE_TAP) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * @param completedTask task with retrieves data from client's
     */
    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // getResult throws ApiException when Google sign-in failed or was cancelled, so
        // loginByProvider is only reached with a signed-in account.
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

            // Sends the Google email, account id and display name with the google provider; the
            // result comes back through the OnUserLogged methods.
            subscription = Service.getInstance()
                    .loginByProvider(
                            acct.getEmail(),
                            acct.getId(),
                            null,
                            acct.getDisplayName(),
                            LoginProvider.google,
                            AnchorUtils.getClientId(getDirectActivity()),
                            this);
        } catch (ApiException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("signInResult:failed code=").append(e.getStatusCode());
            builder = new StringBuilder();
            builder.append("signInResult:failed code=").append(e.getLocalizedMessage());

        }
    }

    /**
     * Implementation of facebook login method
     */
    public final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        // Facebook login alone supplies no profile data, so a Graph "me" request is made for the
        // listed fields.
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The lambda runs once the asynchronous Graph request completes and passes the
            // returned JSON on to loginByFacebook.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                response.toString();
                loginByFacebook(object);
            });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
            request.setParameters(parameters);
            request.executeAsync();

        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException exception) {
            exception.toString();
        }

    };

    /**
     * @param object JSONObject with provider data.
     */
    public final void loginByFacebook(JSONObject object) {
        // A missing "id" makes getString throw JSONException, which the catch swallows, so no
        // login request is sent.
        try {
            String myEmail = "";
            String id = object.getString("id");
            StringBuilder name = new StringBuilder();

            // The name is built from whichever parts exist; with only a last name of "Smith" the
            // result is " Smith", with a leading space.
            if (object.has("first_name")) {
                name.append(object.getString("first_name"));
            }
            if (object.has("last_name")) {
                name.append(" ");
                name.append(object.getString("last_name"));
            }
            // An email is required: without one the Facebook session is logged out and a message
            // is shown instead of a login call.
            if (object.has("email")) {
                myEmail = object.getString("email");
            } else {
                LoginManager.getInstance().logOut();
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.login_facebook_email_not_exist, Snackbar.LENGTH_SHORT);
                }
                return;
            }
            subscription = Service.getInstance()
                    .loginByProvider(
                            myEmail,
                            id,
                            null,
                            name.toString(),
                            LoginProvider.facebook,
                            AnchorUtils.getClientId(getDirectActivity()),
                            this);
        } catch (JSONException ignore) {

        }
    }

    /**
     * Checks the email first and then the password, showing one snackbar message for the first
     * check that fails.
     */
    @OnClick(R.id.login)
    public void login() {
        // The keyboard is hidden only when the fragment still has its activity.
        if (getDirectActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getDirectActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (Utils.isValidEmail(email.getText())) {
            String mail = email.getText().toString();

            // The password must be non-empty and at least 8 characters long; a 7-character entry
            // shows the short-input message and sends nothing.
            if (!TextUtils.isEmpty(password.getText()) && (password.getText()).length() >= 8) {
                // The password is passed to the Client as a char array.
                char[] pass = password.getEditableText().toString().toCharArray();
                Client client = new Client();
                client.setEmail(mail);
                client.setPassword(pass);
                subscription = Service.getInstance().login(client, AnchorUtils.getClientId(getDirectActivity()), this);
            } else {
                DirectApplication app = getDirectApp();
                if (app != null) {
                    app.makeSnackbar(view, R.string.registration_email_too_short, Snackbar.LENGTH_SHORT);
                }
            }

        } else {
            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.wrong_email, Snackbar.LENGTH_SHORT);
            }
        }
    }

    @OnClick(R.id.reset_password)
    public void resetPassword() {
        if (getDirectActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getDirectActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Empty input gets its own prompt asking for an email; non-empty but invalid input gets
        // the wrong-email message.
        if (TextUtils.isEmpty(email.getText())) {
            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.reset_password_mail, Snackbar.LENGTH_SHORT);
            }
        } else if (Utils.isValidEmail(email.getText())) {
            String mail = email.getText().toString();
            subscription = Service.getInstance().resetPassword(mail, AnchorUtils.getClientId(getDirectActivity()), this);
        } else {

            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.wrong_email, Snackbar.LENGTH_SHORT);
            }
        }
    }

    /**
     * Only acts while the fragment has an activity and the client is non-null; otherwise the
     * result is dropped.
     */
    @Override
    public void successLogin(Client client) {
        DirectActivity activity = getDirectActivity();
        if (activity != null && client != null) {
            // Saves the client as JSON under the app-name string key in private preferences named
            // after DirectApplication.
            getDirectActivity().getSharedPreferences(
                    DirectApplication.class.getName(), Context.MODE_PRIVATE)
                    .edit()
                    .putString(getString(R.string.app_name), Service.getInstance().getGson().toJson(client))
                    .apply();
            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.login_success, Snackbar.LENGTH_SHORT);
            }
            // The client is set on the activity before onLogged runs, and the login screen is
            // popped first.
            activity.setClient(client);
            activity.getSupportFragmentManager().popBackStackImmediate();
            activity.onLogged();
            // A client with no phone number is sent to ProfileFragment; the add is posted to the
            // activity handler, so it runs after this callback and the pop have finished.
            if (TextUtils.isEmpty(client.getPhone())) {
                activity.getHandler().post(() -> {
                    activity.addFragment(new ProfileFragment());
                });
            }
        }
    }

    /**
     * @param message is response message
     * @param code is response code
     */
    @Override
    public void failed(String message, String code) {
        // When checkTokenError reports the code, this method shows nothing further.
        if (checkTokenError(code)){
            return;
        }

        // The invalid_email and missing_email codes get the invalid-reset-mail message; any other
        // code gets the wrong-data message and a Facebook logout.
        if (!"invalid_email".equals(code) && !"missing_email".equals(code)) {
            DirectApplication app = getDirectApp();
            if (app != null) {
                app.makeSnackbar(view, R.string.login_wrong_data, Snackbar.LENGTH_SHORT);
                // The Facebook logout runs only when the application is available, because it sits
                // inside the null check.
                LoginManager.getInstance().logOut();
            }
        } else {
            if (getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.reset_password_mail_invalid, Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void checkExpiredToken(String requestKey, String code) {
    }

    @Override
    public void failure(Throwable throwable) {
        // Network or other request failures show a connection error and also log out of Facebook.
        DirectApplication app = getDirectApp();
        if (app != null) {
            app.makeSnackbar(view, R.string.connection_error, Snackbar.LENGTH_SHORT);
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void successReset() {
        DirectApplication app = getDirectApp();
        if (app != null) {
            app.makeSnackbar(view, R.string.reset_password_mail_success, Snackbar.LENGTH_SHORT);
            // Both reset views are disabled for 60000 ms, which is 60 seconds, to stop repeated
            // reset mails, and only while the fragment is attached.
            if (getDirectActivity() != null && isAdded()) {
                resetButton.setEnabled(false);
                reset.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, so the views are
                        // re-enabled only if it is still added.
                        if (isAdded()) {
                            resetButton.setEnabled(true);
                            reset.setEnabled(true);
                        }
                    }
                }, 60000);
            }
        }
    }

    @OnClick(R.id.sign_in_button)
    public void loginByGoogle() {
        // Email and id are requested because handleSignInResult passes both to loginByProvider.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getDirectActivity(), gso);
        // The result returns to onActivityResult under REQ_ONE_TAP.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQ_ONE_TAP);
    }


    /**
     * Styles the text of the Google sign-in button programmatically
     *
     * @param tf is text type face
     * @param size is text size
     * @param isCapsText true capital letters
     */
    public final void prepareSignInButton(Typeface tf, float size, boolean isCapsText) {
        // Shows the button again, since onCreateView hid it during setup.
        signInButton.setVisibility(View.VISIBLE);
        // Only the first TextView child is styled and relabelled; the loop returns right after it,
        // and nothing is styled if no child is a TextView.
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            TextView tv;

            if (v instanceof TextView) {
                tv = (TextView) v;
                tv.setAllCaps(isCapsText);
                tv.setTypeface(tf);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setText(getString(R.string.login_in_with_google));
                return;
            }
        }
    }

}
