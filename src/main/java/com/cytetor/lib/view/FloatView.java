/*
 * Overlay that shows a bottom panel with a close action and two option entries. It builds on the
 * base overlay's show and dismiss. The popup is created in initPopWindow, which runs during the
 * base constructor, and each of the three targets gets a listener class holding this view.
 * Removing the overlay from its parent also clears the pair listener on CallbackDispatcher.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cytetor.R;
import com.cytetor.d.CallbackDispatcher;

public class FloatView extends BasePopWindow {
    public FloatView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the base init runs once on
        // every path.
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initPopWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_float_photograph, null);
        view.setFocusable(false);
        if (popupWindow == null) {
            // Full width (-1) and content height (-2), and the popup does not take focus.
            popupWindow = new PopupWindow(view, -1, -2, false);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
        }
        // The three ids must exist in the layout, or findViewById returns null and this line
        // throws.
        view.findViewById(R.id.float_view_close).setOnClickListener(new FloatCloseClickListener( this));
        view.findViewById(R.id.ll_float_view_photograph).setOnClickListener(new FloatFirstClickListener( this));
        view.findViewById(R.id.ll_float_view_photoalbum).setOnClickListener(new FloatSecondClickListener( this));
    }

    @Override
    public void removeFromParent() {
        // The parent removal happens first; the dispatcher's pair listener is cleared after it,
        // even if the removal failed and was only logged.
        super.removeFromParent();
        CallbackDispatcher.getInstance().clearPairListener();
    }
}
