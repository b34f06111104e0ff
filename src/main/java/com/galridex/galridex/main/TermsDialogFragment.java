/*
 * A dialog that cannot be cancelled and that records agreement to the terms only after three
 * switches are all turned on. onCreateView fills the texts with the app name, renders the terms
 * HTML with two URLs, and starts the agree button disabled and grey. Every switch change calls
 * onSwitchChange, which enables agree only while all three switches are on. Agree saves a
 * terms_agreement flag and dismisses the dialog; exit dismisses it and finishes the host activity
 * without saving the flag. Both getters cast the host activity to DirectActivity.
 */
package com.galridex.galridex.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.utils.TextViewWithFont;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class TermsDialogFragment extends DialogFragment {

    @BindView(R.id.switch_data_types)
    SwitchMaterial switchDataTypes;
    @BindView(R.id.switch_permission)
    SwitchMaterial switchPermission;
    @BindView(R.id.switch_regulations)
    SwitchMaterial switchRegulation;
    @BindView(R.id.agree)
    TextViewWithFont agree;
    @BindView(R.id.text_main_data_types)
    TextViewWithFont textMainDataTypes;
    @BindView(R.id.text_confirm_data_types)
    TextViewWithFont textConfirmDataTypes;
    @BindView(R.id.text_main_permissions)
    TextViewWithFont textMainPermissions;
    @BindView(R.id.text_confirm_permissions)
    TextViewWithFont textConfirmPermissions;
    @BindView(R.id.term_of_use_label)
    TextViewWithFont termOfUse;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, and
        // DialogFragment sets the content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_terms_dialog, container, false);
        ButterKnife.bind(this, view);
        // Back presses and touches outside the dialog no longer dismiss it, so agree and exit are
        // the only ways out.
        setCancelable(false);
        // The app name fills the placeholder in each of these strings except
        // regulations_permissions.
        textMainDataTypes.setText(getString(R.string.regulations_data_types, getString(R.string.app_name)));
        textConfirmDataTypes.setText(getString(R.string.regulations_data_types_accept, getString(R.string.app_name)));
        textMainPermissions.setText(getString(R.string.regulations_permissions));
        textConfirmPermissions.setText(getString(R.string.regulations_permissions_accept, getString(R.string.app_name)));
        // The two URLs are format arguments of the terms string; the result is parsed as HTML, and
        // LinkMovementMethod makes its links respond to taps.
        termOfUse.setText(Html.fromHtml(
                getString(R.string.regulations_terms, getString(R.string.terms_regulations_url),
                        getString(R.string.terms_privacy_policy_url)),
                Html.FROM_HTML_MODE_LEGACY));
        termOfUse.setMovementMethod(LinkMovementMethod.getInstance());
        // Same grey as the off state in onSwitchChange, so the button looks the same before and
        // after the switches are toggled off.
        agree.setEnabled(false);
        agree.setBackgroundColor(0xFF9E9E9E);
        return view;
    }

    /**
     * All three switches must be on; turning any one of them off disables agree and makes it grey
     * again.
     */
    @OnCheckedChanged({R.id.switch_data_types, R.id.switch_permission, R.id.switch_regulations})
    public void onSwitchChange() {
        if (switchDataTypes.isChecked() && switchPermission.isChecked() && switchRegulation.isChecked()) {
            agree.setEnabled(true);
            agree.setBackgroundDrawable(ContextCompat.getDrawable(getDirectActivity(),
                    R.drawable.selector_warn));
        } else {
            agree.setEnabled(false);
            agree.setBackgroundColor(0xFF9E9E9E);
        }
    }

    /**
     * Writes the flag to preferences named after the package. dismissAllowingStateLoss lets the
     * dialog close even after the activity has saved its state.
     */
    @OnClick(R.id.agree)
    public void onAgreeClick() {
        getDirectActivity().getSharedPreferences(getDirectActivity().getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("terms_agreement", true).apply();
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses the dialog and then finishes the activity; the agreement flag is not written.
     */
    @OnClick(R.id.exit)
    public void onExitClick() {
        dismissAllowingStateLoss();
        getDirectActivity().finish();
    }

    /**
     * Returns null when the fragment is detached; the cast throws ClassCastException if the host
     * is not a DirectActivity.
     */
    public DirectActivity getDirectActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        } else {
            return (DirectActivity) activity;
        }
    }

    /**
     * Returns null when detached; otherwise it asks the host activity for its application object.
     */
    public DirectApplication getDirectApp() {
        if (getDirectActivity() == null) {
            return null;
        } else {
            return getDirectActivity().getDirectApp();
        }
    }
}
