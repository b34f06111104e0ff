/*
 * Binds nine LoyaltyCardFragment view fields from the inflated source view and attaches debouncing
 * click listeners that call addPoints and info. The btn_add_points view serves both as the
 * addPointsView field and as a click target. unbind must follow construction exactly once; it
 * nulls every bound field and detaches both listeners.
 */
package com.galridex.galridex.loyaltycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class LoyaltyCardFragment_ViewBinding implements Unbinder {
    public LoyaltyCardFragment target;

    public View view7f090098;
    public View view7f09009d;

    @UiThread
    public LoyaltyCardFragment_ViewBinding(final LoyaltyCardFragment target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.imageQR = Utils.findRequiredViewAsType(source, R.id.imageQR, "field 'imageQR'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'textView'", TextView.class);
        target.cardNumberDescTextView = Utils.findRequiredViewAsType(source, R.id.card_number_desc, "field 'cardNumberDescTextView'", TextView.class);
        target.cardNumberTitleTextView = Utils.findRequiredViewAsType(source, R.id.card_number_title, "field 'cardNumberTitleTextView'", TextView.class);
        target.yourCardsTitleTextView = Utils.findRequiredViewAsType(source, R.id.your_cards_title, "field 'yourCardsTitleTextView'", TextView.class);
        target.loyaltyCardTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout_loyalty_card, "field 'loyaltyCardTableLayout'", TableLayout.class);
        // The view is looked up once, cast to CardView for the field and kept in view7f090098 so
        // unbind can remove its listener; castView fails if the view is not a CardView.
        view = Utils.findRequiredView(source, R.id.btn_add_points, "field 'addPointsView' and method 'addPoints'");
        target.addPointsView = Utils.castView(view, R.id.btn_add_points, "field 'addPointsView'", CardView.class);
        view7f090098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPoints();
            }
        });
        target.barcodeSwitch = Utils.findRequiredViewAsType(source, R.id.barcode_switch, "field 'barcodeSwitch'", SwitchCompat.class);
        // btn_info only gets a click listener and fills no field, so view7f09009d is its only
        // reference here.
        view = Utils.findRequiredView(source, R.id.btn_info, "method 'info'");
        view7f09009d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.info();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first while the fragment's fields are still
        // nulled through it.
        LoyaltyCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.imageQR = null;
        target.textView = null;
        target.cardNumberDescTextView = null;
        target.cardNumberTitleTextView = null;
        target.yourCardsTitleTextView = null;
        target.loyaltyCardTableLayout = null;
        target.addPointsView = null;
        target.barcodeSwitch = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous listener classes.
        view7f090098.setOnClickListener(null);
        view7f090098 = null;
        view7f09009d.setOnClickListener(null);
        view7f09009d = null;
    }
}
