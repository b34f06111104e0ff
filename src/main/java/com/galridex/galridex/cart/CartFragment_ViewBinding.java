/*
 * Wires CartFragment to its layout. Fourteen view fields are looked up and cast onto the fragment,
 * and two views get debounced listeners that forward to onClearCartClick and onAcceptCartClick.
 * The constructor must run on the UI thread with the layout already inflated. unbind then nulls
 * the fields, detaches both listeners and leaves target null.
 */
package com.galridex.galridex.cart;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.galridex.galridex.utils.CustomRelativeLayout;

/**
 * Binds CartFragment's views and its clear and submit clicks. Views that carry click listeners are
 * kept so that unbind can detach the listeners after the fragment's fields are nulled.
 */
public class CartFragment_ViewBinding implements Unbinder {
    public CartFragment target;

    public View clearButtonView;
    public View submitView;

    /**
     * A missing id or a view of the wrong class makes the lookup throw IllegalStateException
     * naming the field or method, so the layout must hold every id below.
     */
    @UiThread
    public CartFragment_ViewBinding(final CartFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        // Two separate SwipeRefreshLayouts come from two ids, each into its own field.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.swipeRefreshLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_empty, "field 'swipeRefreshLayoutEmpty'", SwipeRefreshLayout.class);
        target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textCount'", TextView.class);
        target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
        // clearButton is fetched once as a View and reused for the cast field, the copy kept for
        // unbind and the listener.
        View clearButton = Utils.findRequiredView(source, R.id.clear_cart, "field 'clearButton' and method 'onClearCartClick'");
        target.clearButton = Utils.castView(clearButton, R.id.clear_cart, "field 'clearButton'", ImageButton.class);
        clearButtonView = clearButton;
        // The debouncing flag is shared with every other debounced listener. A clear tap and a
        // submit tap before the posted re-enable runs therefore reach only the first handler.
        clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCartClick();
            }
        });
        target.summarize = Utils.findRequiredViewAsType(source, R.id.summarize, "field 'summarize'", CustomRelativeLayout.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TableRow.class);
        // The three separators come from the generic ids view, view1 and view2 without a cast;
        // only the field names tell them apart.
        target.bottomSeparator = Utils.findRequiredView(source, R.id.view, "field 'bottomSeparator'");
        target.orderSeparator = Utils.findRequiredView(source, R.id.view1, "field 'orderSeparator'");
        target.topSeprator = Utils.findRequiredView(source, R.id.view2, "field 'topSeprator'");
        target.yourCartHeader = Utils.findRequiredViewAsType(source, R.id.your_cart_header, "field 'yourCartHeader'", TextView.class);
        target.recommendedContainer = Utils.findRequiredViewAsType(source, R.id.recommended_container, "field 'recommendedContainer'", LinearLayout.class);
        target.recommendedRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommended_recycler, "field 'recommendedRecyclerView'", RecyclerView.class);
        // submit is bound for its click only and has no field on the fragment.
        View submit = Utils.findRequiredView(source, R.id.submit, "method 'onAcceptCartClick'");
        submitView = submit;
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAcceptCartClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CartFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled in constructor order, so the fragment drops every view reference.
        // clearButton is nulled here while its listener is removed below through clearButtonView.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.swipeRefreshLayoutEmpty = null;
        target.textCount = null;
        target.textPrice = null;
        target.clearButton = null;
        target.summarize = null;
        target.label = null;
        target.bottomSeparator = null;
        target.orderSeparator = null;
        target.topSeprator = null;
        target.yourCartHeader = null;
        target.recommendedContainer = null;
        target.recommendedRecyclerView = null;

        // The listeners capture the fragment, so they are removed from views that may outlive
        // the binding.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        // submitView is the only reference this binding keeps to the submit view, so its listener
        // can only be removed here.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
