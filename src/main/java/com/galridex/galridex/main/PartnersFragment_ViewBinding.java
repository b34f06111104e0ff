/*
 * Puts the view with id R.id.recycler from the given source into PartnersFragment.recyclerView,
 * and unbind later clears it. The lookup throws IllegalStateException if the id is missing or the
 * view is not a RecyclerView.
 */
package com.galridex.galridex.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

/**
 * Binds PartnersFragment's recycler. unbind clears it and may run only once.
 */
public class PartnersFragment_ViewBinding implements Unbinder {
    public PartnersFragment target;

    @UiThread
    public PartnersFragment_ViewBinding(PartnersFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PartnersFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's recyclerView is null, so fragment code must not use it once
        // unbound.
        target.recyclerView = null;
    }
}
