/*
 * Shows topic entries as full-width pictures with day, month and weekday labels. The picture
 * height comes from contentHeight, which the caller sets through setContentHeight. That height is
 * applied only when a row is inflated, so it must be set before the list first asks for views.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.totaytopics.TopicMainProductMsg;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicCalendarAdapter extends BaseListAdapter<TopicMainProductMsg> {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Last item bound by getView, kept as a field and overwritten on each call.
	 */
	private TopicMainProductMsg item;
	private int contentHeight = 0;
	private Context context;

	public TopicCalendarAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Affects only rows inflated after the call; rows already created keep their old picture
	 * height.
	 */
	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicCalendarHolder holder;
		if (convertView == null) {
			holder = new TopicCalendarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_list, null);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);

			// Content height minus the title bar, e.g. 1600 - 96 = 1504 px tall at full screen
			// width. With the default of 0 the result is negative.
			int height = (int) (contentHeight - context.getResources().getDimension(R.dimen.title_bar_height));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(context), height);
			holder.pic.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (TopicCalendarHolder) convertView.getTag();
		}

		item = getItem(position);
		// main_img goes to the loader as is, without resolveUrl, using the plain image options.
		imageLoader.displayImage(item.getMain_img(), holder.pic, CytetorApplication.createPlainImageOptions());
		holder.day.setText(item.getCalendarDay());
		holder.month.setText(item.getMonth());
		holder.week.setText(item.getDayOfWeek());

		return convertView;
	}
}
