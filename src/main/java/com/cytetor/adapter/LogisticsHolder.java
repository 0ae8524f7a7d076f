/*
 * Caches the icon and three text views of one logistics row.
 */
package com.cytetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LogisticsHolder {
	ImageView icon;
	TextView time;
	TextView operator;
	TextView operatorContent;
}
