/*
 * Handles an anchor-creation reply from an RxJava stream. On a successful status it passes the
 * token, short id and assets path to the OnAnchorCreated listener, then stores the whole response
 * on the given DirectActivity. A failed status and a stream error are both reported through
 * failureAnchor.
 */
package com.galridex.galridex.api.beans.client.address;

import androidx.annotation.NonNull;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.api.beans.client.AnchorResponse;
import com.galridex.galridex.api.interfaces.OnAnchorCreated;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AnchorResponseSubscriber implements Observer<AnchorResponse> {

    public final OnAnchorCreated listener;
    public final DirectActivity activity;

    public AnchorResponseSubscriber(OnAnchorCreated listener, DirectActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onNext(AnchorResponse anchorCreatedResponse) {

    if(anchorCreatedResponse.isStatus()) {
            listener.onSuccessAnchor(anchorCreatedResponse.getToken(), anchorCreatedResponse.getShortId(), anchorCreatedResponse.getAssetsPath());
        // The activity receives the response only after the listener has been notified.
        activity.setAnchorResponse(anchorCreatedResponse);
    }
    else {
        // A failed status is reported as a generic Throwable, so the server message reaches only
        // the expired-token check.
        listener.failureAnchor(new Throwable("Error"));
        listener.checkExpiredToken(anchorCreatedResponse.getMessage(), anchorCreatedResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        listener.failureAnchor(t);
        t.toString();
    }

    @Override
    public void onComplete() {

    }
}
