/*
 * Callback whose initStatusViews runs when CallbackDispatcher.dispatchLoad is called.
 */
package com.cytetor.d;

public interface LoadListener {
    public void initStatusViews();
}
