/*
 * Builds the home list header for a pull-to-refresh list. addHeader stacks the header from
 * getHeader and the inflated home header layout in one vertical container, wires the shortcut
 * tiles and category icon to this class's onClick, and hands main-topic taps to a
 * HomeTopicClickListener. setHeaderData later fills that layout from a HomeHeaderBean and keeps
 * the bean for the topic listener. Each tile tap logs an analytics event before opening its screen
 * through ActivityLauncher. Pull-to-refresh is only allowed while the header container's top lines
 * up with the list's top.
 */
package com.cytetor.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.home.HomeHeaderBean;
import com.cytetor.bean.home.TopicBean;
import com.cytetor.lib.view.ViewLifecycleUtil;
import com.cytetor.lib.view.pulltorefresh.CytetorPullToRefreshListView;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页数据
 */
public class HomePullToRefreshListView extends
		CytetorPullToRefreshListView<String, String> implements
		View.OnClickListener, ShowHideCallback<Object> {
	private View upcomingSalesView, newProductsView, discountProductsView,
			bestProductsView, bestSellingView;
	private TextView currentCategoryText;
	/**
	 * Created in addHeader; isAtTop and getHeaderHeight read it, so they need addHeader to have
	 * run.
	 */
	private LinearLayout headerContainer;
	private LinearLayout headerLayout;
	/**
	 * Set in addHeader; while it is null, setHeaderData skips the main topics.
	 */
	private HomeMainView mainView;
	
	private OnCategoryShowListener categoryShowListener;
	private View showCategoryFloatView;
	private ImageView showCategoryView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Package-private so HomeTopicClickListener can read the main topics on a tap; null until
	 * setHeaderData runs.
	 */
	HomeHeaderBean headerBean;
	private boolean refreshing;

	protected HomePullToRefreshListView() {
		super(null);
	}

	@Override
	public void onShow() {
		refreshing = true;
		// Paired with the dispatchHide in onHide, so keep the two in step.
		ViewLifecycleUtil.dispatchShow(this);
		// Inflated lazily both here and in addHeader, whichever runs first. The other reuses
		// it, so every lookup hits the same layout instance.
		if (null == headerLayout) {
			headerLayout = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.layout_home_header, null);
		}
	}

	@Override
	public void onHide() {
		refreshing = false;
		ViewLifecycleUtil.dispatchHide(this);
	}

	@Override
	protected void addHeader() {
		headerContainer = new LinearLayout(getContext());
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Added first, so the header from getHeader sits above the home header layout.
		headerContainer.addView(getHeader());

		if (null == headerLayout) {
			headerLayout = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.layout_home_header, null);
		}
		// The main_layout view in the header layout must be a HomeMainView, or this cast fails.
		mainView = (HomeMainView) headerLayout.findViewById(R.id.main_layout);
		mainView.setOnMainItemClickListener(new HomeTopicClickListener(this));

		bestProductsView = headerLayout.findViewById(R.id.best_products);
		bestProductsView.setOnClickListener(this);

		discountProductsView = headerLayout.findViewById(R.id.discount_products);
		discountProductsView.setOnClickListener(this);

		newProductsView = headerLayout.findViewById(R.id.new_products);
		newProductsView.setOnClickListener(this);

		upcomingSalesView = headerLayout
				.findViewById(R.id.upcomingSalesFixedItemView);
		upcomingSalesView.setOnClickListener(this);

		bestSellingView = headerLayout
				.findViewById(R.id.bestSellingFixedItemView);
		bestSellingView.setOnClickListener(this);
		
		showCategoryView = (ImageView) headerLayout
				.findViewById(R.id.show_category);
		showCategoryView.setOnClickListener(this);

		currentCategoryText = (TextView) headerLayout
				.findViewById(R.id.curr_category);

		// Set explicitly because the layout was inflated without a parent, so its own root
		// parameters were not kept.
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		headerContainer.addView(headerLayout);

		// Both headers share one container, so they scroll as a single list header and
		// isAtTop can measure their common top.
		addHeaderView(headerContainer);
	}

	// 头部顶端与列表顶端对齐时才可下拉刷新
	@Override
	protected boolean isAtTop() {
		// Compares the on-screen y of the header container and of the list. With the list at y
		// 200, an unscrolled header is also at 200 and refresh is allowed; after scrolling 10 px
		// it sits at 190 and this returns false.
		final int[] headerLoc = new int[2];
		headerContainer.getLocationOnScreen(headerLoc);
		final int[] thisLoc = new int[2];
		getLocationOnScreen(thisLoc);
		return headerLoc[1] == thisLoc[1];
	}

	public int getHeaderHeight() {
		// Reads the laid-out height, so it is 0 until a layout pass has measured the container.
		return headerContainer.getHeight();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bestSellingFixedItemView:
			MobclickAgent.onEvent(getContext(), "homepage_hot");
			ActivityLauncher.openHotSelling(getContext());
			break;
		case R.id.best_products:
			MobclickAgent.onEvent(getContext(), "homepage_best_product");
			ActivityLauncher.openSuperiorProducts(getContext());
			break;
		case R.id.discount_products:
			MobclickAgent.onEvent(getContext(), "homepage_discount_produce");
			ActivityLauncher.openDiscountProducts(getContext());
			break;
		case R.id.new_products:
			MobclickAgent.onEvent(getContext(), "homepage_new_library");
			ActivityLauncher.openNewLibrary(getContext());
			break;
		case R.id.show_category:
			// Without a listener the tap does nothing and no analytics event is logged.
			if (categoryShowListener != null) {
				final int[] arr = new int[2];
				showCategoryView.getLocationOnScreen(arr);
				// The offset is the icon's distance from the vertical middle of the screen, scaled
				// by 1.5. With a 1920 px screen and the icon at y 1200, (1200 - 960) * 1.5 = 360.
				// Above the middle it is negative, and the compound assignment truncates toward
				// zero, so -361 becomes -541.
				int marginTop = arr[1] - CommonUtils.getScreenHeight(getContext()) / 2;
				marginTop *= 1.5;
				MobclickAgent.onEvent(getContext(), "homepage_show_category");
				categoryShowListener.onShowCategory(marginTop);
			}

			break;
		case R.id.upcomingSalesFixedItemView:
			MobclickAgent.onEvent(getContext(), "homepage_unstart_sale");
			ActivityLauncher.openUpComing(getContext());
			break;
		default:
			break;
		}
	}

	public void setData(Object data) {

	}

	/**
	 * header must be non-null, since its topics are read below whether or not mainView exists. The
	 * lookups below also need headerLayout, which onShow or addHeader creates.
	 */
	public void setHeaderData(HomeHeaderBean header) {
		headerBean = header;
		if (mainView != null) {
			mainView.setData(header.getMainTopics());
		}
		// 设置鲜活事物的高度
		View mLayout = findViewById(R.id.topic1_layout);
		// Width is a third of the screen after two split gaps, and height is 1.2 times that: a
		// 1080 px screen with 15 px gaps gives (1080 - 30) / 3 = 350 and a height of 420.
		int width = (CommonUtils.getScreenWidth(getContext()) - (int) (2 * getContext() 
				.getResources().getDimension(R.dimen.detail_horizantal_split_w))) / 3;
		double height = width * 1.2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
		mLayout.setLayoutParams(lp);

		// 优品推荐
		TopicBean bTopic = header.getBestTopic();
		// The best, discount, new and hot topics follow the same pattern: a missing topic leaves
		// its views as they were, isShow only controls the recommend text, and the picture loads
		// either way.
		if (null != bTopic) {
			TextView bRecommend = (TextView) headerLayout
					.findViewById(R.id.best_recommend);
			if (bTopic.isShow()) {
				bRecommend.setVisibility(View.VISIBLE);
				bRecommend.setText(bTopic.getRecommend());
			} else {
				bRecommend.setVisibility(View.GONE);
			}
			ImageView bImage = (ImageView) headerLayout
					.findViewById(R.id.best_pic);
			imageLoader.displayImage(
					CytetorApplication.resolveUrl(bTopic.getPicPath()), bImage,
					CytetorApplication.createPlainImageOptions());
		}

		// 折扣推荐
		TopicBean dTopic = header.getDiscountTopic();
		if (null != dTopic) {
			TextView dRecommend = (TextView) headerLayout
					.findViewById(R.id.discount_recommend);
			if (dTopic.isShow()) {
				dRecommend.setVisibility(View.VISIBLE);
				dRecommend.setText(dTopic.getRecommend());
			} else {
				dRecommend.setVisibility(View.GONE);
			}
			ImageView dImage = (ImageView) headerLayout
					.findViewById(R.id.discount_pic);
			imageLoader.displayImage(
					CytetorApplication.resolveUrl(dTopic.getPicPath()), dImage,
					CytetorApplication.createPlainImageOptions());
		}

		// 新品推荐
		TopicBean nTopic = header.getNewTopic();
		if (null != nTopic) {
			TextView nRecommend = (TextView) headerLayout
					.findViewById(R.id.new_recommend);
			if (nTopic.isShow()) {
				nRecommend.setText(nTopic.getRecommend());
				nRecommend.setVisibility(View.VISIBLE);
			} else {
				nRecommend.setVisibility(View.GONE);
			}
			ImageView nImage = (ImageView) headerLayout
					.findViewById(R.id.new_pic);
			imageLoader.displayImage(
					CytetorApplication.resolveUrl(nTopic.getPicPath()), nImage,
					CytetorApplication.createPlainImageOptions());
		}

		// 即将开售
		TopicBean hTopic = header.getUnstartTopic();
		if (null != hTopic) {
			View upcomingCountLayout = headerLayout
					.findViewById(R.id.count_layout);
			TextView countUpComTextView = (TextView) headerLayout
					.findViewById(R.id.textView_count_upcoming_sales);
			// A positive count shows as a plus sign and the number, so 5 becomes +5; zero or less
			// hides the whole count layout.
			if (hTopic.getCount() > 0) {
				countUpComTextView.setText("+" + hTopic.getCount());
				upcomingCountLayout.setVisibility(View.VISIBLE);
			} else {
				upcomingCountLayout.setVisibility(View.GONE);
			}

			TextView detailUpComTextView = (TextView) headerLayout
					.findViewById(R.id.textView_detail_upcoming_sales);
			// The detail line needs both the show flag and a non-empty recommend text.
			if (hTopic.isShow() && !CommonUtils.isEmpty(hTopic.getRecommend())) {
				detailUpComTextView.setVisibility(View.VISIBLE);
				detailUpComTextView.setText(hTopic.getRecommend());
			} else {
				detailUpComTextView.setVisibility(View.GONE);
			}
			ImageView nImage = (ImageView) headerLayout
					.findViewById(R.id.imageView_upcoming_sales);
			imageLoader.displayImage(
					CytetorApplication.resolveUrl(hTopic.getPicPath()), nImage,
					CytetorApplication.createPlainImageOptions());
		}

		// 热销推荐
		hTopic = header.getHotTopic();
		// hTopic is reused for the hot topic; the upcoming topic's views are already filled above.
		if (null != hTopic) {
			TextView bestHotRecommend = (TextView) headerLayout
					.findViewById(R.id.textView_detail_best_selling);
			if (hTopic.isShow()) {
				bestHotRecommend.setVisibility(View.VISIBLE);
				bestHotRecommend.setText(hTopic.getRecommend());
			} else {
				bestHotRecommend.setVisibility(View.GONE);
			}
			ImageView nImage = (ImageView) headerLayout
					.findViewById(R.id.imageView_best_selling);
			imageLoader.displayImage(
					CytetorApplication.resolveUrl(hTopic.getPicPath()), nImage,
					CytetorApplication.createPlainImageOptions());
		}
	}

	public void setHeaderShowCategoryVisibility(int visibility) {
		// Valid only after addHeader has set showCategoryView.
		showCategoryView.setVisibility(visibility);
	}

	public void setOnCategoryShowListener(
			OnCategoryShowListener categoryShowListener) {
		this.categoryShowListener = categoryShowListener;
	}

	public void setShowCategoryFloatView(View showCategoryFloatView) {
		this.showCategoryFloatView = showCategoryFloatView;
	}
}
