// Replacement for the ArcMenu library (com.capricorn.ArcLayout): lays its children out on an arc
// around a centre point. Angles are in degrees, clockwise from the right (90 is down, 180 left,
// 270 up); the children are spread evenly from the first angle to the second. The radius is the
// smallest that keeps neighbouring children apart. The layout is as big as the arc it draws, and
// ArcMenu puts its control on the centre point. Collapsed, the children sit hidden on the centre;
// expanding moves them out to their places and collapsing back in, then the listener is told.
package com.capricorn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {

    private static final long DURATION = 300;
    private static final long STAGGER = 30;

    private int childSize;
    private float fromDegrees = 270f;
    private float toDegrees = 90f;
    private final int minRadius;
    private final int gap;
    private boolean expanded;
    private int runningAnimations;
    private OnChildAnimationEndListener listener;

    // Centre point and radius of the last measure.
    private int centerX;
    private int centerY;
    private int radius;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = (int) (80 * density);
        gap = (int) (8 * density);
        setClipChildren(false);
    }

    public void setChildSize(int size) {
        childSize = size;
        requestLayout();
    }

    public void setArc(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        requestLayout();
    }

    public void setOnChildAnimationEndListener(OnChildAnimationEndListener listener) {
        this.listener = listener;
    }

    boolean isExpanded() {
        return expanded;
    }

    int getCenterX() {
        return centerX;
    }

    int getCenterY() {
        return centerY;
    }

    private int size() {
        return childSize > 0 ? childSize : (int) (48 * getResources().getDisplayMetrics().density);
    }

    private double angle(int index, int count) {
        float step = count > 1 ? (toDegrees - fromDegrees) / (count - 1) : 0f;
        return Math.toRadians(fromDegrees + step * index);
    }

    private int radiusFor(int count) {
        if (count < 2) {
            return minRadius;
        }
        double halfStep = Math.toRadians(Math.abs(toDegrees - fromDegrees) / (count - 1)) / 2;
        double apart = halfStep > 0 ? (size() + gap) / (2 * Math.sin(halfStep)) : 0;
        return (int) Math.max(minRadius, Math.ceil(apart));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int half = size() / 2;
        radius = radiusFor(count);
        // Bounds of the centre point and of every child place, relative to the centre.
        int minX = -half, maxX = half, minY = -half, maxY = half;
        for (int i = 0; i < count; i++) {
            double a = angle(i, count);
            int x = (int) Math.round(radius * Math.cos(a));
            int y = (int) Math.round(radius * Math.sin(a));
            minX = Math.min(minX, x - half);
            maxX = Math.max(maxX, x + half);
            minY = Math.min(minY, y - half);
            maxY = Math.max(maxY, y + half);
        }
        centerX = getPaddingLeft() - minX;
        centerY = getPaddingTop() - minY;
        int exact = MeasureSpec.makeMeasureSpec(size(), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(exact, exact);
        }
        setMeasuredDimension(maxX - minX + getPaddingLeft() + getPaddingRight(),
                maxY - minY + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int half = size() / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double a = angle(i, count);
            int x = centerX + (int) Math.round(radius * Math.cos(a));
            int y = centerY + (int) Math.round(radius * Math.sin(a));
            child.layout(x - half, y - half, x + half, y + half);
            if (runningAnimations == 0) {
                place(child, expanded);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        place(child, expanded);
    }

    /** Puts a child straight at its place (expanded) or hidden on the centre. */
    private void place(View child, boolean out) {
        if (out) {
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setAlpha(1f);
            child.setVisibility(VISIBLE);
        } else {
            child.setTranslationX(centerX - (child.getLeft() + child.getRight()) / 2f);
            child.setTranslationY(centerY - (child.getTop() + child.getBottom()) / 2f);
            child.setAlpha(0f);
            child.setVisibility(INVISIBLE);
        }
    }

    /** Moves the children out (expand) or back in; animate false places them at once. */
    void switchState(final boolean expand, boolean animate) {
        if (expand == expanded && runningAnimations == 0) {
            return;
        }
        expanded = expand;
        int count = getChildCount();
        if (!animate || count == 0) {
            for (int i = 0; i < count; i++) {
                getChildAt(i).animate().cancel();
                place(getChildAt(i), expand);
            }
            runningAnimations = 0;
            if (listener != null) {
                listener.onChildAnimationEnd(expand);
            }
            return;
        }
        runningAnimations = count;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.animate().cancel();
            child.setVisibility(VISIBLE);
            float tx = expand ? 0 : centerX - (child.getLeft() + child.getRight()) / 2f;
            float ty = expand ? 0 : centerY - (child.getTop() + child.getBottom()) / 2f;
            // Outward the first child leaves first, inward the last one returns first.
            long delay = STAGGER * (expand ? i : count - 1 - i);
            child.animate().translationX(tx).translationY(ty).alpha(expand ? 1f : 0f)
                    .setDuration(DURATION).setStartDelay(delay)
                    .setListener(new AnimatorListenerAdapter() {
                        private boolean done;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            done = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.animate().setListener(null);
                            if (done) {
                                return;
                            }
                            if (!expanded) {
                                child.setVisibility(INVISIBLE);
                            }
                            if (--runningAnimations == 0 && listener != null) {
                                listener.onChildAnimationEnd(expanded);
                            }
                        }
                    });
        }
    }
}
