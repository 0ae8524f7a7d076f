/*
 * Builds the shop or activity strip of the goods detail page from a GoodsBean. The constructor
 * inflates the layout and hides both sections. bindGoods must run before updateViews or onClick,
 * since both read goods. updateViews shows the operator section for operator goods and the
 * activity section otherwise, and picks whether the link leads to the shop web page or to the
 * brand group list. onClick follows that choice through gotoBrand.
 */
package com.cytetor.activity.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.GoodsBean;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * shop info view
 */
public class ShopInfoView implements View.OnClickListener {
	/**
	 * Inflated with a null parent, so the caller must attach getRootView() to a container for it
	 * to appear.
	 */
	private View rootView;

	private View activityLayout;
	private View operatorLayout;
	private TextView gotoHrefView;
	private ImageView shopIcon;

	private Context context;
	private GoodsBean goods;
	/**
	 * Set true only in the brand-link branch and never cleared here, so once set it stays set for
	 * later binds on this instance.
	 */
	private boolean gotoBrand = false;

	private ImageLoader imageLoader;

	public ShopInfoView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.layout_good_detail_shop_info, null);

		operatorLayout = rootView.findViewById(R.id.shopping_operator_layout);
		operatorLayout.setVisibility(View.GONE);
		activityLayout = rootView.findViewById(R.id.activity_layout);
		activityLayout.setVisibility(View.GONE);

		shopIcon = (ImageView) rootView.findViewById(R.id.shop_icon);
		gotoHrefView = (TextView) rootView.findViewById(R.id.goto_href);

		imageLoader = ImageLoader.getInstance();
	}

	public void hideGotoHref() {
		// Only hides the link; nothing in this class shows it again, so once one bound goods hides
		// it, it stays hidden for later binds.
		if (gotoHrefView.getVisibility() == View.VISIBLE) {
			gotoHrefView.setVisibility(View.GONE);
		}
	}

	// set good info and update the ui
	public void bindGoods(GoodsBean goodsBean, boolean isPreview) {
		goods = goodsBean;
		updateViews(isPreview);
	}

	public void updateViews(boolean isPreview) {
		if (goods.isOperatorGood()) {
			operatorLayout.setVisibility(View.VISIBLE);// shop info
			activityLayout.setVisibility(View.GONE);

			shopIcon.setVisibility(View.VISIBLE);
			if (!CommonUtils.isEmpty(goods.getShop_logo())) {
				shopIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(
						CytetorApplication.resolveUrl(goods.getShop_logo()),
						shopIcon, CytetorApplication.createBigImageOptions(), null);
			} else {
				shopIcon.setBackgroundResource(R.drawable.ic_detail_shop);
			}

			TextView shopName = (TextView) rootView.findViewById(R.id.shop_name);
			shopName.setText(goods.getShop_name());

			// A positive start time hides the link before any other check, and that branch
			// attaches no listener.
			if (goods.getStart_time() > 0) {
				hideGotoHref();
			} else if (isPreview) {
				// Statuses "3" and "4" hide the link, but the text and click listener are still
				// set either way.
				if ("4".equals(goods.getStatus())) {
					hideGotoHref();
				} else if ("3".equals(goods.getStatus())) {
					hideGotoHref();
				}

				gotoHrefView.setText(context.getResources().getString(
						R.string.goto_shop));
				gotoHrefView.setOnClickListener(this);
			} else if (goods.isSimpleGood()) {
				if ("4".equals(goods.getStatus())) {
					hideGotoHref();
				} else if ("3".equals(goods.getStatus())) {
					hideGotoHref();
				}

				// The default shop drawable is set as background even when a logo was loaded
				// above.
				shopIcon.setBackgroundResource(R.drawable.ic_detail_shop);
				gotoHrefView.setText(context.getResources().getString(
						R.string.goto_shop));
				gotoHrefView.setOnClickListener(this);
			} else {
				// Here only status "4" hides the link; any other status turns it into the brand
				// link and sets gotoBrand.
				if ("4".equals(goods.getStatus())) {
					hideGotoHref();
				} else {
					gotoBrand = true;
					gotoHrefView.setText(context.getResources().getString(
							R.string.goto_activity));
					gotoHrefView.setOnClickListener(this);
				}
			}
		} else {
			operatorLayout.setVisibility(View.GONE);

			// The activity section shows only for non-preview, non-simple goods whose status is
			// not "4", and only then is its click listener attached.
			if (isPreview || goods.isSimpleGood()
					|| "4".equals(goods.getStatus())) {
				activityLayout.setVisibility(View.GONE);
			} else {
				activityLayout.setVisibility(View.VISIBLE);// activity info
				TextView activityName = (TextView) rootView
						.findViewById(R.id.activity_name);
				activityName.setText(goods.getActivity_name());
				activityLayout.setOnClickListener(this);
			}
		}
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The activity section and the brand link log the same analytics event and open the same
		// brand group list; the shop link opens the shop URL in the web view.
		switch (v.getId()) {
		case R.id.activity_layout:
			MobclickAgent.onEvent(context, "detail_snap_up_brand_product");
			ActivityLauncher.openBrandGroupList(context, goods.getActivity_id());
			break;
		case R.id.goto_href:
			if (gotoBrand) {
				MobclickAgent.onEvent(context, "detail_snap_up_brand_product");
				ActivityLauncher.openBrandGroupList(context, goods.getActivity_id());
			} else {
				MobclickAgent.onEvent(context, "detail_snap_up_shop");
				ActivityLauncher.openWebView(context,
						context.getResources().getString(R.string.title_back_temai),
						goods.getShop_url());
			}
			break;
		}
	}
}
