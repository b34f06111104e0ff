/*
 * Connects an ItemsAdapter.ItemHolder to its row layout. The constructor looks up five child views
 * by id in the given row view and assigns them, with type checks, to the holder's fields. unbind
 * later nulls those fields and drops the holder. Binding must come before unbind, and unbind may
 * run only once.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class ItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
    public ItemsAdapter.ItemHolder target;

    @UiThread
    public ItemsAdapter$ItemHolder_ViewBinding(ItemsAdapter.ItemHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.addToCart = Utils.findRequiredViewAsType(source, R.id.add_to_cart, "field 'addToCart'", ImageButton.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemsAdapter.ItemHolder target = this.target;
        // A second unbind call finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.price = null;
        target.addToCart = null;
        target.avatar = null;
        target.discount = null;
    }
}
