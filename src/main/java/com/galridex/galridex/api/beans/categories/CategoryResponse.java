/*
 * Gson model of the categories reply: the "data" array becomes the category list, and status,
 * message and code come from AbstractResponse.
 */
package com.galridex.galridex.api.beans.categories;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryResponse extends AbstractResponse {

    @SerializedName("data")
    private List<Category> categories;

    // сортировка ответа списка категорий полученного с сервера по полю позиция
    public List<Category> getSortedCategories() {
        // Sorts the stored list in place, so getCategories afterwards returns the same sorted
        // list. Collections.sort is stable, so equal positions keep server order; positions 3, 1,
        // 2 become 1, 2, 3. A reply with no data array leaves the list null, and this call then
        // throws.
        Collections.sort(categories, new Comparator<Category>() {
            public int compare(Category obj1, Category obj2) {
                return Integer.valueOf(obj1.getPosition()).compareTo(obj2.getPosition());
            }
        });
        return categories;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
