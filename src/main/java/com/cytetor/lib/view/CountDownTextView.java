/*
 * A text view that counts down to an end time on a one-second Timer. The end time is either given
 * directly or derived from a limit measured on SystemClock.elapsedRealtime, which keeps running
 * during deep sleep. An optional offset records how far a remote clock is ahead of that local
 * anchor. startTimer and stopTimer are guarded by a counting flag checked inside a lock, so one
 * Timer at most is scheduled. Each tick runs a CountDownTimerTask that holds this view. The
 * day/hour/second flags, the separators and the before/after strings are state that the task
 * reads.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

public class CountDownTextView extends TextView {
    private boolean counting;

    /**
     * setLimitTime stores this value on the elapsedRealtime scale; setEndTime stores the caller's
     * value as given.
     */
    long endTime;
    /**
     * Remote time minus the local anchor. For example, a remote 100000 with a local elapsed time
     * of 40000 gives 60000.
     */
    long delay;
    /**
     * Replaced on every start, because a cancelled Timer cannot be scheduled again.
     */
    Timer timer;

    /**
     * The day and hour settings are linked: showing days forces hours on, and hiding hours forces
     * days to HIDE.
     */
    boolean showHour = true;
    ShowDay showDay = ShowDay.AUTO;
    boolean showSecond = true;

    String daySeparator;

    String secondSeparator;
    String hourSeparator;
    String minuteSeparator;
    String valueBeforeTime;
    String valueAfterTime;

    FinishCallback textFinishCallBack;
    /**
     * Callbacks kept for the tick task; this class only stores them.
     */
    ActionCallback countOverCallBack;

    private int measureWidth = 0;

    Object highLight;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(false);
        setClickable(false);
    }

    /**
     * Local anchor on the elapsedRealtime clock, in milliseconds since boot.
     */
    final long getAnchorTime() {
        return SystemClock.elapsedRealtime();
    }

    private void setDelay(long remoteCurrentTime) {
        this.delay = remoteCurrentTime;
    }

    /**
     * The first check skips the lock when a count is already running. The second check, inside the
     * lock, stops two threads from both creating a Timer.
     */
    public void startTimer() {
        if (!counting) {
            synchronized (this) {
                if (!counting) {
                    // Any earlier Timer is cancelled and purged before being replaced.
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    timer = new Timer();
                    // The first tick runs at once with delay 0, then every 1000 ms at a fixed
                    // rate.
                    timer.scheduleAtFixedRate(new CountDownTimerTask(this), 0,
                            1000);
                    counting = true;
                }
            }
        }
    }

    public void setSeparators(final String hourSeparator,
                              final String minuteSeparator, final String secondSeparator) {
        this.hourSeparator = hourSeparator;
        this.minuteSeparator = minuteSeparator;
        this.secondSeparator = secondSeparator;
    }

    /**
     * Same double-check pattern as startTimer. After this, counting is false, so a following
     * startTimer builds a fresh Timer.
     */
    public void stopTimer() {
        if (counting) {
            synchronized (this) {
                if (counting) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    counting = false;
                }
            }
        }
    }

    public int getCountDownMeasureWidth() {
        return measureWidth;
    }

    public void setCountOverCallBack(ActionCallback countOverCallBack) {
        this.countOverCallBack = countOverCallBack;
    }

    /**
     * Stop then start resets the schedule, so the new end time shows at once on the immediate
     * first tick.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        stopTimer();
        startTimer();
    }

    public void setHighLight(Object highLight) {
        this.highLight = highLight;
    }

    /**
     * The end time is the local anchor plus the limit: a limit of 60000 at elapsed 5000 gives
     * endTime 65000.
     */
    public void setLimitTime(long limitTime) {
        this.endTime = getAnchorTime() + limitTime;
        stopTimer();
        startTimer();
    }

    /**
     * Only the offset from the local clock is stored. It has to be set again if the remote
     * reference changes.
     */
    public void setRemoteCurrentTime(long remoteCurrentTime) {
        setDelay(remoteCurrentTime - getAnchorTime());
    }

    /**
     * Hours and minutes get the given separator and the second separator becomes empty, so nothing
     * follows the seconds.
     */
    public void setSeparateValue(String separateValue) {
        setSeparators(separateValue, separateValue, "");
    }

    public void setSeparateValueForDay(String separateValueForDay) {
        this.daySeparator = separateValueForDay;
    }

    /**
     * SHOW also turns hours on, because days would be meaningless without them.
     */
    public void setShowDay(ShowDay showDay) {
        this.showDay = showDay;
        if (showDay == ShowDay.SHOW)
            showHour = true;
    }

    /**
     * Hiding hours also hides days, but showing hours leaves the day mode unchanged.
     */
    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
        if (!showHour)
            this.showDay = ShowDay.HIDE;
    }

    public void setShowSecond(boolean showSecond) {
        this.showSecond = showSecond;
    }

    public void setTextFinishCallBack(FinishCallback textFinishCallBack) {
        this.textFinishCallBack = textFinishCallBack;
    }

    public void setValueAfterTime(String valueAfterTime) {
        this.valueAfterTime = valueAfterTime;
    }

    public void setValueBeforeTime(String valueBeforeTime) {
        this.valueBeforeTime = valueBeforeTime;
    }

    /**
     * Day display mode: always shown, automatic or never shown.
     */
    public enum ShowDay {
        SHOW, AUTO, HIDE
    }
}
