/*
 * Receives an int position; CallbackDispatcher.dispatchPosition calls each registered listener in
 * turn.
 */
package com.cytetor.d;

public interface PositionListener {
    public void onPosition(int position);
}
