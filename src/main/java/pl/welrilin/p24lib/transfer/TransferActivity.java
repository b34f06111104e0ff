/*
 * Drives one transfer payment through steps that share the token field. registerTransaction
 * registers the transaction off the main thread. onTransactionRegistered stores the token and
 * loads the payment page with a TransferWebBridge bound to this activity. checkStatus later
 * queries the server and hands the answer to onStatusChecked. Each background step first shows the
 * non-cancelable loading dialog and hides it when its result arrives on the main thread. The two
 * network failures lead to the same retry-or-close dialog, whose retry repeats only the failed
 * step, and closing leaves the caller with RESULT_CANCELED.
 */
package pl.welrilin.p24lib.transfer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.certificate.CertificatePinner;
import pl.welrilin.p24lib.dialog.DialogHelper;
import pl.welrilin.p24lib.strings.AppStrings;
import pl.welrilin.p24lib.transfer.direct.TrnDirectParams;
import pl.welrilin.p24lib.transfer.register.TrnRegister;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterResult;
import pl.welrilin.p24lib.util.Constants2;
import pl.welrilin.p24lib.util.HttpUtils;

/**
 * Pays a transaction by online transfer. It registers the transaction with the payment server,
 * opens the server's payment page for the token, and when the page ends or the user cancels it asks
 * the server for the transaction's status. It finishes with a TransferResult that is a success only
 * when the server reports the transaction paid.
 */
public class TransferActivity extends BaseActivity {

    /**
     * The token follows this path directly, so the page URL is the server from
     * Constants2.getServer, then "/trnRequest/", then the token.
     */
    public static final String PAYMENT_PAGE = "/trnRequest/";
    public static final String STATUS_ENDPOINT = "/api/v1/transaction/status";

    /**
     * Non-cancelable, so the user cannot dismiss it while a request runs; onDestroy also hides it.
     */
    public ProgressDialog loadingDialog;
    /**
     * Stays null until registration returns a token; cancelTransaction uses null to tell that
     * nothing is registered yet.
     */
    public String token;

    public static Intent getIntentForTrnDirect(Context context, TrnDirectParams params) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("trn_direct_params", params);
        return intent;
    }

    public final TrnDirectParams getTrnDirectParams() {
        // Reads the params put in by getIntentForTrnDirect; this is null if the activity was
        // started without that extra.
        return (TrnDirectParams) getIntent().getSerializableExtra("trn_direct_params");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppStrings.transferTitle);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(AppStrings.loadingMessage);
        loadingDialog.setCancelable(false);
        registerTransaction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    @SuppressLint("StaticFieldLeak")
    public final void registerTransaction() {
        showLoading();
        // Read on the main thread before the task starts, so the background code only uses the
        // captured reference.
        final TrnDirectParams params = getTrnDirectParams();
        new AsyncTask<Void, Void, TrnRegisterResult>() {
            @Override
            public TrnRegisterResult doInBackground(Void... voids) {
                return TrnRegister.registerTransaction(TrnRegisterParams.create(params.getTransactionParams())
                        .setSandbox(params.isSandbox()));
            }

            @Override
            public void onPostExecute(TrnRegisterResult result) {
                onTransactionRegistered(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onTransactionRegistered(TrnRegisterResult result) {
        hideLoading();
        // A token takes precedence over any error code; the error branches run only when no token
        // came back.
        if (result.getToken() != null) {
            token = result.getToken();
            String url = Constants2.getServer(getTrnDirectParams().isSandbox()) + PAYMENT_PAGE + token;
            start(url, new TransferWebBridge(this));
        } else if ("connection".equals(result.getErrorCode())) {
            showConnectionError(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    registerTransaction();
                }
            });
        } else {
            // The server refused the transaction.
            finishWithResult(TransferResult.error(result.getErrorCode()));
        }
    }

    /**
     * Asks the payment server for the transaction's status and finishes with it.
     */
    @SuppressLint("StaticFieldLeak")
    public final void checkStatus() {
        showLoading();
        final boolean sandbox = getTrnDirectParams().isSandbox();
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                return queryStatus(sandbox, token);
            }

            @Override
            public void onPostExecute(String status) {
                onStatusChecked(status);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The transaction's status ("paid" when paid), or null when the server could not be asked.
     */
    public static String queryStatus(boolean sandbox, String token) {
        HttpsURLConnection connection = null;
        try {
            Map<String, String> form = new HashMap<>();
            form.put("token", token);
            connection = HttpUtils.postForm(Constants2.getServer(sandbox) + STATUS_ENDPOINT, form);
            // A response counts only if the connection passes the pin check and answers HTTP 200;
            // anything else falls through to null.
            if (CertificatePinner.verifyConnection(connection) && connection.getResponseCode() == 200) {
                return new JSONObject(HttpUtils.readResponse(connection)).getString("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including a successful return, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public void onStatusChecked(String status) {
        hideLoading();
        // null means the server could not be asked, not that the payment failed, so the user can
        // retry instead of receiving an error.
        if (status == null) {
            showConnectionError(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkStatus();
                }
            });
        } else if ("paid".equals(status)) {
            finishWithResult(TransferResult.success());
        } else {
            // Any status other than "paid" becomes the error code: a status "x" gives
            // TransferResult.error("x").
            finishWithResult(TransferResult.error(status));
        }
    }

    /**
     * Once the transaction is registered, cancelling still asks the server, since the payer may
     * already have paid; before that there is nothing to ask.
     */
    @Override
    public void cancelTransaction() {
        if (token != null) {
            checkStatus();
        } else {
            finish();
        }
    }

    /**
     * The first button retries, the second leaves without a result.
     */
    public final void showConnectionError(DialogInterface.OnClickListener retryListener) {
        DialogHelper.showConfirmDialog(this, retryListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    public final void showLoading() {
        loadingDialog.show();
    }

    public final void hideLoading() {
        loadingDialog.dismiss();
    }
}
