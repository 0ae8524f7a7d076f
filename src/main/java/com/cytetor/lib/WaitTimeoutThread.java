/*
 * Sleeps 100 seconds, then wakes every thread waiting on its ResultWaiter so runAndWait can
 * recheck its deadline.
 */
package com.cytetor.lib;

import android.os.SystemClock;

class WaitTimeoutThread extends Thread
{

    final ResultWaiter owner;

    WaitTimeoutThread( ResultWaiter owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {

        SystemClock.sleep( 100000L );

        synchronized ( owner )
        {
            owner.notifyAll();
        }

    }
}
