package com.cytetor.lib.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed background outside the popup closes it.
 */
class BackgroundTouchListener implements View.OnTouchListener {
    final BasePopWindow window;

    BackgroundTouchListener(BasePopWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            window.dismiss();
        }
        return true;
    }
}
