/*
 * Passes the confirm button's click to the dialog, which reports the picked position and closes.
 */
package com.cytetor.fragment;

import android.view.View;

class SpinnerConfirmClickListener implements View.OnClickListener {
    final DiySpinnerDialogFragment fragment;

    SpinnerConfirmClickListener(DiySpinnerDialogFragment dialog) {
        super();
        fragment = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmSelection();
    }
}
