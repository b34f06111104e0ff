/*
 * Routes a cities response from an RxJava stream to an OnCitiesPulled listener. Success delivers
 * the city list. A failed status reports code and message and then runs the expired-token check.
 * Stream errors are passed on to failureCities.
 */
package com.galridex.galridex.api.beans.cities;

import androidx.annotation.NonNull;

import com.galridex.galridex.api.interfaces.OnCitiesPulled;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CityResponseSubscriber implements Observer<CityResponse> {

    public final OnCitiesPulled listener;

    public CityResponseSubscriber(OnCitiesPulled listener) {
        this.listener = listener;
    }

    /**
     * The disposable is dropped, so the request cannot be cancelled through this subscriber.
     */
    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onNext(CityResponse cityResponse) {
    if (cityResponse.isStatus()) {
            listener.successCities(cityResponse.getCities());
        }
    else {
            // failedCities takes the code first, while checkExpiredToken takes the message first.
            listener.failedCities(cityResponse.getCode(), cityResponse.getMessage());
            listener.checkExpiredToken(cityResponse.getMessage(), cityResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        listener.failureCities(t);
    }

    @Override
    public void onComplete() {

    }
}
