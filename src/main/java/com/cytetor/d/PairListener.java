/*
 * Receives a key and value string pair from CallbackDispatcher.dispatchPair.
 */
package com.cytetor.d;

public interface PairListener {
    public void onPair(String key, String value);
}
