/*
 * Receives an int index from CallbackDispatcher.dispatchIndex when a listener is set.
 */
package com.cytetor.d;

public interface IndexListener {
    public void onIndex(int index);
}
