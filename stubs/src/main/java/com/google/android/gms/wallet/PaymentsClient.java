// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Opens no payment sheet: the task of loadPaymentData fails with a CANCELED status, as when the
 * user closes the sheet, and never yields PaymentData.
 */
public class PaymentsClient {

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        TaskCompletionSource<PaymentData> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        return source.getTask();
    }
}
