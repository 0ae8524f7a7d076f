package com.cytetor.lib.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a container's show and hide on to the ShowHideCallback views inside it. A callback view
 * found on the way gets the call and passes it further down itself, so no view is told twice.
 */
public class ViewLifecycleUtil {

    public static void dispatchShow(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ShowHideCallback) {
                ((ShowHideCallback<?>) child).onShow();
            } else if (child instanceof ViewGroup) {
                dispatchShow((ViewGroup) child);
            }
        }
    }

    public static void dispatchHide(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ShowHideCallback) {
                ((ShowHideCallback<?>) child).onHide();
            } else if (child instanceof ViewGroup) {
                dispatchHide((ViewGroup) child);
            }
        }
    }
}
