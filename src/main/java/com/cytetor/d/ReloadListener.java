/*
 * initTitleBar callback fired by CallbackDispatcher.dispatchReload, kept in a separate slot from
 * RefreshListener.
 */
package com.cytetor.d;

public interface ReloadListener {
    public void initTitleBar();
}
