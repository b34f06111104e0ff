/*
 * Callbacks for categories. The generic failure and failed names recur in other listeners, so one
 * class implementing several shares them.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.categories.Category;

import java.util.List;

public interface OnCategoriesPulled extends AbstractResponseListener {

    void successCategories(List<Category> categories);

    void failure(Throwable t);

    void failed(String code, String message);
}
