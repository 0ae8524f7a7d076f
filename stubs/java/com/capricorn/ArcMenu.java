// Replacement for the ArcMenu library (com.capricorn.ArcMenu): a control button with items that
// fan out around it on an ArcLayout. Tapping the control opens the menu (once it may open) or
// closes it. setExpandable(true) lets the menu open and opens it; setExpandable(false) closes it
// and keeps it closed. With the control hint on, the control turns a quarter back while the menu
// is closed, showing its state.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ArcMenu extends FrameLayout {

    private final ArcLayout arcLayout;
    private final ImageView control;
    private boolean expandable;
    private boolean controlHint;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        arcLayout = new ArcLayout(context);
        addView(arcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        control = new ImageView(context);
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY));
        control.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcLayout.isExpanded()) {
                    switchState(false);
                } else if (expandable) {
                    switchState(true);
                }
            }
        });
    }

    public ArcLayout getArcLayout() {
        return arcLayout;
    }

    public void addItem(View item, OnClickListener listener) {
        arcLayout.addView(item);
        item.setOnClickListener(listener);
    }

    public void setControlBackground(int resId) {
        control.setBackgroundResource(resId);
    }

    public void setControlHint(boolean show) {
        controlHint = show;
        control.setRotation(show && !arcLayout.isExpanded() ? -90f : 0f);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        switchState(expandable);
    }

    private void switchState(boolean expand) {
        if (controlHint) {
            control.animate().rotation(expand ? 0f : -90f).setDuration(300);
        }
        arcLayout.switchState(expand, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The control sits on the centre point of the arc.
        int cx = arcLayout.getLeft() + arcLayout.getCenterX();
        int cy = arcLayout.getTop() + arcLayout.getCenterY();
        int w = control.getMeasuredWidth();
        int h = control.getMeasuredHeight();
        control.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
    }
}
