/*
 * Ties ItemDetailsFragment to its inflated layout. The constructor looks up views by id and stores
 * sixteen of them in the fragment's fields. It also attaches debounced click listeners to five
 * views, each of which forwards to one fragment method. Every view that gets a listener is also
 * kept in a field of this binding. That matters because the two quantity buttons have no fragment
 * field, and unbind needs a reference to each view to detach its listener after the fragment's
 * fields are nulled.
 */
package com.galridex.galridex.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds ItemDetailsFragment's views and its fab, add, avatar and quantity clicks. unbind undoes
 * this and may run only once.
 */
public class ItemDetailsFragment_ViewBinding implements Unbinder {
    /**
     * The listeners capture the final constructor parameter, not this field. Nulling it in unbind
     * therefore does not stop clicks; only removing the listeners does.
     */
    public ItemDetailsFragment target;

    /**
     * These five fields hold the clickable views. unbind detaches the listeners through these
     * references because the fragment's fields are already null by then, and two of the views have
     * no fragment field at all.
     */
    public View view7f09014d;
    public View view7f09004f;
    public View view7f090076;
    public View view7f09028a;
    public View view7f09028b;

    @UiThread
    public ItemDetailsFragment_ViewBinding(final ItemDetailsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and castView then checks the type. The one
        // view found here serves the field, this binding's reference and the listener.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        view7f09014d = view;
        // ButterKnife's debouncing listener drops a click that comes before the re-enable it posts
        // on the main thread has run. That flag is shared by every such listener, so a fast second
        // tap on any of these views is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabClick();
            }
        });
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTextView'", TextView.class);
        // The view is cast to TextView, so the layout view with this id must be a TextView or a
        // subclass. Any other type throws here instead of at click time.
        view = Utils.findRequiredView(source, R.id.add_to_cart, "field 'addToCart' and method 'onAddToCartClick'");
        target.addToCart = Utils.castView(view, R.id.add_to_cart, "field 'addToCart'", TextView.class);
        view7f09004f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToCartClick();
            }
        });
        target.addToCartContainer = Utils.findRequiredViewAsType(source, R.id.add_to_cart_container, "field 'addToCartContainer'", CardView.class);
        target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.quantity_value, "field 'quantityTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarImageView' and method 'onAvatarClick'");
        target.avatarImageView = Utils.castView(view, R.id.avatar, "field 'avatarImageView'", ImageView.class);
        view7f090076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        target.ingredientsCardView = Utils.findRequiredViewAsType(source, R.id.cardView_ingredients, "field 'ingredientsCardView'", CardView.class);
        target.quantityCardView = Utils.findRequiredViewAsType(source, R.id.cardView_quantity, "field 'quantityCardView'", CardView.class);
        target.sizesCardView = Utils.findRequiredViewAsType(source, R.id.cardView_sizes, "field 'sizesCardView'", CardView.class);
        target.ingredientsTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout_ingredients, "field 'ingredientsTableLayout'", TableLayout.class);
        target.sizesTableLayout = Utils.findRequiredViewAsType(source, R.id.group_sizes, "field 'sizesTableLayout'", TableLayout.class);
        target.ingredientsLabelTextView = Utils.findRequiredViewAsType(source, R.id.ingredients_label, "field 'ingredientsLabelTextView'", TextView.class);
        // fabLayout and optionsLabel are stored as plain View, so they get no type check, only the
        // null check on the id.
        target.fabLayout = Utils.findRequiredView(source, R.id.fabLayout, "field 'fabLayout'");
        target.optionsLabel = Utils.findRequiredView(source, R.id.options_label, "field 'optionsLabel'");
        // The quantity buttons are bound for clicks only and get no field in the fragment.
        view = Utils.findRequiredView(source, R.id.quantity_decrease, "method 'quantityDecrease'");
        // With no fragment field for the decrease button, this is the only reference unbind can
        // use to remove its listener.
        view7f09028a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quantityDecrease();
            }
        });
        // The increase button follows the same click-only pattern: it has no fragment field and is
        // kept only here.
        view = Utils.findRequiredView(source, R.id.quantity_increase, "method 'quantityIncrease'");
        view7f09028b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quantityIncrease();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local first so its fields can still be cleared after
        // this.target has been nulled.
        ItemDetailsFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so a field added there needs a
        // matching line here.
        target.fab = null;
        target.nameTextView = null;
        target.descriptionTextView = null;
        target.priceTextView = null;
        target.addToCart = null;
        target.addToCartContainer = null;
        target.quantityTextView = null;
        target.avatarImageView = null;
        target.ingredientsCardView = null;
        target.quantityCardView = null;
        target.sizesCardView = null;
        target.ingredientsTableLayout = null;
        target.sizesTableLayout = null;
        target.ingredientsLabelTextView = null;
        target.fabLayout = null;
        target.optionsLabel = null;

        // The listeners capture the fragment, so they are removed from views that may outlive
        // the binding.
        view7f09014d.setOnClickListener(null);
        // Nulling each reference after detaching its listener also drops this binding's own hold
        // on the view.
        view7f09014d = null;
        view7f09004f.setOnClickListener(null);
        view7f09004f = null;
        view7f090076.setOnClickListener(null);
        view7f090076 = null;
        view7f09028a.setOnClickListener(null);
        view7f09028a = null;
        view7f09028b.setOnClickListener(null);
        view7f09028b = null;
    }
}
