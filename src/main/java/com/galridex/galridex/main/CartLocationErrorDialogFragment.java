/*
 * Shows a dialog without a title that offers to clear the client's cart for a given location, or
 * to cancel. Clicking clear sends a clearCart request through Service and keeps the returned
 * Disposable. The result comes back through the OnCartCleared callbacks implemented here. On
 * success they reset the activity's location and cart, show a snackbar and close the dialog; on
 * error they show an error snackbar and leave the dialog open. setListener must run before either
 * click for the listener and location to be used, and dismissing the dialog disposes any pending
 * request.
 */
package com.galridex.galridex.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.interfaces.OnCartCleared;
import com.galridex.galridex.inrestaurant.OnCartClearedListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.Disposable;

public class CartLocationErrorDialogFragment extends DialogFragment implements OnCartCleared {

    public OnCartClearedListener listener;

    public BistroLocation currentLocation;

    public Disposable subscription;

    /**
     * Stores both values for later; onCancelClick reads the listener and onClearCartClick reads
     * the location, so this must run before those clicks or they see null.
     */
    public void setListener(OnCartClearedListener listener, BistroLocation currentLocation) {
        this.listener = listener;
        this.currentLocation = currentLocation;
    }

    @OnClick(R.id.clear_cart)
    public void onClearCartClick() {
        Client client = getDirectActivity().getClient();
        // When the activity has no client, no request is sent and the click does nothing.
        if (client != null) {
            // Keeps the latest request's Disposable so onDismiss can cancel it if the dialog
            // closes before a result arrives.
            subscription = Service.getInstance().clearCart(client, currentLocation, AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Cancelling still reports onCartCleared to the listener, even though no request was made;
        // the listener is optional.
        if (listener != null) {
            listener.onCartCleared();
        }
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // happens here before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_cart_location_error_dialog, container, false);
        // Binding wires the clear_cart and cancel clicks to the @OnClick methods through
        // CartLocationErrorDialogFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void successCartCleared() {
        DirectApplication app = getDirectApp();
        DirectActivity directActivity = getDirectActivity();
        // Both are null once the fragment is detached, and the result is then dropped without
        // touching the dialog.
        if (app != null && directActivity != null) {
            directActivity.setBistroLocation(null);
            directActivity.setCurrentCart(null);
            // Of all the outcomes, only a real success hides the cart button as well.
            directActivity.setVisibleOfCartButton(View.GONE);
            app.makeSnackbar(getView(), R.string.cart_clear_success, Snackbar.LENGTH_LONG);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void failedCartCleared(String message, String code) {
        DirectApplication app = getDirectApp();
        // These two codes mean the server has no cart to clear, so they are handled like success:
        // location and cart are reset, the success message is shown and the dialog closes.
        if ("no_carts_error".equals(code) || "missing_cart".equals(code)) {
            DirectActivity directActivity = getDirectActivity();
            if (app != null && directActivity != null) {
                directActivity.setBistroLocation(null);
                directActivity.setCurrentCart(null);
                app.makeSnackbar(getView(), R.string.cart_clear_success, Snackbar.LENGTH_LONG);
                dismissAllowingStateLoss();
            }
        } else if ("accepted_item_error".equals(code)) {
            // The dialog stays open with a short message, so the user can cancel instead.
            if (getDirectApp() != null)
                getDirectApp().makeSnackbar(getView(), R.string.accepted_item_error, Snackbar.LENGTH_SHORT);

        } else {
            // Any other code shows the generic failure message and leaves the dialog open for
            // another try.
            if (app != null)
                app.makeSnackbar(getView(), R.string.cart_clear_failure, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void failureCartCleared(Throwable error) {
        // Called for transport errors rather than server answers, so it uses the connection-error
        // text.
        DirectApplication app = getDirectApp();
        if (app != null)
            app.makeSnackbar(getView(), R.string.cart_clear_failure_connection_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void checkExpiredToken(String message, String code) {
        DirectActivity directActivity = getDirectActivity();
        if (directActivity != null)
            directActivity.checkTokenExpired(code);
    }

    @Override
    public DirectActivity getDirectActivity() {
        FragmentActivity activity = getActivity();
        // The cast assumes the host activity is a DirectActivity; any other host throws
        // ClassCastException.
        return activity == null ? null : (DirectActivity) activity;
    }

    public DirectApplication getDirectApp() {
        // Null when detached, which is what the null checks in the callbacks guard against.
        return (getDirectActivity() == null) ? null : getDirectActivity().getDirectApp();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Disposing stops a pending clear request from delivering its callbacks to a dialog that
        // is already gone.
        if (subscription != null)
            subscription.dispose();
        super.onDismiss(dialog);
    }
}
