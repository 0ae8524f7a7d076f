/*
 * Receives a string through CallbackDispatcher.sendMessage, which needs a listener set first.
 */
package com.cytetor.d;

public interface MessageListener {
    public void onMessage(String msg);
}
