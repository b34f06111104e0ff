package com.galridex.galridex.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the FAB while the list scrolls down and shows it again while it scrolls up.
 */
public class FloatingActionButtonScroll
        extends RecyclerView.OnScrollListener {

    public final FloatingActionButton fab;

    public FloatingActionButtonScroll(
            FloatingActionButton floatingActionButton) {
        this.fab = floatingActionButton;
    }

    /**
     * The isShown checks skip redundant hide and show calls on each scroll event. A dy of 0
     * changes nothing.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Hide the button while scrolling down, show it again while scrolling up
        if (dy > 0 && fab.isShown()) // dy positive - scroll down
            fab.hide();
        else if (dy < 0 && !fab.isShown()) // dy negative - scroll up
            fab.show();
    }
}
