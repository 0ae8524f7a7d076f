/*
 * A fixed recommendation tile for the best-selling entry: it looks up its own text and image
 * children by id and hands them to the inherited binding logic.
 */
package com.cytetor.recommend.fixedarea.temp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.recommend.fixedarea.FixedItemView;

public class BestSellingFixedItemViewTemp extends FixedItemView {

	public BestSellingFixedItemViewTemp(Context context) {
		super(context);
	}

	public BestSellingFixedItemViewTemp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BestSellingFixedItemViewTemp(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void initViews() {
		// Each lookup runs only while the inherited field is still null, so a repeated initViews
		// call keeps the views found first before bindView runs.
		if (messageText == null) {
			messageText = (TextView) findViewById(R.id.textView_detail_best_selling);
		}
		if (imageView == null) {
			imageView = (MyImageView) findViewById(R.id.imageView_best_selling);
		}
		bindView();
	}

	@Override
	public void resetViews() {
		
	}
	


}
