// Stand-in for ru.noties:scrollable (ScrollableLayout), which no registry serves: only the members the app uses.
package ru.noties.scrollable;

/**
 * Told by {@link ScrollableLayout} of each change of its vertical scroll.
 */
public interface OnScrollChangedListener {

    /**
     * y and oldY are the new and the previous scroll, both between 0 and maxY, the layout's
     * current maximum scroll.
     */
    void onScrollChanged(int y, int oldY, int maxY);
}
