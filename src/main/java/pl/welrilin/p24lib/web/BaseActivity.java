package pl.welrilin.p24lib.web;

import android.os.Handler;
import android.os.Looper;

import pl.welrilin.p24lib.banks.MerchantId;
import pl.welrilin.p24lib.banks.setup.PaymentInitListener;

/**
 * The base activity under the rpc layout's package name, with the bank setup step added.
 */
public abstract class BaseActivity extends pl.welrilin.p24lib.base.BaseActivity {

    public MerchantId merchantId;

    /**
     * Sets the activity up for the merchant's payment and reports completion to the listener
     * afterwards on the main thread, never from inside this call.
     */
    public void setupBanks(final PaymentInitListener listener, MerchantId merchantId) {
        this.merchantId = merchantId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBanksSetupCompleted();
            }
        });
    }
}
