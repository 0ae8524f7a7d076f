/*
 * Base class for full-screen overlays that host a popup window. During construction, init sets a
 * translucent background and a touch listener, runs the two hooks initHandler and initPopWindow
 * for subclasses, and then hides the overlay. show makes the overlay visible and shows the popup
 * at the bottom centre over it. dismiss closes the popup and hides the overlay again.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.cytetor.R;

public class BasePopWindow extends FrameLayout {
    /**
     * Backs the String getTag/setTag pair; it is kept apart from View's own Object tag.
     */
    private String tag;
    public Handler handler;
    public Context context;
    public PopupWindow popupWindow;

    public BasePopWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BasePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The hooks run from the superclass constructor, so subclass fields set in subclass
     * constructors are not yet assigned when the hooks run.
     */
    private void init() {
        setBackgroundColor(getResources().getColor(R.color.color_88000000));
        setOnTouchListener(new BackgroundTouchListener(this));
        initHandler();
        initPopWindow();
        // The overlay starts hidden, so it takes up no layout until show is called.
        setVisibility(GONE);
    }

    public void initPopWindow() {
    }

    public void initHandler() {
    }

    /**
     * The overlay is made visible before the popup check, so it appears even when there is no
     * popup or the popup is already showing.
     */
    public void show() {
        if (getVisibility() == GONE)
            setVisibility(VISIBLE);
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        // The overlay itself is the anchor, so it must be attached to a window before this call.
        popupWindow.showAtLocation(BasePopWindow.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The overlay is hidden even when the popup was not showing.
     */
    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * The cast expects a FrameLayout parent. A missing parent or another parent type throws, and
     * the exception is only printed.
     */
    public void removeFromParent() {
        try {
            ((FrameLayout) getParent()).removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the String tag, not the Object tag stored by View.setTag(Object).
     */
    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
