/*
 * Timer task posting a HeaderScrollStepRunnable to the header, so each step runs on the UI thread
 * rather than the Timer's.
 */
package com.cytetor.lib.view.pulltorefresh;

import java.util.TimerTask;

class HeaderTimerTask extends TimerTask {
    final CytetorHeader header;

    HeaderTimerTask(CytetorHeader header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.post(new HeaderScrollStepRunnable(this));
    }
}
