/*
 * Wires the info dialog's ok view to InfoCardDialogFragment.okClick through a debouncing click
 * listener at construction, and unbind detaches that listener and drops both held references.
 * unbind may run only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package com.galridex.galridex.loyaltycard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class InfoCardDialogFragment_ViewBinding implements Unbinder {
    public InfoCardDialogFragment target;

    public View view7f090239;

    @UiThread
    public InfoCardDialogFragment_ViewBinding(final InfoCardDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if source has no ok view, and the string only names the bound
        // method in that failure message.
        view = Utils.findRequiredView(source, R.id.ok, "method 'okClick'");
        view7f090239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090239.setOnClickListener(null);
        view7f090239 = null;
    }
}
