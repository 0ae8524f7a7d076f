/*
 * A row of two upcoming product cells: after its own layout inflates, it inflates two
 * UpComingDetail cells into the container with equal weights, and setData fills one or both from a
 * list.
 */
package com.cytetor.upcoming;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.bean.upcoming.UpComingDetailBean;
import com.cytetor.lib.view.ShowHideCallback;

import java.util.ArrayList;

public class UpComingItem extends FrameLayout implements
		ShowHideCallback<ArrayList<UpComingDetailBean>> {

	private UpComingDetail firstDetail;
	private UpComingDetail secondDetail;
	private LinearLayout container;

	public UpComingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpComingItem(Context context) {
		super(context);

	}

	/**
	 * Width 0 with weight 1 splits the row equally; each cell gets a half-margin on its left.
	 */
	private void setParams(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = (int) getResources().getDimension(
				R.dimen.half_common_marging);
		view.setLayoutParams(params);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	protected void onFinishInflate() {
		// With a null root, the inflated top view comes back without layout params, which
		// setParams supplies after addView.
		firstDetail = (UpComingDetail) View.inflate(getContext(),
				R.layout.upcoming_product_detail_layout, null);
		secondDetail = (UpComingDetail) View.inflate(getContext(),
				R.layout.upcoming_product_detail_layout, null);
		container = (LinearLayout) findViewById(R.id.linearLayout_container);
		container.addView(firstDetail);
		container.addView(secondDetail);
		setParams(firstDetail);
		setParams(secondDetail);
	}

	public void setData(ArrayList<UpComingDetailBean> dataList) {
		// Only sizes 1 and 2 are handled: one item hides the second cell but keeps its space,
		// while any other size, including 0, changes nothing and leaves earlier data showing.
		switch (dataList.size()) {
		case 1:
			firstDetail.setVisibility(View.VISIBLE);
			secondDetail.setVisibility(View.INVISIBLE);
			firstDetail.setData(dataList.get(0));
			break;
		case 2:
			firstDetail.setVisibility(View.VISIBLE);
			secondDetail.setVisibility(View.VISIBLE);
			firstDetail.setData(dataList.get(0));
			secondDetail.setData(dataList.get(1));
			break;
		}
	}

}
