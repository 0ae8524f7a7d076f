/*
 * Timer tick for CountDownTextView. It computes the remaining time as endTime minus the view's
 * anchor time minus delay, then formats it according to the view's day, hour and second flags and
 * separators. The text is posted to the main thread through CountDownTextUpdater. When the
 * remaining time drops below -1000 ms, it calls countOverCallBack and cancels, purges and drops
 * the view's timer.
 */
package com.cytetor.lib.view;

import android.os.Handler;
import android.view.View;

import com.cytetor.util.DateUtils;

import java.util.TimerTask;

class CountDownTimerTask extends TimerTask {
    final CountDownTextView view;

    CountDownTimerTask(CountDownTextView view) {
        this.view = view;
    }

    public void run() {
        // A GONE view skips formatting, but the remaining time keeps running because it is
        // measured against endTime.
        if(this.view.getVisibility() != View.GONE) {
            long time = this.view.endTime - this.view.getAnchorTime() - this.view.delay;
            // Values from -1000 to 0 still go through formatting, so the last tick before the end
            // still updates the text.
            if(time < -1000L) {
                if(this.view.countOverCallBack != null) {
                    this.view.countOverCallBack.onAction();
                }

                // The timer is nulled after cancel because a cancelled Timer cannot schedule tasks
                // again.
                if(this.view.timer != null) {
                    this.view.timer.cancel();
                    this.view.timer.purge();
                    this.view.timer = null;
                }
            } else {
                String txt = null;
                if(this.view.showHour == true) {
                    int[] arr = DateUtils.toHourMinuteSecond(time);
                    switch (this.view.showDay) {
                        case SHOW:
                            // Here minute holds whole days taken out of the hour count. For
                            // example, 27 hours becomes 1 day and 3 hours.
                            int minute = arr[0] / 24;
                            arr[0] %= 24;
                            txt =minute + (this.view.daySeparator == null?"天":this.view.daySeparator);
                            break;
                        // AUTO also removes whole days from the hours, but prints the day part
                        // only when there is at least one day.
                        case AUTO:
                            minute = arr[0] / 24;
                            arr[0] %= 24;
                            if(minute > 0) {
                                txt = minute + (this.view.daySeparator == null?"天":this.view.daySeparator);
                            }
                            break;
                        default:
                            break;
                    }

                    // Each field is padded to two digits. For example, {3, 5, 9} with seconds
                    // shown and no separators gives "03:05:09". Without seconds, the minute
                    // separator defaults to "", giving "03:05".
                    txt = (txt == null?"":txt) + ((arr[0] < 10?"0" + arr[0]:arr[0])) + ((this.view.hourSeparator != null?this.view.hourSeparator:":")) + (arr[1] < 10?"0" + arr[1]:Integer.valueOf(arr[1])) + ((this.view.minuteSeparator != null?this.view.minuteSeparator:(this.view.showSecond?":":""))) + (this.view.showSecond?"" + ((arr[2] < 10?"0" + arr[2]:Integer.valueOf(arr[2]))) + ((this.view.secondSeparator != null?this.view.secondSeparator:"")):"");
                } else {
                    // Without hours, minutes (arr[0]) and seconds (arr[1]) from toMinuteSecond
                    // are printed, padded the same way.
                    int[] arr = DateUtils.toMinuteSecond(time);
                    txt = "" + ((arr[0] < 10?"0" + arr[0]:Integer.valueOf(arr[0]))) + ((this.view.minuteSeparator != null?this.view.minuteSeparator:(this.view.showSecond?":":""))) + (this.view.showSecond?"" + ((arr[1] < 10?"0" + arr[1]:Integer.valueOf(arr[1]))) + ((this.view.secondSeparator != null?this.view.secondSeparator:"")):"");
                }

                // TimerTask runs on the Timer's thread, so the text change is posted to the main
                // looper.
                Handler mainThread = new Handler(this.view.getContext().getMainLooper());
                mainThread.post(new CountDownTextUpdater(this, txt));
            }
        }
    }
}
