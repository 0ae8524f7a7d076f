/*
 * Moves the old detail page's image indicator to the selected gallery item.
 */
package com.cytetor.activity.buy;

import android.view.View;
import android.widget.AdapterView;

class ImageSelectListener implements AdapterView.OnItemSelectedListener {

	final GoodDetailActivity_old activity;

	ImageSelectListener(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The modulo maps repeating gallery positions onto images, so the goods must hold at least
		// one image.
		activity.imageIndicator.setCurrentIndicator(position
				% activity.goods.getImgs().size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
