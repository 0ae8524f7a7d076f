/*
 * Static helpers that convert between millisecond timestamps, formatted strings and Calendar
 * values, and build short Chinese relative-time labels. Every method creates its own
 * SimpleDateFormat per call, so no formatter state is shared between calls or threads. Parse
 * failures either propagate to the caller (parseDate) or are swallowed and turned into null
 * (parseCalendar).
 */
package com.cytetor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Parses with the default locale and time zone and returns epoch milliseconds; a string that
     * does not match the pattern throws ParseException to the caller.
     */
    public static Long parseDate(String pattern, String string)
            throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = sdf.parse(string);
        return date.getTime();
    }

    public static String getTimeAgo(long time) {
        String timeStr = null;
        long nowU = System.currentTimeMillis();
        long ago = (nowU - time) / 1000; // in seconds
        // Branches pick the largest unit that fits and truncate: 119 seconds gives "1分钟前", 7200
        // seconds gives "2小时前", and anything from 86400 seconds on counts whole days.
        if (ago < 60) {
            timeStr = ago + "秒前";
        } else if (ago >= 60 && ago < 3600) {
            timeStr = ago / 60 + "分钟前";
        } else if (ago >= 3600 && ago < 60 * 60 * 24) {
            timeStr = ago / 3600 + "小时前";
        } else if (ago >= 60 * 60 * 24) {
            timeStr = ago / (60 * 60 * 24) + "天前";
        }
        return timeStr;
    }

    // 与 now 同一天（按 UTC 日界）显示“HH:mm”，次日显示“明日HH:mm”，其余显示“dd日HH:mm”。
    public static String formatSmartTime(long date, long now) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd日HH:mm");

        String time = "";

        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

        // now - now % 86400000 is the start of now's day; dayTimes is how many seconds date lies
        // after it. For now = 90000000 the day starts at 86400000, so date = 100000000 gives 13600
        // seconds and takes the "HH:mm" branch.
        long dayTimes = (date - (now - now % 86400000)) / 1000;

        if (date >= now - now % 86400000 && dayTimes < 86400) {
            time = sdf1.format(date);
        } else if (dayTimes >= 86400 && dayTimes < 86400 * 2) {
            String tempTime = sdf1.format(date);
            time = "明日" + tempTime;
        } else {
            time = sdf.format(date);
        }

        return time;

    }

	public static String formatTime(long value, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern,
				java.util.Locale.CHINA);
		return format.format(new Date(value));
	}

	public static Calendar parseCalendar(String inFormatStr, String dateStr) {
		SimpleDateFormat inFormat = new SimpleDateFormat(inFormatStr,
				java.util.Locale.CHINA);
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			// A string that fails to parse prints the stack trace and yields null instead of
			// throwing, so callers must check for null.
			calendar.setTime(inFormat.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
			calendar = null;
		}
		return calendar;
	}

	public static int[] toHourMinuteSecond(long time) {
		// Turns milliseconds into whole seconds rounded half up: 3725600 ms becomes 3726 seconds,
		// i.e. 1 hour, 2 minutes, 6 seconds. Hours are not capped at 24.
		time = (long) (time / 1000.0f + 0.5);
		int hour = (int) (time / 3600);
		int minute = (int) ((time - hour * 3600) / 60);
		int second = (int) (time % 60);
		return new int[] { hour, minute, second };
	}

	public static boolean isSameWeek(String currentDate, String lastDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date current = null;
		Date last = null;
		try {
			current = sdf.parse(currentDate);

			last = sdf.parse(lastDate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		cal1.setTime(current);
		cal2.setTime(last);
		// Both dates go through the default Calendar, so WEEK_OF_YEAR follows that locale's first
		// day of the week.
		int chaYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

		if (chaYear == 0) {
			int subMonth = cal1.get(Calendar.WEEK_OF_YEAR)
					- cal2.get(Calendar.WEEK_OF_YEAR);

			// Within one year the week numbers must match; the month check rejects a late-December
			// date that Calendar numbers as week 1 paired with an early-January date of the same
			// year.
			if (subMonth == 0 && Math.abs(cal1.get(Calendar.MONTH)
					- cal2.get(Calendar.MONTH)) <= 1) {
				return true;
			}
		} else if (chaYear == 1) {
			// Across a year boundary the earlier date must be in December (month 11) and share a
			// WEEK_OF_YEAR number with the later one, which happens when Calendar counts the last
			// December days as week 1 of the next year.
			if (cal2.get(Calendar.MONTH) == 11) {
				int subMonth = cal1.get(Calendar.WEEK_OF_YEAR)
						- cal2.get(Calendar.WEEK_OF_YEAR);
				if (subMonth == 0) {

					return true;
				}
			}
		} else if (chaYear == -1) {
			if (cal1.get(Calendar.MONTH) == 11) {
				int subMonth = cal1.get(Calendar.WEEK_OF_YEAR)
						- cal2.get(Calendar.WEEK_OF_YEAR);
				if (subMonth == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static int[] toMinuteSecond(long time) {
		// Same half-up rounding as toHourMinuteSecond, but minutes are not wrapped at 60: 125400
		// ms gives 125 seconds, i.e. 2 minutes 5 seconds.
		time = (long) (time / 1000.0f + 0.5);
		int minute = (int) (time / 60);
		int second = (int) (time % 60);
		return new int[] { minute, second };
	}
}
