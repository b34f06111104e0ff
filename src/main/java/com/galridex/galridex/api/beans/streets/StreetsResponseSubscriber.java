/*
 * Adapts an RxJava stream of StreetResponse values to an OnStreetPulled listener. The status flag
 * on each response picks the callback, and stream errors go to failureStreets. Subscription and
 * completion are ignored.
 */
package com.galridex.galridex.api.beans.streets;

import androidx.annotation.NonNull;

import com.galridex.galridex.api.interfaces.OnStreetPulled;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StreetsResponseSubscriber implements Observer<StreetResponse> {


    public final OnStreetPulled listener;


    public StreetsResponseSubscriber(OnStreetPulled listener) {
        this.listener = listener;
    }


    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(StreetResponse streetResponse) {

        if (streetResponse.isStatus()) {
            listener.successStreets(streetResponse.getStreets());
        } else {
            this.listener.failedStreets(streetResponse.getCode(), streetResponse.getMessage());
            // This runs after failedStreets, so the listener sees the failure before the token
            // check. The arguments are passed message first, then code.
            this.listener.checkExpiredToken(streetResponse.getMessage(), streetResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        this.listener.failureStreets(e);
    }

    @Override
    public void onComplete() {

    }

}
