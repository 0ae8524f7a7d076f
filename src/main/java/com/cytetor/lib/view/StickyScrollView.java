/*
 * Keeps a copy of the nearest scrolled-past tagged view drawn over the top of the viewport. Each
 * layout gathers the tagged views into stickyViews. Each layout and each scroll change then picks
 * the pinned view and the offset by which the next tagged view pushes it up. dispatchDraw paints
 * that view, with a fading shadow under it, on top of the normal children, and border callbacks
 * are checked after each scroll change.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A ScrollView whose views tagged "sticky" stay pinned at its top, with a shadow under them, while
 * their section is scrolled past; the next sticky view pushes the pinned one out (stickyOffset).
 * A border listener hears when the top (onStart) or the end (onEnd) of the content is reached.
 */
public class StickyScrollView extends ScrollView {
    private static final String STICKY_TAG = "sticky";
    private static final int SHADOW_HEIGHT_DP = 10;

    private ArrayList<View> stickyViews = new ArrayList<View>();
    View stickyView;
    /**
     * Zero or negative: how far the pinned copy is drawn above the viewport top, so that the next
     * tagged view seems to push it out.
     */
    float stickyOffset;
    private int shadowHeight;
    private GradientDrawable shadowDrawable;
    private LifecycleCallback borderListener;
    /**
     * Removed before each new post and on detach, so at most one is pending.
     */
    private final Runnable redrawRunnable = new StickyRedrawRunnable(this);

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once: at density 3.0 the shadow is 30 px, and the cast drops any
        // fraction.
        shadowHeight = (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // The gradient runs from translucent black at its top edge to fully transparent at its
        // bottom edge.
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x55000000, 0x00000000});
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    public void setOnBorderListener(LifecycleCallback listener) {
        this.borderListener = listener;
    }

    /**
     * Sums the view's left with each ancestor's left up to this scroll view, giving its x in the
     * content; the view must lie inside this view, or the walk leaves the hierarchy.
     */
    int leftOf(View view) {
        int left = view.getLeft();
        for (View parent = (View) view.getParent(); parent != this; parent = (View) parent.getParent()) {
            left += parent.getLeft();
        }
        return left;
    }

    /**
     * Same walk for the top: a view at top 40 inside a child at top 300 gives 340, a content
     * position, so callers subtract getScrollY() to place it in the viewport.
     */
    int topOf(View view) {
        int top = view.getTop();
        for (View parent = (View) view.getParent(); parent != this; parent = (View) parent.getParent()) {
            top += parent.getTop();
        }
        return top;
    }

    int rightOf(View view) {
        int right = view.getRight();
        for (View parent = (View) view.getParent(); parent != this; parent = (View) parent.getParent()) {
            right += parent.getLeft();
        }
        return right;
    }

    private void findStickyViews(View view) {
        // A tagged view is taken and its subtree is not searched, so a tagged view nested in
        // another is never collected; this view itself is skipped even if tagged.
        if (view != this && STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on every layout, so tagged views added or removed since the last layout are
        // reflected before the pinned view is chosen again.
        stickyViews = new ArrayList<View>();
        findStickyViews(this);
        updateStickyView();
    }

    private void updateStickyView() {
        View pinned = null;
        View next = null;
        // Pinned is the tagged view with the largest top at or above the viewport top, and next is
        // the one with the smallest top below it; at scrollY 500 with tops 300, 480 and 560, the
        // view at 480 is pinned and the one at 560 is next.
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
            // With the next view 60 px below the top and a pinned view 80 px tall, min(0, 60 - 80)
            // = -20 lifts the copy by 20 px; once the gap reaches the pinned view's height, the
            // offset stays 0.
            stickyOffset = Math.min(0, topOf(next) - getScrollY() - pinned.getHeight());
        }
        if (pinned != stickyView) {
            removeCallbacks(redrawRunnable);
            stickyView = pinned;
            if (stickyView != null) {
                post(redrawRunnable);
            }
        }
    }

    private void updateBorderState() {
        if (borderListener == null || getChildCount() == 0) {
            return;
        }
        // The end test comes first, so content no taller than the viewport reports onEnd even at
        // scroll 0; content 2000 px, height 800 and scrollY 1200 count as the end. Either callback
        // fires again on every scroll change made while at that border.
        if (getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight()) {
            borderListener.onEnd();
        } else if (getScrollY() == 0) {
            borderListener.onStart();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyView();
        updateBorderState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending redraw so it does not run after the view has left the window.
        removeCallbacks(redrawRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyView != null) {
            canvas.save();
            // The canvas is in content coordinates here, so adding getScrollY() puts the copy at
            // the visible top, shifted up by stickyOffset.
            canvas.translate(leftOf(stickyView), getScrollY() + stickyOffset);
            // Clips to the view plus the shadow strip under it, so drawing the copy cannot spill
            // over the rest of the content.
            canvas.clipRect(0, 0, stickyView.getWidth(), stickyView.getHeight() + shadowHeight);
            shadowDrawable.setBounds(0, stickyView.getHeight(), stickyView.getWidth(),
                    stickyView.getHeight() + shadowHeight);
            shadowDrawable.draw(canvas);
            // Drawn after super.dispatchDraw, so the copy lies over the scrolled children.
            stickyView.draw(canvas);
            canvas.restore();
        }
    }
}
