/*
 * First option handler for FloatView. It dismisses the view and then dispatches an empty string
 * paired with LoginSession.photographTag through CallbackDispatcher. Exceptions are printed and
 * swallowed, so a failed dismiss also skips the dispatch.
 */
package com.cytetor.lib.view;

import android.view.View;

import com.cytetor.d.CallbackDispatcher;
import com.cytetor.f.LoginSession;

class FloatFirstClickListener implements View.OnClickListener {
    final FloatView view;

    FloatFirstClickListener(FloatView view) {
        this.view = view;
    }

    public void onClick(View v) {
        try {
            this.view.dismiss();
            CallbackDispatcher.getInstance().dispatchPair("", LoginSession.photographTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
