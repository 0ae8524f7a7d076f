/*
 * Caches the picture and date labels of one topic row.
 */
package com.cytetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TopicCalendarHolder {
	ImageView pic;
	TextView day;
	TextView month;
	TextView week;
}
