/*
 * Receives a position and a selected flag from CallbackDispatcher.dispatchSelection, once for each
 * listener.
 */
package com.cytetor.d;

public interface SelectionListener {
    public void onSelect(int position, boolean isSelected);
}
