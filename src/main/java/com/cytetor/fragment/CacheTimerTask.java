package com.cytetor.fragment;

import java.util.TimerTask;

/**
 * TimerTask runs on the Timer's background thread, so dismiss is called off the main thread.
 */
class CacheTimerTask extends TimerTask {
    final TimedDialogFragment owner;

    CacheTimerTask(TimedDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }

}
