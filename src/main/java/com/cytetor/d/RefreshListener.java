/*
 * initTitleBar callback fired by CallbackDispatcher.dispatchRefresh, with the same method shape as
 * ReloadListener.
 */
package com.cytetor.d;

public interface RefreshListener {
    public void initTitleBar();
}
