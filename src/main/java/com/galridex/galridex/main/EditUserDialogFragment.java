/*
 * Shows a dialog without a title in which the client edits their name. onCreateView fills the
 * field with the activity's client name and applies the custom typeface. It also adds input
 * filters: one that runs each edit through Utils.filterEmoji, and a cap at 40 characters. save
 * checks the length, sets the name on the activity's Client and sends an updateUser request
 * through Service. The OnUserUpdated callbacks then notify the optional OnUserDetailsUpdated and
 * close the dialog on success, or show snackbars on failure; dismissing disposes any pending
 * request.
 */
package com.galridex.galridex.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.interfaces.OnUserDetailsUpdated;
import com.galridex.galridex.api.interfaces.OnUserUpdated;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.TextViewWithFont;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;

public class EditUserDialogFragment extends DialogFragment implements OnUserUpdated {

    /**
     * The root view is kept as the anchor for snackbars in save, checkResponse and failure.
     */
    public View view;

    public OnUserDetailsUpdated userUpdated;

    @BindView(R.id.user_name)
    TextInputEditText userNameTextView;

    @BindView(R.id.name)
    @Nullable
    TextViewWithFont nameLabel;

    @BindView(R.id.cancel)
    TextViewWithFont cancelLabel;

    @BindView(R.id.user_name_label)
    TextInputLayout userNameTextInputLayout;

    public Disposable subscription;

    public static EditUserDialogFragment getInstance(OnUserDetailsUpdated userUpdated) {
        EditUserDialogFragment userDetailsFragment = new EditUserDialogFragment();
        userDetailsFragment.setUserUpdated(userUpdated);
        return userDetailsFragment;
    }

    public final void setUserUpdated(OnUserDetailsUpdated userUpdated) {
        this.userUpdated = userUpdated;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.fragment_user_details_dialog, container, false);
        ButterKnife.bind(this, view);
        // Retaining the instance keeps this fragment object, with userUpdated and subscription,
        // across configuration changes instead of recreating it.
        setRetainInstance(true);

        userNameTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        userNameTextView.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        nameLabel.setGravity(Gravity.LEFT);
        // A left padding of 20dp, converted to pixels for the screen's density.
        nameLabel.setPadding(Utils.convertDpToPixel(20, view.getContext()),0,0,0);

        // Filters run in array order, so pasted text is first passed through filterEmoji and then
        // cut to 40 characters.
        userNameTextView.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(40)});
        // The field starts with the client's current name, so saving without edits sends that same
        // name again.
        userNameTextView.setText(getDirectActivity().getClient().getName());
        return view;
    }

    @Override
    public DirectActivity getDirectActivity() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : (DirectActivity) activity;
    }

    public DirectApplication getDirectApp() {
        return (getDirectActivity() == null) ? null : getDirectActivity().getDirectApp();
    }

    /**
     * The result of Utils.filterEmoji replaces the typed text; by InputFilter's contract, a null
     * return keeps the input unchanged.
     */
    public InputFilter filter = (source, start, end, dest, dstart, dend) -> Utils.filterEmoji(source);

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (subscription != null)
            subscription.dispose();
        super.onDismiss(dialog);
    }

    @OnClick(R.id.save)
    public void save() {
        if (getDirectActivity() != null) {
            // The text must be longer than 3 characters, spaces included: "Anna" (4) is sent,
            // while "Bob" (3) only shows the wrong_name snackbar.
            if (userNameTextView.getText() != null && userNameTextView.getText().length() > 3) {
                Client client = getDirectActivity().getClient();
                // The new name is set on the Client object before it is sent, and the request
                // carries that object.
                client.setName(userNameTextView.getText().toString());
                subscription = Service.getInstance().updateUser(client, AnchorUtils.getClientId(getDirectActivity()), this);
            } else {
                DirectApplication app = getDirectApp();
                if (app != null && view != null)
                    app.makeSnackbar(view, R.string.wrong_name, Snackbar.LENGTH_LONG);
            }
        }
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        dismissAllowingStateLoss();
    }

    public final void checkResponse(String code) {
        // Codes that the activity treats as token errors stop here. Of the remaining codes, only
        // not_found shows a snackbar, and any other code shows nothing.
        if (getDirectActivity() != null && !getDirectActivity().checkTokenError(code))
            if ("not_found".equals(code)) {
                DirectApplication app = getDirectApp();
                if (app != null && view != null)
                    app.makeSnackbar(view, R.string.connection_error, Snackbar.LENGTH_LONG);
            }
    }

    @Override
    public void checkExpiredToken(String message, String code) {
        // Forwards the code to the activity, which decides whether the session token has expired.
        getDirectActivity().checkTokenExpired(code);
    }

    @Override
    public void failed(String message, String code) {
        checkResponse(code);
    }

    @Override
    public void failure(Throwable e) {
        // Called for transport errors, so it uses the shared connection-error snackbar.
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void userUpdated(Client client) {
        // The listener is optional; the dialog closes after a successful update either way.
        if (userUpdated != null) {
            userUpdated.userDetailsUpdated();
        }
        dismissAllowingStateLoss();
    }

}
