package com.cytetor.lib.view;

/**
 * Neither hook takes arguments or returns a value.
 */
public interface ShowHideCallback<V> {
    public void onShow();
    public void onHide();
}
