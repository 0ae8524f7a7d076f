package com.cytetor.fragment;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * TimerTask runs on the Timer's background thread, so dismiss is handed to the main thread.
 */
class CacheTimerTask extends TimerTask {
    final TimedDialogFragment owner;

    CacheTimerTask(TimedDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.dismiss();
            }
        });
    }

}
