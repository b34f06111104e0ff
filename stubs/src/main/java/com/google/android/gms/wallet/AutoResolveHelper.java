// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Delivers the outcome of a payment task to the activity's onActivityResult, on the main looper,
 * once the task completes: Activity.RESULT_OK with the PaymentData in the Intent when the task
 * yields one, otherwise Activity.RESULT_CANCELED with no Intent. The stand-in's own tasks never
 * yield PaymentData (see PaymentsClient), so the app always gets RESULT_CANCELED; RESULT_ERROR is
 * never delivered.
 */
public final class AutoResolveHelper {

    /**
     * Activity.RESULT_FIRST_USER; a constant, so it can be a switch label.
     */
    public static final int RESULT_ERROR = 1;

    static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    /**
     * The Status a RESULT_ERROR Intent carries; null when there is none.
     */
    public static Status getStatusFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return (Status) data.getParcelableExtra(EXTRA_STATUS);
    }

    /**
     * The task's completion listener runs on the main looper, so the result always arrives after
     * the caller has returned (as from a payment sheet), never inside this call.
     */
    public static <TResult extends AutoResolvableResult> void resolveTask(Task<TResult> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> completed) {
                if (completed.isSuccessful() && completed.getResult() instanceof PaymentData) {
                    Intent data = new Intent();
                    data.putExtra(PaymentData.EXTRA_TOKEN, ((PaymentData) completed.getResult()).getPaymentMethodToken().getToken());
                    deliverResult(activity, requestCode, Activity.RESULT_OK, data);
                } else {
                    deliverResult(activity, requestCode, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    /**
     * Activity.onActivityResult is protected; it is called through reflection so that the
     * activity's own override receives the result, as from a sheet started for a result.
     */
    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
