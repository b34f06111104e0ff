/*
 * Hosts one extended payment. It reads RpcParams from its start intent, shows a non-cancelable
 * progress dialog and sends the init request while SafetyNet attestation runs alongside. The init
 * callbacks either finish the activity with an RpcResult, or store the redirect URL and start bank
 * setup. After that, onBanksSetupCompleted opens the URL in the web view with a PaymentJsBridge,
 * so the page itself reports the outcome. Connection errors offer a retry or close the activity.
 */
package pl.welrilin.p24lib.rpc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import pl.welrilin.p24lib.banks.MerchantId;
import pl.welrilin.p24lib.banks.setup.PaymentInitListener;
import pl.welrilin.p24lib.dialog.DialogHelper;
import pl.welrilin.p24lib.rpc.safetynet.SafetyNetProcessor;
import pl.welrilin.p24lib.texts.Texts;
import pl.welrilin.p24lib.util.APISecure;
import pl.welrilin.p24lib.web.BaseActivity;

@APISecure
public class RpcActivity extends BaseActivity implements PaymentInitListener, PaymentInitializer.PaymentInitCallback {

    public PaymentInitializer extPaymentProcessInitializer = new PaymentInitializer();
    public SafetyNetProcessor safetyNetDataProcessor = new SafetyNetProcessor();

    public RpcParams params;

    public ProgressDialog rpcInitLoadingDialog;
    public String urlToRedirect;

    //region LIFECYCLE
    public static Intent getStartIntent(Context context, RpcParams params) {
        Intent intent = new Intent(context, RpcActivity.class);
        intent.putExtra("ext_payment_params", params);
        intent.putExtra("merchantId", MerchantId.create(params.getToken()));
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (RpcParams) getIntent().getSerializableExtra("ext_payment_params");
        rpcInitLoadingDialog = new ProgressDialog(this);
        rpcInitLoadingDialog.setMessage(Texts.rpcInitLoadingMessage);
        rpcInitLoadingDialog.setCancelable(false);
        showLoading();
        // Payment init and attestation each run on background threads, so they may finish in
        // either order; attestation never feeds into the payment flow.
        startPayment();
        tryStartSafetyNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    //endregion

    //region LOADING HELPER
    public void showLoading() {
        rpcInitLoadingDialog.show();
    }

    public void hideLoading() {
        rpcInitLoadingDialog.dismiss();
    }
    //endregion

    //region WEB VIEW BRIDGE
    @Override
    public void onBanksSetupCompleted() {
        // Relies on urlToRedirect having been stored by onPaymentInitWantRedirectToUrl before bank
        // setup was started.
        start(urlToRedirect, new PaymentJsBridge(this));
    }

    public void finishCompleted() {
        finishWithResult(RpcResult.completed());
    }

    public void finishWithError(String errorCode) {
        finishWithResult(RpcResult.error(errorCode));
    }

    //endregion

    //region PAYMENT INITIALIZATION
    public final void startPayment() {
        extPaymentProcessInitializer.initPayment(PaymentUrls.getUrl(params.isSandbox()), params, this);
    }

    @Override
    public void onPaymentInitError(String errorCode) {
        finishWithError(errorCode);
    }

    @Override
    public void onPaymentInitWantRedirectToUrl(String url) {
        hideLoading();
        // Kept in a field so that onBanksSetupCompleted, the listener callback for the setupBanks
        // call below, can open it.
        urlToRedirect = url;
        setupBanks(this, getMerchantId());
    }

    @Override
    public void onPaymentInitWantComplete() {
        finishCompleted();
    }

    public final MerchantId getMerchantId() {
        return (MerchantId) getIntent().getSerializableExtra("merchantId");
    }

    @Override
    public void onConnectionError() {
        hideLoading();
        // The first listener repeats the whole init request with the same params; the second
        // closes the activity without calling finishWithResult.
        DialogHelper.showConfirmDialog(
                this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPayment();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    //endregion

    //region SAFETY NET

    public final void tryStartSafetyNet() {
        // Attestation runs only when a non-empty SafetyNet API key was given; its outcome goes to
        // the log endpoint and is not reported back to this activity.
        if (params.isSafetyNetEnabled()) {
            safetyNetDataProcessor.startAttestation(this, params.getToken(), params.getSafetyNetAPIKey(), params.isSandbox());
        }
    }

    //endregion
}
