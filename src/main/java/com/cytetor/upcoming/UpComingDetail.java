/*
 * One product cell of the upcoming list: after inflation it caches its child views and sizes the
 * picture, and setData fills them from a bean and makes the whole cell clickable. The show and
 * hide callbacks do nothing.
 */
package com.cytetor.upcoming;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.upcoming.UpComingDetailBean;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;

public class UpComingDetail extends FrameLayout implements
		ShowHideCallback<UpComingDetailBean> {
	private MyImageView productPic;
	private TextView startTime;
	private TextView discount;
	private TextView productName;
	private TextView promotionMsg;
	private boolean initialized;

	public UpComingDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpComingDetail(Context context) {
		super(context);

	}

	private void initViews() {
		// The initialized flag keeps the lookups and the sizing from running twice.
		if (!initialized) {
			promotionMsg = (TextView) findViewById(R.id.textView_promotionMsg);
			productPic = (MyImageView) findViewById(R.id.imageView_productPic);
			ViewGroup.LayoutParams layoutParams = productPic.getLayoutParams();
			// Height is the screen width minus three margins, halved; e.g. a 1080 px screen with a
			// 20 px margin gives (1080 - 60) / 2 = 510 px.
			layoutParams.height = (int) ((CommonUtils
					.getScreenWidth(getContext()) - 3 * getResources()
					.getDimension(R.dimen.common_marging)) / 2 / 1);
			productPic.setLayoutParams(layoutParams);
			productName = (TextView) findViewById(R.id.textView_product_name);
			startTime = (TextView) findViewById(R.id.textView_startTime);
			discount = (TextView) findViewById(R.id.textView_discount);
			initialized = true;
		}
	}

	/**
	 * Uses the cached views directly, so onFinishInflate must have run first; a null bean throws
	 * on the first line.
	 */
	public void setData(final UpComingDetailBean bean) {
		if (!bean.isOperatorGood()) {
			promotionMsg.setText(getResources().getString(R.string.label_temai));
			promotionMsg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the label's space reserved.
			promotionMsg.setVisibility(View.INVISIBLE);
		}
		productPic.setImageURI(bean.productPic);
		productName.setText(CommonUtils.stripHtml(bean.productName));
		startTime.setText(bean.startTime);
		discount.setText(bean.discount);
		// A new click listener is set on every call, so a reused cell opens the bean it currently
		// shows.
		setOnClickListener(new ProductClickListener(this, bean));
	}

	@Override
	protected void onFinishInflate() {
		initViews();
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

}
