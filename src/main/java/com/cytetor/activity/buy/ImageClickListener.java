/*
 * Opens the photo viewer for a tapped item in the old detail page's gallery.
 */
package com.cytetor.activity.buy;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;

import java.util.ArrayList;

class ImageClickListener implements AdapterView.OnItemClickListener {

	final GoodDetailActivity_old activity;

	ImageClickListener(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The modulo maps repeating gallery positions onto images: with 3 images, position 7 opens
		// index 1. The list needs at least one image, since the modulo divides by its size.
		ActivityLauncher.openGoodDetailPhoto(activity, position
				% activity.goods.getImgs().size(),
				(ArrayList<String>) activity.goods.getImgs(),
				activity.goods.getId());
	}

}
