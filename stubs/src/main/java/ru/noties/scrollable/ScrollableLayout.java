// Stand-in for ru.noties:scrollable (ScrollableLayout), which no registry serves: a small working
// replacement with only the members the app uses (three constructors, setMaxScrollY,
// setOnScrollChangedListener, setCanScrollVerticallyDelegate). It reads no XML attributes.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that scrolls its content vertically by a drag, from 0 up to the maximum given to
 * setMaxScrollY (0 until set, so it does not scroll). Its children are measured taller by that
 * maximum, so at the end of the scroll they still fill the layout. A drag upwards scrolls the
 * layout until the maximum; a drag downwards scrolls it back only when the
 * CanScrollVerticallyDelegate says the content cannot scroll up itself. Each change of the scroll
 * is reported to the OnScrollChangedListener.
 */
public class ScrollableLayout extends FrameLayout {

    private int maxScrollY;
    private OnScrollChangedListener onScrollChangedListener;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;

    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    /**
     * A current scroll beyond the new maximum is brought back to it.
     */
    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
        scrollTo(0, getScrollY());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxScrollY > 0) {
            int height = getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * Only vertical: x is ignored and y is kept between 0 and the maximum scroll.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfVertical(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                // Taken only when there is something to scroll, so that the moves that follow come here.
                return maxScrollY > 0;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return startDragIfVertical(ev) || maxScrollY > 0;
                }
                // Moving the finger up scrolls the content up, so the scroll grows by the distance moved.
                int dy = Math.round(lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, getScrollY() + dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a drag once the finger has moved past the touch slop, more vertically than
     * horizontally, in a direction the layout may scroll.
     */
    private boolean startDragIfVertical(MotionEvent ev) {
        float dx = ev.getX() - lastX;
        float dy = lastY - ev.getY();
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && canScrollLayout(dy > 0 ? 1 : -1)) {
            dragging = true;
            lastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    /**
     * direction 1 scrolls the content up (towards the maximum), -1 back towards 0. Before going
     * back, the delegate is asked whether the content can still scroll up itself; if it can, the
     * content moves first and the layout stays.
     */
    private boolean canScrollLayout(int direction) {
        if (direction > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0
                && (canScrollVerticallyDelegate == null || !canScrollVerticallyDelegate.canScrollVertically(direction));
    }
}
