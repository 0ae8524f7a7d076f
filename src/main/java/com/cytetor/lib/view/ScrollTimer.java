/*
 * Owns the Timer behind ScrollViewContainer's page slide. start schedules a TickTask that posts a
 * message to the constructor's handler at a fixed period. cancel stops the task and discards the
 * Timer.
 */
package com.cytetor.lib.view;

import android.os.Handler;

import java.util.Timer;

class ScrollTimer {
    final ScrollViewContainer container;
    private Timer timer;
    private TickTask tickTask;
    private Handler handler;

    public ScrollTimer(ScrollViewContainer container, Handler handler) {
        this.container = container;
        this.handler = handler;
    }

    /**
     * The task and the Timer are cancelled; the next start creates a new Timer.
     */
    public void cancel() {
        if (this.tickTask != null) {
            this.tickTask.cancel();
            this.tickTask = null;
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void start(long time) {
        // Cancels any earlier task first, so only one TickTask posts messages at a time. An
        // existing Timer is reused.
        if (this.tickTask != null) {
            this.tickTask.cancel();
            this.tickTask = null;
        }

        if (this.timer == null) {
            this.timer = new Timer();
        }

        this.tickTask = new TickTask(this, this.handler);
        // The first tick fires immediately, then every time ms. A period of 0 or less makes
        // Timer.schedule throw IllegalArgumentException.
        this.timer.schedule(this.tickTask, 0L, time);
    }
}
