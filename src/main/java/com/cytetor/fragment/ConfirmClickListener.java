/*
 * Routes taps on the confirm dialog's buttons to the dialog's optional actions, then closes the
 * dialog. Left runs dismissAction, right runs cancelAction and middle runs timeoutAction; a null
 * action is skipped.
 */
package com.cytetor.fragment;

import android.view.View;

import com.cytetor.R;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogFragment dialogFragment;

    ConfirmClickListener(ConfirmDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (dialogFragment.dismissAction != null) {
                    dialogFragment.dismissAction.run();
                }
                break;
            case R.id.btn_right:
                if (dialogFragment.cancelAction != null) {
                    dialogFragment.cancelAction.run();
                }
                break;
            case R.id.btn_middle:
                if (dialogFragment.timeoutAction != null) {
                    dialogFragment.timeoutAction.run();
                }
                break;
        }
        // Reached after every click, including ids outside the three cases, so any tapped button
        // closes the dialog once its action has run.
        dialogFragment.dismiss();
    }
}
