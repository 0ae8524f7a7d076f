/*
 * Shows one category's items in a pull-to-refresh list and loads them page by page through
 * RecommendRequest, which answers through the DataCallback methods. The value of refreshMode
 * decides how a result is merged: -1 with pageNo 0 is the first load, 1 replaces the items after a
 * pull-down, and 2 appends the next page and advances pageNo. Loading starts from onRetry, which
 * onViewCreated calls for the page currently shown and BrandPageChangeListener calls on selection,
 * and only while nothing has loaded. The arrival time of each loaded page is kept in
 * orderStartTimes so that rows can correct their countdowns.
 */
package com.cytetor.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.api.DataCallback;
import com.cytetor.bean.http.recommend.RecommendRequest;
import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.recommend.category.CategoryDetailItemView;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListFragment extends LoadStateFragment implements DataCallback {

	private PullableListView listView;
	PullToRefreshLayout refreshLayout;
	private ImageView toTopView;
	/**
	 * -1 means no pull action is under way. onCategoryLoaded, onDataEmpty and onError each branch
	 * on the values 1 and 2.
	 */
	int refreshMode = -1;
	boolean empty = false;
	/**
	 * Null until the first successful result arrives. Rows read their data from its
	 * detailItemList.
	 */
	CategoryBean category;

	private String cateId;
	private String cateName;
	/**
	 * True until a result or an empty response arrives. While true, onError shows the failure
	 * state without checking refreshMode.
	 */
	private boolean firstLoad = true;
	private HashMap<String, CategoryBean> cache;
	protected boolean endReached;
	/**
	 * Weak references so tracked countdown views do not keep recycled rows alive; each live view
	 * is tracked once.
	 */
	private ArrayList<WeakReference<CountDownTextView>> countDownViews;
	/**
	 * Maps a page number (15 rows per page, as counted in bindItemView) to the elapsed-realtime
	 * moment that page's data arrived.
	 */
	public HashMap<Integer, Long> orderStartTimes = new HashMap<Integer, Long>();
	/**
	 * Index of the last page appended. It is 0 after the first load and after any request for page
	 * 0.
	 */
	int pageNo = 0;
	/**
	 * Pager index that was current when the view was created. onViewCreated uses it to decide
	 * whether this page should load itself.
	 */
	private int pagerPosition;
    private View rootView;

	private void notifyHomeActivity() {
		FragmentActivity activity = getActivity();
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).showBody();
		}
	}

	void setToTopVisible(boolean visible) {
		if (toTopView != null) {
			if (visible) {
				toTopView.setVisibility(View.VISIBLE);
			}else {
				toTopView.setVisibility(View.GONE);
			}
		}
	}

	View bindItemView(View convertView, int position) {
		// position/15 is integer division, so Math.ceil has nothing left to round. Rows 0 to 14
		// fall on page 0 and rows 15 to 29 on page 1.
		int currentPageNo = (int) Math.ceil(position/15);
		View view = convertView;
		if (view == null) {
			view = View.inflate(getActivity(), R.layout.layout_band_category_list_item, null);
		}

		// Falls back to the current time when no arrival time is stored for the row's page.
		long startTime = SystemClock.elapsedRealtime();
		if(orderStartTimes != null && orderStartTimes.size() > 0 && orderStartTimes.get(currentPageNo) != null) {
			startTime = orderStartTimes.get(currentPageNo);
		}
		((CategoryDetailItemView) view).setOrderStartTime(startTime);//传入时间校正
		((CategoryDetailItemView) view).setData(category.detailItemList.get(position));
		if(countDownViews == null) {
			countDownViews = new ArrayList<WeakReference<CountDownTextView>>();
		}
		CountDownTextView countDownView = ((CategoryDetailItemView) view).countDownTextView;
		// Walks the list backwards so that each removal leaves the entries not yet visited at the
		// same indexes.
		for (int i = countDownViews.size() - 1; i >= 0; i--) {
			CountDownTextView tracked = countDownViews.get(i).get();
			if (tracked == null || tracked == countDownView) {
				countDownViews.remove(i);
			}
		}
		WeakReference<CountDownTextView> weak = new WeakReference<CountDownTextView>(countDownView);
		countDownViews.add(weak);

		return view;
	}

	/**
	 * Stores the category's id and name as arguments under "num" and "name". onCreateView reads
	 * them back, so they survive re-creation by the fragment manager.
	 */
	public static CategoryListFragment newInstance(Cate cate) {
		CategoryListFragment fragment = new CategoryListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("num", cate.getCate_id());
		bundle.putString("name", cate.getCate_name());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onRetry() {
		// Acts only while nothing has loaded. Once category is set or a later page has been
		// fetched, selecting the tab again does nothing.
		if(category == null && pageNo <= 0) {
			setLoadOnAttach(true);
			if(CommonUtils.isNetworkConnected(getActivity())) {
				requestPage(0);
			}else {
				setLoadOnAttach(false);
				showNoNetwork();
			}
		}
	}

	/**
	 * Hides the to-top button and scrolls back to row 0. listView is still null before
	 * onViewCreated, hence the check.
	 */
	protected void initStateViews() {
		setToTopVisible(false);
		if (listView != null) {
			listView.smoothScrollToPosition(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(category == null && pageNo <= 0) {
			if(CommonUtils.isNetworkConnected(getActivity())) {
				setLoadOnAttach(true);
			}
		}else {
			setLoadOnAttach(false);
		}
		if(rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_viewpager, null);
		}
		Bundle bundle = getArguments();
		// The arguments must have been set by newInstance. Without them getArguments() returns
		// null and this line throws.
		cateId = bundle.getString("num");
		cateName = bundle.getString("name");
		// Requires the container to be the ViewPager, which holds when BrandPagerAdapter adds this
		// page.
		pagerPosition = ((ViewPager)container).getCurrentItem();
		return setContentView(rootView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadOnAttach(true);
		setStateEnabled(true);
		RecommendRequest.getInstance().initRequestQueue(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener );

		listView = (PullableListView) rootView.findViewById(R.id.viewpager_pulltorefreshlistviewl);
		listView.setShowToTopCallBack(toTopCallback);
		listView.setAdapter(adapter);
		// With no data yet, only the page whose id matches the category at the pager's current
		// index loads here; the other pages wait for BrandPageChangeListener. For example, at
		// start-up page 0 loads if its cateId equals the id of lists.get(0).
		if (category == null) {
			ArrayList<Cate> lists = Constant.getCateList();
			if (lists != null && lists.size() > 0) {
				if(pagerPosition != 0 && lists.get(pagerPosition).getCate_id().equalsIgnoreCase(cateId)) {
					onRetry();
				}else {
					if(pagerPosition == 0 && cateId.equalsIgnoreCase(lists.get(0).getCate_id())) {
						onRetry();
					}
				}
			}
		}else {
			// Data is already held, for example after the view has been rebuilt, so the page is
			// shown without reloading.
			notifyHomeActivity();
		}

		listView.setOnItemClickListener(new CartItemClickListener(this));
		toTopView = (ImageView) rootView.findViewById(R.id.imageView_toTop);
		toTopView.setOnClickListener(new SettlementClickListener(this));
		toTopView.setVisibility(View.GONE);
	}

	private OnVisibilityChangeListener toTopCallback = new ToTopVisibilityListener(this);
	private PullRefreshListener refreshListener = new CartRefreshListener(this);

	private BaseAdapter adapter = new CategoryListAdapter(this);

	/**
	 * Merges the result according to refreshMode and caches it under cateId. It then ends the pull
	 * animation that started the request, refreshes the list and shows the content.
	 */
	public void onCategoryLoaded(CategoryBean result) {

		long startTime = SystemClock.elapsedRealtime();

		// Set from every result, whatever the mode.
		endReached = !result.hasMore;
		if (refreshMode == -1 && pageNo == 0) {
			category = result;
			// The cache is created on the first load (or on a refresh after an empty first load),
			// which is also when page 0's start time is first recorded.
			if(cache == null) {
				orderStartTimes.clear();
				orderStartTimes.put(0, startTime);
				cache = new HashMap<String, CategoryBean>();
			}
		}else if (refreshMode == 1) {// 下拉刷新
			orderStartTimes.clear();
			orderStartTimes.put(0, startTime);
			if (category == null) {
				category = result;
			} else {
				// Keeps the existing CategoryBean and swaps only its item list, so the other
				// fields of the earlier result stay as they were.
				category.detailItemList = result.detailItemList;
			}
		}else if (refreshMode == 2) {// 上拉加载更多的时候刷新listview
			// pageNo advances only when a page actually arrives, so a failed load-more does not
			// skip a number. The first load-more after page 0 is stored under key 1, which covers
			// rows 15 to 29.
			pageNo++;
			orderStartTimes.put(pageNo, startTime);
			// Requires category to be loaded already.
			category.detailItemList.addAll(result.detailItemList);
		}
		if (cache == null) {
			cache = new HashMap<String, CategoryBean>();
		}
		cache.put(String.valueOf(cateId), category);
		// Passes 0 to the finish call here, while the empty and error paths pass 1.
		if (refreshMode == 1 && refreshLayout != null) {
			refreshLayout.refreshFinish(0);
		} else if (refreshMode == 2 && refreshLayout != null) {
			refreshLayout.loadMoreFinish(0);
		}
		firstLoad = false;
		/** 更新adapter */
		adapter.notifyDataSetChanged();
		showContent();
	}

	@Override
	protected boolean needsLoad() {
		return false;
	}

	/**
	 * Any i of 0 or less resets pageNo to 0 before the request is sent. The request itself uses i
	 * as given, and its answer comes back through one of the DataCallback methods.
	 */
	public void requestPage(int i) {
		if (i <= 0) {
			pageNo = 0;
		}
		RecommendRequest.getInstance().requestCategoryList(cateId, i, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDataEmpty() {
		// On the first load there is nothing shown to clear, so only the empty flag and the
		// content state are set.
		if (!firstLoad) {
			if (refreshMode == 1 && refreshLayout != null) {
				if(category != null && category.detailItemList != null) {
					// A pull-down that returns nothing empties the list instead of keeping the old
					// rows.
					category.detailItemList.clear();
					adapter.notifyDataSetChanged();
				}
				refreshLayout.refreshFinish(1);
			}else if (refreshMode == 2 && refreshLayout != null) {
				refreshLayout.loadMoreFinish(1);
				if(getActivity() != null) {
					// getActivity() returns null once the fragment is detached, so no toast is
					// shown then.
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.noMoreData));
				}
			}else {
				if(category != null && category.detailItemList != null) {
					category.detailItemList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
		firstLoad = false;
		empty  = true;
		showContent();
	}

	@Override
	public void onError(String error) {
		// Before any data has arrived, a failure shows the failure state. A failed load-more only
		// stops its animation and keeps the rows on screen.
		if (firstLoad) {
			showLoadFail();
		}else {
			if (refreshMode == 1 && refreshLayout != null) {
				refreshLayout.refreshFinish(1);
				showLoadFail();
			} else if (refreshMode == 2 && refreshLayout != null) {
				refreshLayout.loadMoreFinish(1);
			} else {
				showLoadFail();
			}
		}
		TemaiLog.logDebug("BrandListFragment onError !");
	}

	@Override
	public void onNoNetConnection() {
		if(getActivity() != null) {
			ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_net_remind));
		}
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a CategoryBean, or this cast throws.
		onCategoryLoaded((CategoryBean) result);
	}
}
