/*
 * Base RxJava observer that shows a blocking spinner when a request has not reported back within
 * two seconds and dismisses it when the stream emits, fails or completes. The constructor
 * schedules both delayed tasks on a new Handler, so it must be created on a thread with a Looper,
 * normally the main thread. The dialog appears only if requestNotCompleted is still true at that
 * moment and the listener still returns an activity.
 */
package com.galridex.galridex.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.galridex.galridex.R;
import com.galridex.galridex.api.interfaces.AbstractResponseListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AbstractSubscriber<T> implements Observer<T> {
    public ProgressDialog progressDialog;

    public boolean requestNotCompleted = true;

    public AbstractSubscriber(AbstractResponseListener activityListener) {
        Handler handler = new Handler();

        // show dialog
        Runnable start_Request_Timeout = () -> {
            Context dActivity = activityListener.getDirectActivity();

            if(requestNotCompleted && dActivity != null) {
                progressDialog = new ProgressDialog(dActivity);
                progressDialog.setMessage(dActivity.getString(R.string.please_wait));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        };
        handler.postDelayed(start_Request_Timeout, 2000);


        // hide dialog
        Runnable end_Request_Timeout = () -> {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        };
        // Safety net: 20 seconds after construction the dialog is dismissed even if the request
        // never reports back.
        handler.postDelayed(end_Request_Timeout, 20000);
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onNext(T o) {
        // Cleared before dismissing, so a show task still pending on the handler will not open the
        // dialog later.
        requestNotCompleted = false;

        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable anyThrowable) {
        requestNotCompleted = false;

        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        requestNotCompleted = false;

        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
