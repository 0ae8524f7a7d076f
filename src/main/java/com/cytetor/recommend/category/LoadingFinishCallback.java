/*
 * Callback that a category page calls once it has added its product cards.
 */
package com.cytetor.recommend.category;

public interface LoadingFinishCallback {
    public void onLoadingFinish();
}
