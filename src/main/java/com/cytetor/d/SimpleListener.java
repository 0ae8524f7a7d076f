/*
 * No-argument callback run by CallbackDispatcher.dispatchSimple when a listener is set.
 */
package com.cytetor.d;

public interface SimpleListener {
    public void onSimple();
}
