/*
 * Receives a recommended-items response from an RxJava stream and routes it to an
 * OnRecommendedItemsPulled listener. A successful status delivers the items from the response's
 * data container. An unsuccessful one reports the message and code as a failure and then passes
 * them to the expired-token check. A stream error is forwarded as a throwable.
 */
package com.galridex.galridex.api.beans.cart.recommended_items;

import androidx.annotation.NonNull;

import com.galridex.galridex.api.interfaces.OnRecommendedItemsPulled;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RecommendedItemResponseSubscriber implements Observer<RecommendedItemsResponse> {

    public final OnRecommendedItemsPulled listener;

    public RecommendedItemResponseSubscriber(OnRecommendedItemsPulled listener) {
        this.listener = listener;
    }

    /**
     * The disposable is not stored, so this subscriber cannot cancel the request.
     */
    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onNext(RecommendedItemsResponse recommendedItemsResponse) {
        if (recommendedItemsResponse.isStatus()) {
            // The data container is dereferenced here, so a successful reply must carry one.
            listener.successRecommendedItemsPulled(recommendedItemsResponse.getPromotedItemsContainer().getAbstractItems());
        }
        else {
            listener.failedRecommendedItemsPulled(recommendedItemsResponse.getMessage(), recommendedItemsResponse.getCode());
            listener.checkExpiredToken(recommendedItemsResponse.getMessage(), recommendedItemsResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        listener.failureRecommendedItemsPulled(t);
    }

    @Override
    public void onComplete() {

    }
}
