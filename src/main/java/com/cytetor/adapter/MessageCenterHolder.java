/*
 * Holds the four views of one message-center row, found once per inflation.
 */
package com.cytetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageCenterHolder{
	ImageView icon;
	TextView titleName;
	TextView titleTime;
	TextView content;
}
