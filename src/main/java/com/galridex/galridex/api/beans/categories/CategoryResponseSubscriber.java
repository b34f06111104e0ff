/*
 * Turns a categories response into calls on an OnCategoriesPulled listener. On success the
 * categories are sorted by position and delivered. Otherwise the message and code go to failed and
 * then to the expired-token check. Stream errors go to failure.
 */
package com.galridex.galridex.api.beans.categories;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnCategoriesPulled;

public class CategoryResponseSubscriber extends AbstractSubscriber<CategoryResponse> {

    public final OnCategoriesPulled listener;

    public CategoryResponseSubscriber(OnCategoriesPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(CategoryResponse categoryResponse) {
        // The base class sees each response before the listener is called.
        super.onNext(categoryResponse);
        if (categoryResponse.isStatus()) {
            listener.successCategories(categoryResponse.getSortedCategories());
        }
        else {
            listener.failed(categoryResponse.getMessage(), categoryResponse.getCode());
            listener.checkExpiredToken(categoryResponse.getMessage(), categoryResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        listener.failure(t);
    }

    @Override
    public void onComplete() {

    }
}
