package com.cytetor.lib.view;

/**
 * A view bound to data of type V that is told when it is shown and hidden. Neither hook takes
 * arguments or returns a value.
 */
public interface ShowHideCallback<V> {
    public void setData(V data);
    public void onShow();
    public void onHide();
}
