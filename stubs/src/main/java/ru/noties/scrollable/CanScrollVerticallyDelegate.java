// Stand-in for ru.noties:scrollable (ScrollableLayout), which no registry serves: only the members the app uses.
package ru.noties.scrollable;

/**
 * Asked by {@link ScrollableLayout} before it scrolls itself back towards 0, whether its scrolling
 * content (a list, for example) can still scroll in that direction and so should move first.
 */
public interface CanScrollVerticallyDelegate {

    /**
     * direction is negative for scrolling up, positive for scrolling down, as in
     * View.canScrollVertically.
     */
    boolean canScrollVertically(int direction);
}
