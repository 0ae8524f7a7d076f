/*
 * Close button handler for FloatView. It dismisses the view and then dispatches the pair (null,
 * "") through CallbackDispatcher. Any exception is printed and swallowed.
 */
package com.cytetor.lib.view;

import android.view.View;

import com.cytetor.d.CallbackDispatcher;

class FloatCloseClickListener implements View.OnClickListener {
    final FloatView view;

    FloatCloseClickListener(FloatView view) {
        this.view = view;
    }

    public void onClick(View v) {
        try {
            this.view.dismiss();
            CallbackDispatcher.getInstance().dispatchPair(null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
