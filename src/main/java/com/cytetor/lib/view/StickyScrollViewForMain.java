/*
 * Pins a copy of the nearest scrolled-past tagged view over the viewport top, pushed up by the
 * next tagged view, with no shadow. The tagged views are gathered only when getStickyViews is
 * called. Every scroll change then picks the pinned view and its offset from that list, and
 * dispatchDraw paints the copy over the children. The scroll listener is told after the pinned
 * view is updated.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A ScrollView whose views tagged "sticky" stay pinned at its top while their section is scrolled
 * past; the next sticky view pushes the pinned one out (stickyOffset). Scroll changes are reported
 * to an OnScrollChangedListener.
 */
public class StickyScrollViewForMain extends ScrollView {
    private static final String STICKY_TAG = "sticky";

    private ArrayList<View> stickyViews = new ArrayList<View>();
    View stickyView;
    /**
     * Zero or negative pixels by which the pinned copy is lifted, kept as an int here.
     */
    int stickyOffset;
    private OnScrollChangedListener scrollViewListener;
    private final Runnable redrawRunnable = new MainStickyRedrawRunnable(this);

    public StickyScrollViewForMain(Context context) {
        super(context);
    }

    public StickyScrollViewForMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollViewForMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Collects the tagged views anew, so rows added since the last call are included.
     */
    public ArrayList<View> getStickyViews() {
        // This is the only place the list is rebuilt; until it runs the list is empty and
        // updateStickyView pins nothing.
        stickyViews = new ArrayList<View>();
        findStickyViews(this);
        return stickyViews;
    }

    private void findStickyViews(View view) {
        // A tagged view's own subtree is not searched, and this view is skipped even if tagged.
        if (view != this && STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    private int topOf(View view) {
        int top = view.getTop();
        // Stops at this view, or when the next ancestor's parent is not a View, so the sum runs
        // from the view up to that ancestor.
        for (View parent = (View) view.getParent(); parent != this && parent.getParent() instanceof View;
             parent = (View) parent.getParent()) {
            top += parent.getTop();
        }
        return top;
    }

    private void updateStickyView() {
        View pinned = null;
        View next = null;
        // The largest top at or above 0 is pinned, and the smallest top below 0 is next.
        for (int i = 0; i < stickyViews.size(); i++) {
            View view = stickyViews.get(i);
            int top = topOf(view) - getScrollY();
            if (top <= 0) {
                if (pinned == null || top > topOf(pinned) - getScrollY()) {
                    pinned = view;
                }
            } else if (next == null || top < topOf(next) - getScrollY()) {
                next = view;
            }
        }
        stickyOffset = 0;
        if (pinned != null && next != null) {
            // With the next view 30 px below the top and a pinned view 50 px tall, min(0, 30 - 50)
            // = -20.
            stickyOffset = Math.min(0, topOf(next) - getScrollY() - pinned.getHeight());
        }
        // The redraw is replaced only when the pinned view changes; removing it first keeps at
        // most one pending.
        if (pinned != stickyView) {
            removeCallbacks(redrawRunnable);
            stickyView = pinned;
            if (stickyView != null) {
                post(redrawRunnable);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyView();
        if (scrollViewListener != null) {
            // Called after updateStickyView, so the listener sees this scroll's stickyView and
            // stickyOffset.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(redrawRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyView != null) {
            canvas.save();
            // The horizontal place is the left padding, not the view's own left; adding
            // getScrollY() moves the copy to the visible top of the content-coordinate canvas.
            canvas.translate(getPaddingLeft(), getScrollY() + stickyOffset);
            // Clips to the pinned view's own size, with no room for a shadow.
            canvas.clipRect(0, 0, stickyView.getWidth(), stickyView.getHeight());
            stickyView.draw(canvas);
            canvas.restore();
        }
    }
}
