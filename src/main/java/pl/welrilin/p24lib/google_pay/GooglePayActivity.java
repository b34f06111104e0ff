/*
 * Runs one Google Pay checkout inside an activity: onCreate builds the payment request from the
 * serialized params and opens the Google Pay sheet at once, and onActivityResult hands the sheet's
 * result back to GooglePayPaymentRequest. A token from a successful sheet goes to the registrar
 * taken from GooglePayRegistrarStore. The registrar's callback starts the RPC task. The RPC reply
 * either finishes the activity with a GooglePayResult or loads a page whose JavaScript bridge
 * finishes it later. Cancels finish without a result. The loading dialog shows from the moment a
 * token arrives until a redirect, a connection error or destruction.
 */
package pl.welrilin.p24lib.google_pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.dialog.DialogHelper;
import pl.welrilin.p24lib.strings.AppStrings;
import pl.welrilin.p24lib.util.APISecure;

@APISecure
public class GooglePayActivity extends BaseActivity
        implements GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback,
        GooglePayWebBridge.RedirectCallback,
        GooglePayRpcTask.RpcCallback,
        GooglePayPaymentRequest.PaymentDataCallback {

    public ProgressDialog loadingDialog;
    public GooglePayPaymentRequest paymentDataRequest;
    public GooglePayRpcTask googlePayRPC;

    /**
     * Only the registrar's integer key from GooglePayRegistrarStore travels in the intent, while
     * the registrar object stays in the static store until a finishing onDestroy removes it.
     */
    public static Intent getStartIntent(Context context, GooglePayParams params, GooglePayTransactionRegistrar registrar) {
        Intent i = new Intent(context, GooglePayActivity.class);
        i.putExtra("google_pay_params", params);
        i.putExtra("registrar_id", GooglePayRegistrarStore.registerRegistrar(registrar));
        return i;
    }

    public final GooglePayParams getGooglePayParams() {
        return (GooglePayParams) this.getIntent().getSerializableExtra("google_pay_params");
    }

    /**
     * Returns null when the store has no entry for the key, including the -1 default used when the
     * extra is missing.
     */
    public final GooglePayTransactionRegistrar getRegistrar() {
        int id = this.getIntent().getIntExtra("registrar_id", -1);
        GooglePayTransactionRegistrar registrar = GooglePayRegistrarStore.getRegistrar(id);
        return registrar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if current code what to handle
        if (!this.paymentDataRequest.isPaymentRequestCode(requestCode)) return;

        // Handle result of payment request
        this.paymentDataRequest.handleActivityResult(resultCode, data, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide action bar
        this.getSupportActionBar().hide();

        // The same sandbox flag chooses both the Google Pay environment and the RPC endpoint, so
        // the two match.
        GooglePayParams gpParams = this.getGooglePayParams();
        this.paymentDataRequest = GooglePayPaymentRequest.create(gpParams.getMerchantId(),
                gpParams.getAmount(),
                gpParams.getCurrency(),
                gpParams.isSandbox());
        this.googlePayRPC = GooglePayRpcTask.create(this, gpParams.isSandbox());
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(AppStrings.loadingMessage);
        // Not cancelable, so the user can't dismiss it while registration or the RPC call is
        // running.
        this.loadingDialog.setCancelable(false);
        // The dialog and RPC task are created before this call because the result arrives later
        // through onActivityResult and uses them.
        this.paymentDataRequest.requestPayment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hide loading dialog if it's showed
        hideLoading();

        // Remove registrar from store, unless the activity is only recreated (e.g. the screen turns)
        if (isFinishing()) GooglePayRegistrarStore.removeRegistrar(getRegistrar());
    }

    @Override
    public void onGooglePayRedirectCompleted() {
        this.finishWithResult(GooglePayResult.completed());
    }

    @Override
    public void onGooglePayRedirectError(String errorCode) {
        this.finishWithResult(GooglePayResult.error(errorCode));
    }

    @Override
    public void onPaymentDataRequestCanceled() {
        this.finish();
    }

    @Override
    public void onPaymentDataRequestError(int statusCode) {
        this.finishWithResult(GooglePayResult.error(String.valueOf(statusCode)));
    }

    @Override
    public void onPaymentDataRequestSuccess(PaymentToken token) {
        showLoading();
        // The registrar answers through onTransactionRegistered or onTransactionRegisterCanceled
        // on this activity; the loading dialog stays up until the RPC reply.
        getRegistrar().register(token.toString(), this);
    }

    @Override
    public void onRPCConnectionError() {
        hideLoading();
        this.showConnectionError();
    }

    @Override
    public void onRPCError(String errorCode) {
        this.finishWithResult(GooglePayResult.error(errorCode));
    }

    @Override
    public void onRPCWantComplete() {
        this.finishWithResult(GooglePayResult.completed());
    }

    @Override
    public void onRPCWantRedirectToUrl(String url) {
        // Show action bar
        this.getSupportActionBar().show();

        // Hide loading dialog
        hideLoading();

        // Redirect to URL
        this.start(url, new GooglePayWebBridge(this));
    }

    @Override
    public void onRPCWantRedirectToUrl(String url, byte[] postData) {
        // Show action bar
        this.getSupportActionBar().show();

        hideLoading();
        // postData is the url-encoded form that GooglePayRpcTask built from the action's data
        // object.
        this.start(url, postData, new GooglePayWebBridge(this));
    }

    @Override
    public void onTransactionRegisterCanceled() {
        this.finish();
    }

    @Override
    public void onTransactionRegistered(String token) {
        RegistrationToken registrationToken = RegistrationToken.create(token);
        // googlePayRPC is an AsyncTask made once in onCreate, and an AsyncTask can run only once,
        // so a second registration in the same activity would make execute throw.
        this.googlePayRPC.execute(registrationToken);
    }

    public final void showConnectionError() {
        DialogHelper.showSingleButtonDialog(this,
                AppStrings.connectionErrorTitle,
                AppStrings.connectionErrorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GooglePayActivity.this.finish();
                    }
                });
    }

    public final void showLoading() {
        this.loadingDialog.show();
    }

    public final void hideLoading() {
        this.loadingDialog.dismiss();
    }
}
