/*
 * Receives a key, a value and a position from CallbackDispatcher.dispatchValue when a listener is
 * set.
 */
package com.cytetor.d;

public interface ValueListener {
    public void onValue(String key, String value, int position);
}
