// Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe), written for this app: a list
// row whose top view slides aside to show the buttons under it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * The last child is the surface; the child before it holds the buttons under it. A sideways drag
 * slides the surface away from the side the buttons sit on (by the buttons' width, so give that
 * child wrap_content and layout_gravity="end" for buttons on the right). A tap on the surface
 * clicks the list row the layout is in.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Told when the layout has opened.
     */
    public interface OnOpenListener {
        void onOpen(SwipeLayout layout);
    }

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX, downY, downTranslation;
    private OnOpenListener onOpenListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * When disabled the layout closes and touches pass through as in a FrameLayout.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void open() {
        slideTo(openTranslation());
        if (onOpenListener != null) {
            onOpenListener.onOpen(this);
        }
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(float translation) {
        getSurface().animate().translationX(translation).setDuration(200).start();
    }

    private View getSurface() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The surface's translation when open: toward the side away from the buttons.
     */
    private float openTranslation() {
        View bottom = getChildAt(getChildCount() - 2);
        return bottom.getLeft() > getPaddingLeft() ? -bottom.getWidth() : bottom.getWidth();
    }

    /**
     * Takes touches that start on the surface (so the buttons under it can't be hit), and any
     * sideways drag, even one starting on an uncovered button.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        View surface = getSurface();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = surface.getTranslationX();
                dragging = false;
                return ev.getX() >= surface.getX() && ev.getX() < surface.getX() + surface.getWidth();
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        View surface = getSurface();
        float open = openTranslation();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSideways(ev)) {
                    float x = downTranslation + ev.getX() - downX;
                    surface.setTranslationX(Math.max(Math.min(x, Math.max(open, 0)), Math.min(open, 0)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (Math.abs(surface.getTranslationX()) > Math.abs(open) / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performRowClick();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a drag once the finger has moved sideways past the touch slop, and keeps the list
     * from scrolling during it.
     */
    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private void performRowClick() {
        View row = this;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
