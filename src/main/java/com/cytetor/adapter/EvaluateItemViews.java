/*
 * Static slots that EvaluateAdapter.getView overwrites for each row it binds.
 */
package com.cytetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class EvaluateItemViews {
	static TextView titleView;
	static ImageView pictureView;
}
