package com.cytetor.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of what a discarded view holds: drawable callbacks, image drawables, click listeners,
 * and, through the tree, the same of its children.
 */
public class ViewRecycler {

    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycle(group.getChildAt(i));
            }
            // an AdapterView takes its children from its adapter and can't have them removed
            if (!(view instanceof AdapterView)) {
                group.setOnClickListener(null);
                group.removeAllViews();
            }
        } else {
            view.setOnClickListener(null);
        }
    }
}
