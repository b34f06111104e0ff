/*
 * Runs a two-step phone number change inside a dialog: the user enters a number, save sends it
 * through Service.changePhoneNo, and the confirmPhoneNo callback swaps the view to a code field.
 * Confirm then sends the number and code through Service.confirmPhoneNo, and on successPhoneNo the
 * dialog closes and tells its OnUserPhoneUpdated listener. The fragment is the OnUserChangePhoneNo
 * callback for both requests, keeps the latest request in subscription and disposes it on dismiss.
 * Server error codes map to snackbar messages in checkResponse, and transport errors show a
 * connection message.
 */
package com.galridex.galridex.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galridex.galridex.api.interfaces.OnUserChangePhoneNo;
import com.galridex.galridex.api.interfaces.OnUserPhoneUpdated;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.TextViewWithFont;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;

public class PhoneNoDialogFragment extends DialogFragment implements OnUserChangePhoneNo {
    @BindView(R.id.title)
    @Nullable
    TextViewWithFont title;
    @BindView(R.id.code)
    TextInputEditText codeTextView;
    @BindView(R.id.code_label)
    TextInputLayout codeNoTextInputLayout;
    @BindView(R.id.phone_no)
    TextInputEditText phoneTextView;
    @BindView(R.id.phone_no_label)
    TextInputLayout phoneNoTextInputLayout;
    @BindView(R.id.change_phone_layout)
    LinearLayout changePhoneLayout;
    @BindView(R.id.confirm_layout)
    LinearLayout confirmLayout;

    public View view;
    /**
     * Holds the most recent request from save or confirm; onDismiss disposes it so it no longer
     * delivers results once the dialog is gone.
     */
    public Disposable subscription;
    public OnUserPhoneUpdated userUpdated;
    /**
     * Applied to both inputs ahead of the length limit; whatever Utils.filterEmoji returns
     * replaces each inserted span, and a null return keeps the input as typed.
     */
    public InputFilter filter = (source, start, end, dest, dstart, dend) -> Utils.filterEmoji(source);

    /**
     * The listener goes through a setter rather than the arguments bundle, so it lives only on
     * this instance; setRetainInstance in onCreateView keeps that instance across configuration
     * changes.
     */
    public static PhoneNoDialogFragment getInstance(OnUserPhoneUpdated user) {
        PhoneNoDialogFragment phoneNoDialogFragment = new PhoneNoDialogFragment();
        phoneNoDialogFragment.setUserUpdated(user);
        return phoneNoDialogFragment;
    }

    public final void setUserUpdated(OnUserPhoneUpdated userUpdated) {
        this.userUpdated = userUpdated;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before the dialog's content is set, so it runs before
        // inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        view = inflater.inflate(R.layout.fragment_phone_no_dialog,container, false);

        ButterKnife.bind(this, view);

        setRetainInstance(true);

        phoneNoTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        phoneTextView.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        codeNoTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        codeTextView.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        title.setGravity(Gravity.LEFT);
        title.setPadding(Utils.convertDpToPixel(20, view.getContext()), 0,0,0);
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);

        // Phone input is capped at 15 characters and code input at 4, and these caps pair with the
        // minimum lengths checked in save and confirm.
        phoneTextView.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(15) });
        codeTextView.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(4) });

        phoneTextView.setText(getDirectActivity().getClient().getPhone());

        return view;
    }

    /**
     * Returns null once the fragment is detached; the click handlers and checkResponse test for
     * that before using the activity.
     */
    @Override
    public DirectActivity getDirectActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return (DirectActivity) activity;
    }

    public DirectApplication getDirectApp() {
        if (getDirectActivity() == null) return null;
        return getDirectActivity().getDirectApp();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (subscription != null) {
            subscription.dispose();
        }

        super.onDismiss(dialog);
    }

    @OnClick(R.id.save)
    public void save() {
        if (getDirectActivity() == null) return;

        // A number passes only with 9 to 15 characters, all digits: "12345678" (8 characters)
        // shows wrong_phone, and so does "+123456789", because '+' is not a digit.
        if (phoneTextView.getText() == null || phoneTextView.getText().length() <= 8 || !TextUtils.isDigitsOnly(phoneTextView.getText())) {
            DirectApplication app = getDirectApp();
            if (app == null) return;

            if (view != null) {
                app.makeSnackbar(view, R.string.wrong_phone, 0);
            }
            return;
        }

        // The server's reply arrives on this fragment's callbacks, and confirmPhoneNo switches to
        // the code step.
        subscription = Service.getInstance().changePhoneNo(phoneTextView.getText().toString(), getDirectActivity().getClient(),AnchorUtils.getClientId(getDirectActivity()), this);
    }

    @OnClick(R.id.cancel)
    public void maybeLater() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.back)
    public void back() {
        showPhoneLayout();
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        if (getDirectActivity() == null) return;

        // A length above 3 combined with the 4-character filter means only a full 4-character code
        // is sent; unlike the phone, it is not checked for digits.
        if (codeTextView.getText() == null || codeTextView.getText().length() <= 3) {
            DirectApplication app = getDirectApp();
            if (app == null) return;

            if (view != null) {
                app.makeSnackbar(view, R.string.loyalty_cards_error_no_barcode, 0);
            }
            return;
        }

        // The phone field is read again here, so the number confirmed is whatever the field holds
        // now, including edits made after going back.
        subscription = Service.getInstance().confirmPhoneNo(phoneTextView.getText().toString(), codeTextView.getText().toString(), getDirectActivity().getClient(),AnchorUtils.getClientId(getDirectActivity()), this);
    }

    public final void showCodeLayout() {
        changePhoneLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        codeTextView.requestFocus();
    }

    public final void showPhoneLayout() {
        changePhoneLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.GONE);
        phoneTextView.requestFocus();
    }

    @Override
    public void checkExpiredToken(String method,String body) {
        getDirectActivity().checkTokenExpired(body);
    }

    @Override
    public void confirmPhoneNo(String phoneNo) {
        showCodeLayout();
    }

    @Override
    public void failed(String method, String error) {
        checkResponse(error);
    }

    public final void checkResponse(String error) {
        // checkTokenError gets the first look at the error, and when it returns true no snackbar
        // is shown. Codes outside the four cases below are ignored.
        if (getDirectActivity() == null || getDirectActivity().checkTokenError(error)) return;
        switch (error) {
            case "missing_code":
                DirectApplication app = getDirectApp();
                if (app == null) return;

                if (view != null) {
                    app.makeSnackbar(view, R.string.missing_code, 0);
                }
                break;
            case "wrong_code":
                app = getDirectApp();
                if (app == null) return;

                if (view != null) {
                    app.makeSnackbar(view, R.string.wrong_code, 0);
                }
                break;
            case "not_found":
                app = getDirectApp();
                if (app == null) return;

                if (view != null) {
                    app.makeSnackbar(view, R.string.user_not_found, 0);
                }
                break;
            case "too_many_requests":
                app = getDirectApp();
                if (app == null) return;

                if (view != null) {
                    app.makeSnackbar(view, R.string.too_many_requests, 0);
                }
                break;
        }
    }

    /**
     * Called for transport failures rather than server error codes, and shows the generic
     * connection-error snackbar.
     */
    @Override
    public void failure(Throwable error) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void successPhoneNo() {
        // The dialog closes before the listener runs; in ProfileFragment that listener fetches the
        // user again to show the new number.
        dismissAllowingStateLoss();
        if (userUpdated != null) {
            userUpdated.userPhoneUpdated();
        }
    }
}
