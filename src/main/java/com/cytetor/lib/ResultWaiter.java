/*
 * Runs a task on a new thread and blocks the caller until the task calls setValue or 100 seconds
 * pass. It returns the value that was set, or null on timeout. Both methods synchronize on the
 * waiter, and wait() releases that lock so setValue can enter. WaitTimeoutThread issues an extra
 * wakeup at the deadline.
 */
package com.cytetor.lib;

public class ResultWaiter<T>
{

    private T value;

    private boolean valueSet;

    public synchronized T runAndWait( Runnable task )
    {

        value = null;
        valueSet = false;
        long deadline = System.currentTimeMillis() + 100000L;
        new Thread( task ).start();

        // Also launch a thread which will notify the main thread in
        // 100 seconds
        new WaitTimeoutThread( this ).start();

        try
        {
            while ( !valueSet )
            {
                long left = deadline - System.currentTimeMillis();
                if ( left <= 0 )
                {
                    break;
                }
                this.wait( left );
            }
        }
        catch ( InterruptedException irex )
        {
            notifyAll();
        }

        return value;
    }

    public synchronized void setValue( T value )
    {
        this.value = value;
        this.valueSet = true;
        this.notifyAll();
    }

}
