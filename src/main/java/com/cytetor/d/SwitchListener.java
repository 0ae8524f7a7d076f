/*
 * Receives an int position from CallbackDispatcher.dispatchSwitch when a listener is set.
 */
package com.cytetor.d;

public interface SwitchListener {
    public void onSwitch(int position);
}
