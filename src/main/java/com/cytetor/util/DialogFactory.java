/*
 * Builds the dialog fragment for a numeric type code and keeps the most recent one in a single
 * static field. Each fragment gets the message as a serializable "data" argument plus an int
 * "type" argument. Before a new fragment is created, the previous one is dismissed if its dialog
 * is still on screen, so a visible earlier dialog closes when another is requested. The caller
 * receives the new fragment and is the one who shows it.
 */
package com.cytetor.util;

import android.os.Bundle;

import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.http.update.protocol.UpgradeMsg;
import com.cytetor.fragment.ConfirmDialogFragment;
import com.cytetor.fragment.LoadingDialogFragment;
import com.cytetor.fragment.NonCancelableLoadingDialogFragment;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.fragment.UpdateDialogFragment;

public class DialogFactory {
    /**
     * Most recently built fragment, shared by every call and null until the first one. Only this
     * fragment is checked for dismissal; fragments it replaced are no longer tracked.
     */
    private static TimedDialogFragment currentDialog = null;

    private static Bundle buildConfirmArgs(ConfirmDialogBean msg) {
        Bundle args = new Bundle();
        args.putSerializable("data", msg);
        args.putInt("type", 10002);
        return args;
    }

    private static Bundle buildUpgradeArgs(UpgradeMsg msg) {
        Bundle args1 = new Bundle();
        args1.putSerializable("data", msg);
        args1.putInt("type", 10000);
        return args1;
    }

    private static Bundle buildTipArgs(String msg) {
        Bundle args = new Bundle();
        args.putSerializable("data", msg);
        // The tip bundle carries type 10001 even when it is used for the 10003 non-cancelable
        // loading dialog.
        args.putInt("type", 10001);
        return args;
    }

    /**
     * The cast of msg depends on dialogType: 10000 needs an UpgradeMsg, 10002 a ConfirmDialogBean,
     * and every other code a String. A mismatched message throws ClassCastException after the
     * previous dialog has already been dismissed. Unknown codes fall through to the cancelable
     * loading dialog.
     */
    public static <T> TimedDialogFragment showDialog(int dialogType, T msg) {
        switch (dialogType) {
            case 10000:
                if ((currentDialog != null) && (currentDialog.getDialog() != null)
                        && (currentDialog.getDialog().isShowing())) {
                    currentDialog.dismiss();
                }

                currentDialog = new UpdateDialogFragment();
                currentDialog.setArguments(buildUpgradeArgs((UpgradeMsg) msg));
                break;
            case 10002:
                if ((currentDialog != null) && (currentDialog.getDialog() != null)
                        && (currentDialog.getDialog().isShowing())) {
                    currentDialog.dismiss();
                }

                currentDialog = new ConfirmDialogFragment();
                currentDialog.setArguments(buildConfirmArgs((ConfirmDialogBean) msg));
                break;
            case 10003:
                if ((currentDialog != null) && (currentDialog.getDialog() != null)
                        && (currentDialog.getDialog().isShowing())) {
                    currentDialog.dismiss();
                }
                currentDialog = new NonCancelableLoadingDialogFragment();
                currentDialog.setArguments(buildTipArgs((String) msg));
                break;
            default:
                if ((currentDialog != null) && (currentDialog.getDialog() != null)
                        && (currentDialog.getDialog().isShowing())) {
                    currentDialog.dismiss();
                }
                currentDialog = new LoadingDialogFragment();
                currentDialog.setArguments(buildTipArgs((String) msg));
                break;
        }
        return currentDialog;
    }
}
