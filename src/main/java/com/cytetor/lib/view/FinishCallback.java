/*
 * A completion hook with no arguments. CountDownTextUpdater calls it after each text update.
 */
package com.cytetor.lib.view;

public interface FinishCallback {
    public void onComplete();

}
