/*
 * Scroll callback carrying the ScrollView with its old x and y, followed by its new x and y.
 */
package com.cytetor.lib.view;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScroll(ScrollView scrollView, int oldX, int oldY, int newX, int newY);
}
