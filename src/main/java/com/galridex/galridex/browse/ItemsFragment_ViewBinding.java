/*
 * Ties ItemsFragment to its inflated layout. The constructor finds eleven views by id and stores
 * them in the fragment's fields, checking the type for all but one. It also hooks the fab to
 * onFabClick and the location label to labelClicked. Those two clickable views are also held in
 * this binding's own fields so that unbind can detach their listeners after clearing the
 * fragment's fields.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.galridex.galridex.utils.CustomRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Binds ItemsFragment's views and its fab and location label clicks. unbind undoes this and may
 * run only once.
 */
public class ItemsFragment_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor. The listeners capture the constructor parameter rather than
     * this field, so clicks keep reaching the fragment until unbind removes them.
     */
    public ItemsFragment target;

    /**
     * Only the two views with listeners are kept here. The other nine need no cleanup beyond
     * nulling the fragment's fields.
     */
    public View view7f09014d;
    public View view7f0901be;

    @UiThread
    public ItemsFragment_ViewBinding(final ItemsFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.swipeRefreshLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_empty, "field 'swipeRefreshLayoutEmpty'", SwipeRefreshLayout.class);
        // The type check accepts the named class or a subclass, so replacing either custom layout
        // in the XML with a plain layout makes binding throw.
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", ScrollableLayout.class);
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
        // header is taken as a plain View, so only a missing id can make this lookup fail.
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.blackAlphaHeader = Utils.findRequiredViewAsType(source, R.id.black_alpha_header, "field 'blackAlphaHeader'", CustomRelativeLayout.class);
        target.locationImage = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImage'", ImageView.class);
        // The fab is found once, then cast for the field, kept for unbind and given its listener.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        view7f09014d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabClick();
            }
        });
        // The locationLabel field is @Nullable, but its click is not @Optional, so the view is
        // required.
        view = Utils.findRequiredView(source, R.id.location_label, "field 'locationLabel' and method 'labelClicked'");
        target.locationLabel = Utils.castView(view, R.id.location_label, "field 'locationLabel'", TextView.class);
        view7f0901be = view;
        // Debounced like the fab through ButterKnife's shared flag. A tap on either view that
        // arrives before the posted re-enable runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.labelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemsFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a new binding needs a matching
        // line.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.swipeRefreshLayoutEmpty = null;
        target.scrollableLayout = null;
        target.categoryName = null;
        target.locationName = null;
        target.header = null;
        target.blackAlphaHeader = null;
        target.locationImage = null;
        target.fab = null;
        target.locationLabel = null;

        // The listeners capture the fragment, so they are removed from views that may outlive
        // the binding.
        view7f09014d.setOnClickListener(null);
        view7f09014d = null;
        // Both references are nulled once their listeners are detached, so the binding no longer
        // holds the views.
        view7f0901be.setOnClickListener(null);
        view7f0901be = null;
    }
}
