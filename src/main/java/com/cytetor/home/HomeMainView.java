/*
 * Shows a home header strip of one, two or three topic images in a horizontal layout whose height
 * follows the screen width. initView inflates the header layout once and sizes it. setData then
 * picks which of its three sub-layouts is visible by how many topics it gets, loads each image
 * with the shared ImageLoader and tags each image with the index of the topic it shows. onClick
 * turns that tag back into an index for the registered OnMainItemClickListener, so the tags and
 * the list passed to setData must stay in step.
 */
package com.cytetor.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.home.MainTopicBean;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeMainView extends LinearLayout implements View.OnClickListener {

	private List<MainTopicBean> topics;
	private int screenWidth;
	private int imageHeight;
	private ImageLoader imageLoader;
	private OnMainItemClickListener itemClickListener;
	private View headerView;

	public HomeMainView(Context context) {
		super(context);
		initView();
	}

	public HomeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public HomeMainView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {

		setOrientation(HORIZONTAL);

		setBackgroundResource(R.drawable.background_shadow);
		screenWidth = CommonUtils.getScreenWidth(getContext());
		// Keeps a 1080 by 618 aspect: a 720 px wide screen gives 720 * 618 / 1080 = 412.
		// Multiplying before dividing keeps integer division from losing precision.
		imageHeight = screenWidth * 618 / 1080;
		imageLoader = ImageLoader.getInstance();

		// Inflated with no parent, so the layout's own root layout parameters are not applied; the
		// MATCH_PARENT by imageHeight parameters below set its size instead.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_header_main, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, imageHeight);
		headerView.setLayoutParams(layoutParams);
		addView(headerView);
		
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// Only the images wired in setData use this listener, and each carries an Integer tag,
			// so the tag parses back to a topic index. With no listener registered the tap is
			// ignored.
			itemClickListener.onItemClick(Integer.parseInt(v.getTag().toString()));
		}
	}

	public void setData(List<MainTopicBean> topics) {
		// A null or empty list leaves the previous images and visibility untouched.
		if (topics != null && topics.size() > 0) {
			this.topics = topics;

			ImageView onePic = (ImageView) headerView.findViewById(R.id.one_pic);
			View twoPicLayout = headerView.findViewById(R.id.two_pic_layout);
			View threePicLayout = headerView.findViewById(R.id.three_pic_layout);

			// Exactly one topic fills the single full-width image and hides the other two layouts.
			if (topics.size() == 1) {

				onePic.setVisibility(View.VISIBLE);
				onePic.setOnClickListener(this);
				onePic.setScaleType(ImageView.ScaleType.FIT_XY);
				onePic.setTag(0);
				imageLoader.displayImage(
						CytetorApplication.resolveUrl(this.topics.get(0).getPicPath()), onePic,
						CytetorApplication.createPlainImageOptions());

				twoPicLayout.setVisibility(View.GONE);
				threePicLayout.setVisibility(View.GONE);
			} else if (topics.size() == 2) {
				onePic.setVisibility(View.GONE);
				twoPicLayout.setVisibility(View.VISIBLE);
				threePicLayout.setVisibility(View.GONE);

				ImageView pic1 = (ImageView) headerView.findViewById(R.id.pic1);
				pic1.setOnClickListener(this);
				pic1.setScaleType(ImageView.ScaleType.FIT_XY);
				pic1.setTag(0);
				imageLoader.displayImage(
						CytetorApplication.resolveUrl(this.topics.get(0).getPicPath()), pic1,
						CytetorApplication.createPlainImageOptions());

				ImageView pic2 = (ImageView) headerView.findViewById(R.id.pic2);
				pic2.setOnClickListener(this);
				pic2.setScaleType(ImageView.ScaleType.FIT_XY);
				pic2.setTag(1);
				imageLoader.displayImage(CytetorApplication.resolveUrl(this.topics.get(1).getPicPath()),
						pic2, CytetorApplication.createPlainImageOptions());

			} else {
				// Three or more topics: only the first three are shown, with topics 1 and 2 in the
				// first two slots and topic 0 in the third. Each tag matches the topic its image
				// shows.
				onePic.setVisibility(View.GONE);
				twoPicLayout.setVisibility(View.GONE);
				threePicLayout.setVisibility(View.VISIBLE);

				ImageView pic1 = (ImageView) headerView.findViewById(R.id.three_pic1);
				pic1.setOnClickListener(this);
				pic1.setScaleType(ImageView.ScaleType.FIT_XY);
				pic1.setTag(1);
				imageLoader.displayImage(
						CytetorApplication.resolveUrl(this.topics.get(1).getPicPath()), pic1,
						CytetorApplication.createPlainImageOptions());

				ImageView pic2 = (ImageView) headerView.findViewById(R.id.three_pic2);
				pic2.setOnClickListener(this);
				pic2.setScaleType(ImageView.ScaleType.FIT_XY);
				pic2.setTag(2);
				imageLoader.displayImage(CytetorApplication.resolveUrl(this.topics.get(2).getPicPath()),
						pic2, CytetorApplication.createPlainImageOptions());

				ImageView pic3 = (ImageView) headerView.findViewById(R.id.three_pic3);
				pic3.setOnClickListener(this);
				pic3.setScaleType(ImageView.ScaleType.FIT_XY);
				pic3.setTag(0);
				imageLoader.displayImage(CytetorApplication.resolveUrl(this.topics.get(0).getPicPath()),
						pic3, CytetorApplication.createPlainImageOptions());
			}
		}
	}

	public void setOnMainItemClickListener(OnMainItemClickListener listener) {
		itemClickListener = listener;
	}
}
