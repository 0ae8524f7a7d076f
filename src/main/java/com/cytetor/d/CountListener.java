/*
 * Single-slot callback for an int count, fired by CallbackDispatcher.dispatchCount.
 */
package com.cytetor.d;

public interface CountListener {
    public void onCount(int count);
}
