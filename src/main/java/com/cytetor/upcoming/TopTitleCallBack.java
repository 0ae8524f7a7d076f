/*
 * Drives a sticky section title: show it at a push-up position, or hide it.
 */
package com.cytetor.upcoming;

public interface TopTitleCallBack {
    void showTitle(String time, int topPosition);
    void hideTitle();
}
