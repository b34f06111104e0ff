/*
 * Finds five views by id in the source tree and stores each in a CategoriesFragment field, then
 * clears those fields again in unbind, with the target reference marking whether the binding is
 * still live.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

/**
 * Looks up the five views of CategoriesFragment. A missing id or a wrong view type throws at bind
 * time.
 */
public class CategoriesFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until the first unbind. A null value here tells unbind
     * that the fields were already cleared.
     */
    public CategoriesFragment target;

    @UiThread
    public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
        this.target = target;

        // Each lookup stores the view directly into the fragment's field, so those fields cannot
        // be private. The string only names the field in the exception thrown on a missing id or
        // wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.swipeRefreshLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_empty, "field 'swipeRefreshLayoutEmpty'", SwipeRefreshLayout.class);
        target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
        target.locationImage = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoriesFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from keeping references to these views.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.swipeRefreshLayoutEmpty = null;
        target.locationName = null;
        target.locationImage = null;
    }
}
