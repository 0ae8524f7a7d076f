/*
 * Two no-argument callbacks, fired separately by dispatchToggleOn and dispatchToggleOff in
 * CallbackDispatcher.
 */
package com.cytetor.d;

public interface ToggleListener {
    public void onToggleOn();
    public void onToggleOff();
}
