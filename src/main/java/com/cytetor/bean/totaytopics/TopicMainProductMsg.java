/*
 * Holds one topic product entry whose yyyy-MM-dd date string backs a set of calendar labels:
 * padded and unpadded day, month in Chinese and English, weekday, week of year and year. Each of
 * those getters runs initCalendar first, directly or via getCalendarMonth, so the date is parsed
 * into a Calendar once and then reused. Image getters return the stored values through
 * CytetorApplication.resolveUrl.
 */
package com.cytetor.bean.totaytopics;

import com.cytetor.app.CytetorApplication;
import com.cytetor.util.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * for today topics
 */
public class TopicMainProductMsg {

    /**
     * 时间
     */
    public String   date;

    /**
     * 商品id
     */
    public String   product_id;

    /**
     * 名称
     */
    public String   name;

    /**
     * 首页的主图
     */
    public String   index_main_img;

    /**
     * 中央位置的图
     */
    public String   main_img;

    /**
     * 图片属于哪一部分
     */
    public String   location_part;

    /**
     * Null until initCalendar runs with a non-null date; while it is null, the calendar getters
     * throw NullPointerException.
     */
    private Calendar calendar;

    public String getCalendarDay() {
        initCalendar();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pads to two digits: day 7 gives "07", day 23 gives "23".
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    public String getCalendarMonth() {
        initCalendar();
        // Calendar.MONTH counts from 0, so January becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        // Month 3 gives "03月", but month 11 gives "11月 " with a trailing space.
        return month < 10 ? "0" + month + "月" : month + "月 ";
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        initCalendar();
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String[] weeks = new String[] { "周日 Sunday", "周一 Monday", "周二 Tuesday", "周三 Wednesday", "周四 Thursday", "周五 Friday",
            "周六 Saturday" };

    public String getDayOfWeek() {
        initCalendar();
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday maps to weeks[0] and
        // Saturday to weeks[6].
        int dayIndex = index - 1;
        if (dayIndex < 0) {
            dayIndex = 0;
        }
        return weeks[dayIndex];
    }

    public String getIndex_main_img() {
        // Image fields pass through CytetorApplication.resolveUrl on read; the stored field
        // keeps the raw value.
        return CytetorApplication.resolveUrl(index_main_img);
    }

    public int getIntegerMonth() {
        initCalendar();
        return calendar.get(Calendar.MONTH) + 1;
    }

    public String getLocation_part() {
        return location_part;
    }

    public String getMain_img() {
        return CytetorApplication.resolveUrl(main_img);
    }

    public String getMonth() {
        // Reads calendar directly and relies on getCalendarMonth having initialized it; March
        // gives "03月 Mar".
        return getCalendarMonth() + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
    }

    public String getName() {
        return name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getWeekOfYear() {
        initCalendar();
        return String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
    }

    public String getYear() {
        initCalendar();
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public void initCalendar() {
        // A later setDate does not clear the cached Calendar, so the labels keep following the
        // first parsed date.
        if (calendar == null && date != null) {
            calendar = DateUtils.parseCalendar("yyyy-MM-dd", date);
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIndex_main_img(String index_main_img) {
        this.index_main_img = index_main_img;
    }

    public void setLocation_part(String location_part) {
        this.location_part = location_part;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public String toString() {
        // Prints the raw index_main_img, not the resolved URL.
        return "date = " + date + "product_id = " + product_id + " name = " + name + " index_main_img = " + index_main_img + "location_part = "
                + location_part;
    }
}
