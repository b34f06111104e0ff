/*
 * Dialog that lets the user type a barcode number and submit it to add loyalty points, or switch
 * to the camera scanner instead. A save click calls Service.addPoints with this dialog as the
 * callback. The outcome returns through successPointsAdded, failedPointsAdded or
 * failurePointsAdded, which either swap the input form for a success panel or show a snackbar
 * chosen by the error code. The held subscription is disposed when the dialog is dismissed. The
 * LoyaltyCardFragment set beforehand is refreshed when the user confirms with OK, or handed on to
 * the scanner.
 */
package com.galridex.galridex.loyaltycard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyPointsContainer;
import com.galridex.galridex.api.interfaces.OnAddLoyaltyCardPoints;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class BarcodeDialogFragment extends DialogFragment implements OnAddLoyaltyCardPoints {
    @BindView(R.id.number)
    TextInputEditText autoCompleteTextView;
    @BindView(R.id.number_label)
    TextInputLayout autoCompleteTextInputLayout;
    @BindView(R.id.barcode)
    ImageView barcodeView;

    /**
     * Pending addPoints request; save() checks it to block a second submission, and onDismiss
     * disposes it.
     */
    public Disposable subscription;
    /**
     * Root of the inflated layout, set in onCreateView; showSuccessAddedPointViews looks up its
     * panels in it, and every snackbar is anchored on it.
     */
    public View view;
    /**
     * Owning list screen, set through setLoyaltyCardFragment; okClick calls onRefresh on it, and
     * successPointsAdded shows nothing unless it and its view exist.
     */
    public LoyaltyCardFragment fragment;

    public void setLoyaltyCardFragment(LoyaltyCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before inflation, because a window feature has to be requested
        // before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.fragment_barcode_dialog, container, false);
        ButterKnife.bind(this, view);

        // A caller may pass a "points" argument to open the dialog straight on the success panel.
        // The -1 default or any negative value keeps the input form, while 0 or more, for example
        // 12.0, shows the success panel with that value.
        if (getArguments() != null) {
            Double points = getArguments().getDouble("points", -1);
            if (points >= 0) {
                showSuccessAddedPointViews(points);
            }
        }

        return view;
    }

    @Override
    public DirectActivity getDirectActivity() {
        return getActivity() == null ? null : ((DirectActivity) getActivity());
    }

    public DirectApplication getDirectApp() {
        return getDirectActivity() == null ? null : getDirectActivity().getDirectApp();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDismiss(dialog);
    }

    /**
     * Submits the typed number only while an activity is attached; empty text shows the no-barcode
     * snackbar instead of calling the service.
     */
    @OnClick(R.id.save)
    public void save() {
        if (getDirectActivity() != null) {
            if (autoCompleteTextView.getText().length() > 0) {
                // A repeated tap returns early while the previous request's subscription is still
                // undisposed, so the same number is not sent twice in parallel.
                if (subscription != null && !subscription.isDisposed()) {
                    return;
                }
                // The request carries the activity's client and the client id from AnchorUtils;
                // this dialog receives the outcome through its OnAddLoyaltyCardPoints callbacks.
                subscription = Service.getInstance().addPoints(autoCompleteTextView.getText().toString(),
                        getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()), this);
            } else  {
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_no_barcode,
                            Snackbar.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void successPointsAdded(LoyaltyPointsContainer loyaltyPointsContainer) {
        // The success panel is shown only while the app, the owning list fragment and that
        // fragment's view all still exist; otherwise the result is dropped.
        if (getDirectApp() != null && fragment != null && fragment.getView() != null) {
            showSuccessAddedPointViews(loyaltyPointsContainer.getPoints());
        }
    }

    /**
     * Hides the input and button panels and shows the success panel; the parameter is the point
     * count, whatever its name says. It needs view to be inflated already.
     */
    public final void showSuccessAddedPointViews(double loyaltyPointsContainer) {
        view.findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.add_points_layout).setVisibility(View.GONE);
        view.findViewById(R.id.buttons_layout).setVisibility(View.GONE);

        // Whole, positive, finite values use the integer format string, so 5.0 passes and is shown
        // through the (int) cast as 5. Fractions such as 2.5, and also 0.0, negative values or
        // NaN, fail the test and use the double format string.
        if (loyaltyPointsContainer == Math.floor(loyaltyPointsContainer) &&
                !Double.isInfinite(loyaltyPointsContainer) && loyaltyPointsContainer > 0) { // integer type
            ((TextView) view.findViewById(R.id.points_value)).setText(String.format(Locale.getDefault(),
                    getString(R.string.add_loyalty_points_done_value_points), (int)loyaltyPointsContainer));
        } else {
            ((TextView) view.findViewById(R.id.points_value)).setText(String.format(Locale.getDefault(),
                    getString(R.string.add_loyalty_points_done_value_points_double), loyaltyPointsContainer));
        }
    }

    @Override
    public void failedPointsAdded(String message, String code) {
        // Only the error code decides which message appears; the server's message text is not
        // used.
        checkResponse(code);
    }

    public final void checkResponse(String code) {
        // With no activity nothing is shown. When checkTokenError claims the code as a token
        // problem, the activity deals with it, so no snackbar is added here.
        if (getDirectActivity() == null || getDirectActivity().checkTokenError(code)) {
            return;
        }

        // Each known code maps to its own string, and any other code falls to the generic
        // loyalty-card error; every branch skips the snackbar when the app or view is gone.
        switch (code) {
            case "card_expired":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_card_expired, Snackbar.LENGTH_LONG);
                }
                break;
            case "loyalty_card_not_found":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_no_loyalty_card,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_expired":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_expired,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_already_processed":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_already_used,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_not_found":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_order_not_found,
                            Snackbar.LENGTH_LONG);
                }
                break;
            case "order_not_paid":
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error_order_not_paid,
                            Snackbar.LENGTH_LONG);
                }
                break;
            default:
                if (getDirectApp() != null && view != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_cards_error,
                            Snackbar.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Transport failure, as opposed to a server error code; shows the shared connection-error
     * snackbar anchored on view.
     */
    @Override
    public void failurePointsAdded(Throwable e) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    /**
     * Closes this dialog before adding the scanner, and hands on the same list fragment so the
     * scanner can report a successful scan back to it.
     */
    @OnClick(R.id.open_scanner)
    public void openScanner() {
        dismissAllowingStateLoss();
        BarcodeScannerFragment fragment = new BarcodeScannerFragment();
        fragment.setLoyaltyCardFragment(this.fragment);
        getDirectActivity().addFragment(fragment);
    }

    /**
     * Token expiry is delegated to the activity using only the tag; id is not used.
     */
    @Override
    public void checkExpiredToken(String id, String tag) {
        getDirectActivity().checkTokenExpired(tag);
    }

    /**
     * OK on the success panel closes the dialog and asks the list fragment to refresh.
     */
    @OnClick(R.id.ok)
    public void okClick() {
        dismissAllowingStateLoss();
        fragment.onRefresh();
    }
}
