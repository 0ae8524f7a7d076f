/*
 * Screen body for one brand activity. It finds its child views once after inflation, then binds a
 * ProductList into a count-down header, a heart toggle, a share popup and a product list with a
 * shop footer. setData drives bindData, which chooses the pre-start or running count-down and
 * passes the data to the list view. onShow and onHide start and stop the timer. The heart and the
 * remind button both flip the shared wished flag and send add or delete collection requests.
 * initSharePopWindow must run on an Activity context before sharing or forwarding activity
 * results.
 */
package com.cytetor.brandgrouplist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.ShareInfoBean;
import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.bean.http.CytetorResponse;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.PairListener;
import com.cytetor.http.BaseResponseHandler;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.view.CollectionAnimator;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.SharePopWindow;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.ViewLifecycleUtil;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CollectionHelper;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BrandGroupLayout extends FrameLayout implements View.OnClickListener,
		PairListener, ShowHideCallback<ProductList> {

	/**
	 * Bound model. It is null until setData, and most methods that read it assume it is set.
	 */
	ProductList data;
	BrandGroupListView listView;
	CountDownTextView countDownView;
	TextView overTimeText;

	private View titleView;
	private ImageView wishImage;
	private View shareView;
	private TextView remindText;
	private View remindLayout;
	private View emptyLayout;
	private View toTopView;
	/**
	 * Holds a listener given before the views were found. bindData installs it.
	 */
	private PullRefreshListener pendingRefreshListener;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Makes initViews find views and add the footer only once.
	 */
	private boolean initialized = false;
	private boolean wished;

	private SharePopWindow sharePopWindow;
	private View footerView;
	/**
	 * End of the running phase as an elapsedRealtime value. It stays 0 until setLimitTime runs,
	 * which makes getLimitTime negative until then.
	 */
	private long deadline;

	public BrandGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BrandGroupLayout(Context context) {
		super(context);

	}

	/**
	 * Sets up the count-down for the running phase (start true) or the pre-start phase, then
	 * resets the heart. In the running phase it uses the remaining time from deadline if that is
	 * positive, and data.endTime as given otherwise. In the pre-start phase it counts to
	 * data.startTime and fixes deadline at now plus data.endTime, so the running phase that
	 * follows counts only what is left.
	 */
	void updateTimeState(boolean start) {
		setHasStart(start);
		if (start) {
			countDownView.setValueBeforeTime(getResources().getString(
					R.string.last));
			countDownView.setSeparateValueForDay(getResources().getString(
					R.string.day));
			countDownView.setSeparators(
					getResources().getString(R.string.hour),
					getResources().getString(R.string.minute),
					getResources().getString(R.string.second));
			// Example: setLimitTime(3600000) followed by 600000 ms of elapsed time gives 3000000
			// here. With deadline still 0 the result is negative, so data.endTime is used.
			if (getLimitTime() > 0) {// 没有超出活动结束时间
				countDownView.setLimitTime(getLimitTime());
			} else {
				countDownView.setLimitTime(data.endTime);
			}

			// The timer thread ends the count, so the ended state is applied on the main looper.
			countDownView.setCountOverCallBack(new MainThreadLayoutListener(this));
		} else {
			countDownView.setValueBeforeTime(getResources().getString(
					R.string.before));
			countDownView.setSeparateValueForDay(getResources().getString(
					R.string.day));
			countDownView.setSeparators(
					getResources().getString(R.string.hour),
					getResources().getString(R.string.minute),
					getResources().getString(R.string.second));
			countDownView.setLimitTime(data.startTime);
			setLimitTime(data.endTime);
			countDownView.setCountOverCallBack(new BrandGroupLayoutCallbackListener(this));
		}
		// Every state change resets the icon and wished from data.wish, which onClick keeps in
		// step with each toggle of the heart.
		wishImage.setVisibility(View.VISIBLE);
		remindLayout.setVisibility(View.GONE);

		if (data.wish == 1) {
			wishImage.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_ilove_active));
			wished = true;
		} else {
			wishImage.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_ilove));
			wished = false;
		}
	}

	void setToTopVisible(boolean visible) {
		if (visible) {
			toTopView.setVisibility(VISIBLE);
		} else {
			toTopView.setVisibility(GONE);
		}
	}

	/**
	 * Monotonic milliseconds since boot, so changes to the wall clock do not move deadlines.
	 */
	private long getAnchorTime() {
		return SystemClock.elapsedRealtime();
	}

	private long getLimitTime() {
		return deadline - getAnchorTime();

	}

	/**
	 * Applies data to the views. It needs initViews to have run, because it uses listView and
	 * refreshLayout without null checks. Order matters here: updateTimeState sets the footer
	 * through setHasStart, and the product check below can then hide it again.
	 */
	private void bindData() {

		// Big-picture mode adds a right padding and a divider, each one common margin wide.
		if (data.showBigPic) {
			listView.setPadding(0, 0, (int) getContext().getResources()
					.getDimension(R.dimen.common_marging), 0);
			listView.setDividerHeight((int) getContext().getResources()
					.getDimension(R.dimen.common_marging));
		}
		// A positive startTime selects the pre-start phase; zero or a negative value selects the
		// running phase.
		if (data.startTime > 0) {
			updateTimeState(false);
		} else {
			updateTimeState(true);
		}

		// Hides the shop footer when the first product is not an operator good. A null or empty
		// list leaves the footer as updateTimeState set it.
		if (data.productList != null && data.productList.size() > 0
				&& !data.productList.get(0).isOperatorGood()) {
			if (listView != null) {
				setBrandGroupFooterLayoutVisibility(GONE);
			}
		}

		// Installs a listener that arrived before the views existed.
		if (pendingRefreshListener != null) {
			refreshLayout.setOnRefreshListener(pendingRefreshListener);
		}
		listView.setData(data);

	}

	/**
	 * Runs from onFinishInflate, so every view field is null until inflation ends. The footer is
	 * added here, before setData gives the list an adapter.
	 */
	private void initViews() {
		if (!initialized) {
			refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
			listView = (BrandGroupListView) findViewById(R.id.listView_productList);

			// The footer is inflated without a parent and is reused if it already exists.
			if (footerView == null) {
				footerView = LayoutInflater.from(getContext()).inflate(
						R.layout.brandgrouplist_bottom_layout, null);
			}
			// Opens the shop page for data.shopUrl, so data must be bound before the footer is
			// clicked.
			footerView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityLauncher.openShopDetailActivity(getContext(),
							data.shopUrl);
					MobclickAgent.onEvent(getContext(), "brand_to_shop");
				}
			});
			listView.addFooterView(footerView);
			listView.setShowToTopCallBack(new LayoutToggleListener(this));

			emptyLayout = findViewById(R.id.empty_layout);
			titleView = findViewById(R.id.title);

			countDownView = (CountDownTextView) findViewById(R.id.countDownTextView_lastTime);
			overTimeText = (TextView) findViewById(R.id.overTime);

			wishImage = (ImageView) findViewById(R.id.imageView_iLove);
			wishImage.setOnClickListener(this);

			shareView = findViewById(R.id.imageView_share);
			shareView.setOnClickListener(this);

			remindText = (TextView) findViewById(R.id.textView_remind);
			remindLayout = findViewById(R.id.remind_layout);
			remindLayout.setOnClickListener(this);

			toTopView = findViewById(R.id.imageView_toTop);
			toTopView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					scrollToTop();
				}
			});
			toTopView.setVisibility(GONE);

			initialized = true;
		}
	}

	/**
	 * Builds share info from data and shows the popup. sharePopWindow must already exist, because
	 * it is used without a null check. The same resolved activity image is set as the single image
	 * and as the only entry of the list. The target URL is Constant.activityShowUrl with "**"
	 * replaced by activityId.
	 */
	private void shareProduct() {

		ShareInfoBean shareInfoBean = new ShareInfoBean();

		ArrayList<String> imgList = new ArrayList<String>();
		imgList.add(CytetorApplication.resolveUrl(data.activityImg));

		shareInfoBean.setmRemoteImgs(imgList);
		shareInfoBean
				.setmRemoteImg(CytetorApplication.resolveUrl(data.activityImg));
		shareInfoBean.setContent(data.acitivityName);

		shareInfoBean.setTitle(data.acitivityName);

		shareInfoBean.setType(1);

		shareInfoBean.setTargetUrl(Constant.activityShowUrl.replace("**",
				data.activityId));

		// The operator flag is taken from the first product, and only when the list has one.
		if (data.productList != null && data.productList.size() > 0) {
			shareInfoBean.setOperator(data.productList.get(0).isOperatorGood());
		}

		sharePopWindow.setShareInfo(shareInfoBean);

		sharePopWindow.show();

		MobclickAgent.onEvent(getContext(), "brand_product_share");

	}

	/**
	 * First half of the wish flip: 0 to 90 degrees over 500 ms with acceleration. When it ends,
	 * animateWishBack runs.
	 */
	private void animateWishAway() {
		// The pivot is the image's centre, taken from its laid-out size. Before layout both values
		// are 0 and the pivot falls on the top-left corner.
		float centerX = wishImage.getWidth() / 2.0f;
		float centerY = wishImage.getHeight() / 2.0f;
		CollectionAnimator rotation = new CollectionAnimator(0, 90, centerX,
				centerY, 310.0f, true, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);

		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateWishBack();
			}
		});

		wishImage.startAnimation(rotation);
	}

	/**
	 * Second half of the flip: 90 back to 0 degrees with deceleration. When it ends, the icon is
	 * set again from wished, so a toggle made during the flip shows the latest state.
	 */
	final void animateWishBack() {

		float centerX = wishImage.getWidth() / 2.0f;
		float centerY = wishImage.getHeight() / 2.0f;

		wishImage.requestFocus();
		CollectionAnimator rotation = new CollectionAnimator(90, 0, centerX,
				centerY, 310.0f, false, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (wished) {
					wishImage.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_ilove_active));
				} else {
					wishImage.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_ilove));
				}

			}
		});
		wishImage.startAnimation(rotation);
	}

	/**
	 * Stores endTime as an offset from now. Example: endTime 7200000 at elapsedRealtime 1000000
	 * gives a deadline of 8200000.
	 */
	private void setLimitTime(long endTime) {
		deadline = getAnchorTime() + endTime;
	}

	/**
	 * Restarts the timer if the views exist, then passes the show event on through
	 * ViewLifecycleUtil. onHide mirrors this with stopTimer.
	 */
	@Override
	public void onShow() {
		if (countDownView != null) {
			countDownView.startTimer();
		}
		ViewLifecycleUtil.dispatchShow(this);
	}

	public void refreshFinish(int mode) {

		refreshLayout.refreshFinish(mode);
	}

	/**
	 * The share popup must exist from initSharePopWindow.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sharePopWindow.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Appends a loaded page into the bound list in place, so setData must have run first. A null
	 * page or a page without a list is ignored.
	 */
	public void addData(ProductList products) {
		if (products != null && products.productList != null) {
			this.data.productList.addAll(products.productList);
			listView.notifyDataChanged(this.data);

		}

	}

	/**
	 * CallbackDispatcher reaches this because initSharePopWindow registers this view as its pair
	 * listener. It hides the popup.
	 */
	@Override
	public void onPair(String from, String to) {
		if (sharePopWindow != null) {
			sharePopWindow.setVisibility(View.GONE);
		}

	}

	@Override
	public void onHide() {
		if (countDownView != null) {
			countDownView.stopTimer();
		}
		ViewLifecycleUtil.dispatchHide(this);
	}

	public void loadMoreFinish(int state) {
		refreshLayout.loadMoreFinish(state);
	}

	protected void scrollToTop() {
		setToTopVisible(false);
		listView.smoothScrollToPosition(0);
	}

	/**
	 * Creates the popup once, hidden, and adds it full-screen to the Activity's content. Later
	 * calls do nothing.
	 */
	public void initSharePopWindow() {
		if (sharePopWindow == null) {
			CallbackDispatcher.getInstance().setPairListener(this);
			sharePopWindow = new SharePopWindow(getContext());
			sharePopWindow.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			((Activity) getContext()).addContentView(sharePopWindow,
					layoutParams);
		}
	}

	/**
	 * The field keeps the destroyed popup, so a later initSharePopWindow call does not build a new
	 * one.
	 */
	public void destroySharePopWindow() {
		if (sharePopWindow != null) {
			sharePopWindow.destroy();
		}
	}

	/**
	 * Returns true only when it dismissed a visible popup, which tells the caller the event was
	 * used.
	 */
	public boolean closeSharePopIfShowing() {
		if (sharePopWindow != null && sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Replaces the list with the "activity has no goods" empty state. The context must be a
	 * BaseActivity.
	 */
	public void reset() {
		refreshLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		((BaseActivity) getContext()).setTabName(getContext().getResources()
				.getString(R.string.title_brand_group_detail));
		((ImageView) emptyLayout.findViewById(R.id.empty_icon))
				.setImageResource(R.drawable.ic_good_null);
		((TextView) (emptyLayout.findViewById(R.id.empty_tip))).setText(
				getResources().getString(
						R.string.tip_activity_good_not_exist));
		((Button) emptyLayout.findViewById(R.id.empty_btn))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});

	}

	/**
	 * Returns 0 when no data or no list is bound.
	 */
	public int getDataSize() {
		if (data != null && data.productList != null) {
			return data.productList.size();
		}
		return 0;
	}

	public boolean isWished() {
		return wished;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_enterShop:
			TemaiLog.logInfoWithTag("进入店铺", data.shopUrl);
			ActivityLauncher.openWebView(getContext(), getContext()
					.getResources().getString(R.string.title_back_temai),
					data.shopUrl);
			break;

		// Flips wished at once, without waiting for the request. The success handlers only pass
		// the server message to CommonUtils.runInBackground.
		case R.id.imageView_iLove:
			if (wished) {// 如果已经收藏，则删除收藏
				CollectionHelper.deleteCollectionOfType(getContext(),
						data.activityId, data.type, new BaseResponseHandler() {

							@Override
							protected void onExecuteSuccess(
									CytetorResponse response) {
								CommonUtils.runInBackground(response.message,
										getContext());
							}
						});
				wished = false;
			} else {// 添加收藏
				MobclickAgent.onEvent(getContext(),
						"brand_product_collection");

				// One timestamp is shared by the activity collection and the brand collection.
				long now = System.currentTimeMillis();
				CollectionHelper.addCollectionWithFlag(getContext(),
						data.activityId, data.type, now,
						new BaseResponseHandler() {

							@Override
							protected void onExecuteSuccess(
									CytetorResponse response) {
								CommonUtils.runInBackground(response.message,
										getContext());
							}
						});

				CollectionHelper.addItemCollection(getContext(), data.brandId,
						now, null);
				wished = true;
			}
			if (wished) {
				wishImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_ilove_active));
			} else {
				wishImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_ilove));
			}
			data.wish = wished ? 1 : 0;
			// The icon was already set above, and animateWishBack sets it again once the flip
			// ends.
			animateWishAway();
			break;
		// Same toggle as the heart, shown through the remind button's colour and text. It changes
		// wished but not data.wish or the heart icon.
		case R.id.remind_layout:
			if (wished) {// 如果已经收藏，则删除收藏
				CollectionHelper.deleteCollectionOfType(getContext(),
						data.activityId, data.type, new BaseResponseHandler() {

							@Override
							protected void onExecuteSuccess(
									CytetorResponse response) {
								CommonUtils.runInBackground(response.message,
										getContext());

							}
						});
				remindLayout.setBackgroundColor(getResources().getColor(
						R.color.color_f7710f));
				remindText.setText(getResources().getString(R.string.remind));
				wished = false;
			} else {
				MobclickAgent.onEvent(getContext(),
						"brand_product_collection");

				long now = System.currentTimeMillis();
				// 添加收藏
				CollectionHelper.addCollectionWithFlag(getContext(),
						data.activityId, data.type, now,
						new BaseResponseHandler() {

							@Override
							protected void onExecuteSuccess(
									CytetorResponse response) {
								CommonUtils.runInBackground(response.message,
										getContext());
							}
						});
				CollectionHelper.addItemCollection(getContext(), data.brandId,
						now, null);
				remindLayout.setBackgroundColor(getResources().getColor(
						R.color.color_9e9e9d));
				remindText.setText(getResources().getString(R.string.reminded));
				wished = true;
			}

			break;

		case R.id.imageView_share:
			shareProduct();

			break;
		default:

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setBrandGroupFooterLayoutVisibility(int visibility) {
		if (footerView != null) {
			footerView.setVisibility(visibility);
		}
	}

	// 通过数据设置布局中的字段
	@Override
	public void setData(ProductList data) {
		// Ignores null and the same object, so changes made inside the bound ProductList are not
		// rebound by passing it again.
		if (data != null && data != this.data) {
			this.data = data;
			bindData();
		}

	}

	/**
	 * The shop footer is visible only in the running phase.
	 */
	public void setHasStart(boolean hasStart) {
		if (hasStart) {
			setBrandGroupFooterLayoutVisibility(VISIBLE);
		} else {
			setBrandGroupFooterLayoutVisibility(GONE);
		}
	}

	/**
	 * Before inflation listView is null, so the listener is kept for bindData. After inflation it
	 * goes straight to refreshLayout.
	 */
	public void setOnPullRefreshListener(PullRefreshListener listener) {
		if (listView == null) {
			pendingRefreshListener = listener;
		} else {
			refreshLayout.setOnRefreshListener(listener);
		}
	}
}
