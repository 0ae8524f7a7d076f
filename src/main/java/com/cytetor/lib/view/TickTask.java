/*
 * One periodic tick from ScrollTimer. It runs on the Timer's thread and sends an empty message, so
 * the handling runs on the handler's thread.
 */
package com.cytetor.lib.view;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final ScrollTimer container;
    private Handler handler;

    public TickTask(ScrollTimer container, Handler handler) {
        this.container = container;
        this.handler = handler;
    }

    public void run() {
        Message message = this.handler.obtainMessage();
        message.sendToTarget();
    }
}
