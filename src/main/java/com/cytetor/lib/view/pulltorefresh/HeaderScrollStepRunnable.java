/*
 * Runnable that advances the header one step. With myHeight 100, scrollY grows by 2.0 per run and
 * is passed truncated to setDev; a negative scrollY stops it.
 */
package com.cytetor.lib.view.pulltorefresh;

class HeaderScrollStepRunnable implements Runnable {
    final HeaderTimerTask task;

    HeaderScrollStepRunnable(HeaderTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.header.scrollY >= 0.0f) {
            task.header.scrollY = task.header.scrollY + (((float) task.header.myHeight) / 50.0f);
            task.header.setDev((int) task.header.scrollY);
        }
    }
}
