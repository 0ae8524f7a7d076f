/*
 * Feeds a Gallery an endless loop of square images from a list of URLs, building a new ImageView
 * on each call.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private List<String> imageUrls;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GalleryAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the gallery scroll as if endless; getView wraps
		// positions onto the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Wraps the position onto the list, e.g. position 7 with 3 URLs shows index 1; an empty
		// list throws ArithmeticException here.
		int pos = position % imageUrls.size();
		// The side length is the screen width minus spacing and padding on both sides.
		int inWidth = (int) (CommonUtils.getScreenWidth(context)
				- context.getResources().getDimension(R.dimen.detail_gallery_spacing)
				* 2 - context.getResources().getDimension(
				R.dimen.detail_gallery_pic_padding) * 2);
		int w = inWidth;
		// convertView is not used; each call makes a fresh view.
		ImageView localImageView = new ImageView(context);
		imageLoader.displayImage(
				CytetorApplication.resolveUrl(imageUrls.get(pos)),
				localImageView);
		localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		localImageView.setLayoutParams(new Gallery.LayoutParams(w, w));
		return localImageView;
	}
}
