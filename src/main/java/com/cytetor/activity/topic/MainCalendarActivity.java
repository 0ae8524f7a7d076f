/*
 * Fetches a calendar payload, flattens its year, month and product nesting into one list, and
 * builds three parallel columns (year labels, month labels, day entries) with one row per product
 * in each. onCreate sets up the title, finds the three StickyScrollViewForMain views and creates
 * the Volley queue. It then calls onReload, whose request reports back through onSuccess, onError
 * or onDataEmpty. On success, buildCalendar fills the columns and the month and year sticky views
 * are captured, so initTitleBar can hide or show each month or year header row as its column
 * scrolls. One scroll listener instance is attached to all three scroll views.
 */
package com.cytetor.activity.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.TextRequest;
import com.cytetor.bean.totaytopics.TopicCalMonthMsg;
import com.cytetor.bean.totaytopics.TopicCalYearMsg;
import com.cytetor.bean.totaytopics.TopicCalendarMsg;
import com.cytetor.bean.totaytopics.TopicMainProductMsg;
import com.cytetor.lib.view.OnScrollChangedListener;
import com.cytetor.lib.view.StickyScrollViewForMain;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MainCalendarActivity extends BaseActivity implements
		com.cytetor.api.ResultCallback {
	/**
	 * Flat list built by unionProduct. buildCalendar reads the neighbours at i-1 and i+1, so each
	 * row's look depends on this order.
	 */
	private ArrayList<TopicMainProductMsg> products;

	private LinearLayout yearLayout;

	private LinearLayout monthLayout;

	private LinearLayout dayLayout;

	private RequestQueue requestQueue;

	private ApiClient dataLoader;

	/**
	 * Action run by the right-hand title; registered in refreshCartCount.
	 */
	private Runnable showAll = new MainCalendarJumpRunnable(this);

	/**
	 * initTitleBar pairs monthStickyViews and monthStickyIndexes by position, so element i of each
	 * must describe the same month header.
	 */
	private List<View> monthStickyViews;
	private List<Integer> monthStickyIndexes;
	/**
	 * First child of the month scroll view. initTitleBar finds rows in it by the indexes stored in
	 * monthStickyIndexes.
	 */
	private LinearLayout monthContent;
	StickyScrollViewForMain monthScrollView;

	private List<View> yearStickyViews;
	private List<Integer> yearStickyIndexes;
	private LinearLayout yearContent;
	StickyScrollViewForMain yearScrollView;

	StickyScrollViewForMain dayScrollView;

	/**
	 * A single listener instance, attached to the year, month and day scroll views in
	 * initStatusViews.
	 */
	OnScrollChangedListener scrollListener = new MainCalendarScrollListener(
			this);

	/**
	 * Concatenates every month's product list across all years, in year order and then month
	 * order. For example, two years holding months with 2, 1 and 3 products give 6 products. Empty
	 * years or months add nothing, and a null list at any level throws a NullPointerException.
	 */
	private ArrayList<TopicMainProductMsg> unionProduct(List<TopicCalYearMsg> arr) {


		ArrayList<TopicMainProductMsg> products = new ArrayList<TopicMainProductMsg>();

		for (int i = 0; i < arr.size(); i++) {
			List<TopicCalMonthMsg> gg = arr.get(i).getYearlist();

			for (int j = 0; j < gg.size(); j++) {

				List<TopicMainProductMsg> now = gg.get(j).getMonthlist();
		
				products.addAll(now);
			}

		}
   
		return products;
	}

	/**
	 * Sets the title text and the right-hand title text, and makes showAll the action run by that
	 * right-hand title.
	 */
	private void refreshCartCount() {
		
		setTabName(getResources().getString(R.string.title_past));
		setRightTitle(getResources().getString(R.string.today));
		setRightClickAction(showAll);

	}

	/**
	 * Must run before onReload, which uses both requestQueue and dataLoader. Registers this
	 * activity as the listener of the ApiClient returned by getInstance.
	 */
	private void initNetwork() {
		requestQueue = Volley.newRequestQueue(this);
		dataLoader = ApiClient.getInstance();
		dataLoader.setListener(this);
	}

	/**
	 * Adds one year row, one month row and one day row per product, so child k of each column
	 * belongs to products.get(k). sameWeekPre and sameWeekNext pick the rounded background;
	 * dayEqualPre and dayEqualNext decide the divider lines and day number. A change of year or
	 * month from the previous product makes that row a sticky header. Returns without adding rows
	 * when products is null or empty.
	 */
	private void buildCalendar() {

		if (products == null || products.size() <= 0) {
			return;
		}
		int len = products.size();

		// 需要悬浮在顶部的容器的Index
		monthStickyIndexes = new ArrayList<Integer>();
		// Both lists are replaced on each build and hold the row index of each product that starts
		// a year or a month.
		yearStickyIndexes = new ArrayList<Integer>();

		// 需要显示的元素的index
		int scrollIndex = 0;

		// The neighbour flags live outside the loop, so a flag that is not recomputed for a row
		// keeps the previous row's value.
		boolean dayEqualNext = false;

		boolean dayEqualPre = false;

		boolean sameWeekNext  = false;

		boolean sameWeekPre= false;

		// Drawable for the day background; like the flags, it carries over between iterations.
		int bg = 0;



		for (int i = 0; i < len; i++) {

			// 某一天开始的视图
			View yearContainer = View.inflate(this, R.layout.view_calendar_year,
					null);
			View yearDayContent = yearContainer
					.findViewById(R.id.rl_year_content);
			TextView yearText = (TextView) yearContainer
					.findViewById(R.id.tv_year);
			View yearLine = yearContainer
					.findViewById(R.id.rl_year_week_divider);

			View monthContainer = View.inflate(this,
					R.layout.view_calendar_month, null);
			View monthDayContent = monthContainer
					.findViewById(R.id.rl_month_content);
			TextView monthText = (TextView) monthContainer
					.findViewById(R.id.tv_month);
			View monthLine = monthContainer
					.findViewById(R.id.rl_month_week_divider);

			View daySourceMsg = View.inflate(this,
					R.layout.view_calendar_day, null);

			// 日期容器
			View dayContent = daySourceMsg.findViewById(R.id.rl_day_content);

			TextView dayText = (TextView) daySourceMsg
					.findViewById(R.id.tv_day);

			TextView contentText = (TextView) daySourceMsg
					.findViewById(R.id.tv_content);
   
			View topLine = daySourceMsg
					.findViewById(R.id.view_day_content_divider);

			View bottomLine = daySourceMsg.findViewById(R.id.view_day_divider);
			
			View weekLine = daySourceMsg.findViewById(R.id.rl_day_week_divider);

			// 获取指定位置上的消息
			TopicMainProductMsg nowProduct = products.get(i);

			// Compares with the next product only when one exists; on the last row sameWeekNext is
			// left as it was.
			if (len>1&&i <= len - 2) {
				sameWeekNext = DateUtils.isSameWeek(
						products.get(i).getDate(),
						products.get(i + 1).getDate());
			} 


			// Compares with the previous product only from the second row on; at i == 0
			// sameWeekPre stays false.
			if (len>1&&i >= 1) {
				sameWeekPre = DateUtils.isSameWeek(
						products.get(i).getDate(),
						products.get(i - 1).getDate());
			} 

			boolean addYear;

			boolean addMonth;
			
			/*
			 * 首条消息
			 */
			if (i == 0) {

				// The first product always opens both a year and a month header.
				addYear = true;

				addMonth = true;

				// The first row's background is open at the bottom when the next product is in the
				// same week; otherwise all corners are rounded.
				bg = sameWeekNext ? R.drawable.shape_today_topic_nobottom
						: R.drawable.shape_today_topic_corner;

			} else if (i == len - 1) {

				// Last row: only the previous neighbour is compared. dayEqualNext is not
				// recomputed here, so it keeps the value from the row before.
				dayEqualPre = nowProduct.getDate().equals(
						products.get(i - 1).getDate());

				bg = sameWeekPre ? R.drawable.shape_today_topic_notop
						: R.drawable.shape_today_topic_corner;
				
				// A header is added only when the year string (and, below, the month string)
				// differs from the previous product's. With previous year X and current year Y,
				// addYear is true; with equal strings it is false.
				addYear = !products.get(i).getYear()
						.equals(products.get(i - 1).getYear());

				addMonth = !products.get(i).getMonth()
						.equals(products.get(i - 1).getMonth());

			} else {

				// 前后都有
				if (sameWeekNext && sameWeekPre) {

					// The four checks cover every combination of the two week flags, so exactly
					// one sets bg. For example, sharing a week only with the previous product
					// gives shape_today_topic_notop.
					bg = R.drawable.shape_today_topic_no_top_bottom;
				}

				// 前后都无
				if (!sameWeekNext && !sameWeekPre) {
					bg = R.drawable.shape_today_topic_corner;
				}

				// 后面有，前面没有
				if (sameWeekNext && !sameWeekPre) {
					bg = R.drawable.shape_today_topic_nobottom;
				}
				// 前面有，后面没有
				if (!sameWeekNext && sameWeekPre) {
					bg = R.drawable.shape_today_topic_notop;
				}

				addYear = !products.get(i).getYear()
						.equals(products.get(i - 1).getYear());

				addMonth = !products.get(i).getMonth()
						.equals(products.get(i - 1).getMonth());
				
				// Middle rows compare the exact date with both neighbours to place the row inside
				// a run of equal dates.
				dayEqualNext = nowProduct.getDate().equals(
						products.get(i + 1).getDate());

				dayEqualPre = nowProduct.getDate().equals(
						products.get(i - 1).getDate());

			}


			// Shows the product name with HTML stripped by CommonUtils.stripHtml.
			contentText.setText(CommonUtils.stripHtml(nowProduct.getName()));
			

			/*
			 * 开启新的页面
			 */



			contentText.setOnClickListener(new MainCalendarProductClickListener(this, nowProduct));
			// Applies the chosen background. The chain that follows tries cases in order to set
			// the lines and the day label. At i == 0, dayEqualNext is still its initial false, so
			// the first row always ends in one of the first two branches. Only the first row of a
			// run of equal dates shows the day number.
			dayContent.setBackgroundResource(bg);

			/*
			 * 判断逻辑
			 */
			if (i == 0 && sameWeekNext) {
 				//在同一周
				bottomLine.setVisibility(View.VISIBLE);
				topLine.setVisibility(View.VISIBLE);
				dayText.setVisibility(View.VISIBLE);
				dayText.setText(nowProduct.getDay());

			} else if (i == 0 && !dayEqualNext) {
				// First row not in the next product's week: day number shown, both lines hidden.
				bottomLine.setVisibility(View.INVISIBLE);
				topLine.setVisibility(View.INVISIBLE);
				dayText.setVisibility(View.VISIBLE);
				dayText.setText(nowProduct.getDay());
			} else if (dayEqualPre && dayEqualNext) {

				// Middle of a run of equal dates: only the top line shows, with no day number.
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
				dayText.setVisibility(View.INVISIBLE);

			} else if (dayEqualPre && !dayEqualNext && sameWeekNext) {

				// End of a run of equal dates: the bottom line is kept only when the next product
				// falls in the same week.
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				dayText.setVisibility(View.INVISIBLE);
			} else if (dayEqualPre && !dayEqualNext && !sameWeekNext) {


				topLine.setVisibility(View.INVISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
				dayText.setVisibility(View.INVISIBLE);
			} else if (!dayEqualPre && dayEqualNext) {

				// Start of a run of equal dates: day number and both lines.
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				dayText.setVisibility(View.VISIBLE);
				dayText.setText(nowProduct.getDay());
			} else if (!dayEqualPre && !dayEqualNext && sameWeekNext) {
				bottomLine.setVisibility(View.VISIBLE);
				topLine.setVisibility(View.VISIBLE);
				dayText.setVisibility(View.VISIBLE);
				dayText.setText(nowProduct.getDay());
			} else {
				// A lone date that does not share a week with the next product: day number only.
				bottomLine.setVisibility(View.INVISIBLE);
				topLine.setVisibility(View.INVISIBLE);
				dayText.setVisibility(View.VISIBLE);
				dayText.setText(nowProduct.getDay());
			}

			// 只显示于当年的第一条
			if (addYear) {
				// 加入到Sticky队列
				yearContainer.setTag("sticky");

				// Records this row's position for initTitleBar. scrollIndex rises once per
				// iteration, so it always equals i.
				yearStickyIndexes.add(scrollIndex);

				yearDayContent.setVisibility(View.VISIBLE);
				yearText.setText(nowProduct.getYear());
				yearText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the row's space, so rows without a header take the same room as
				// header rows.
				yearDayContent.setVisibility(View.INVISIBLE);
			}

			// 只显示于当月的第一条
			if (addMonth) {
				monthContainer.setTag("sticky");

				monthStickyIndexes.add(scrollIndex);

				monthDayContent.setVisibility(View.VISIBLE);
				monthText.setText(nowProduct.getCalendarMonth());
				monthText.setVisibility(View.VISIBLE);
			} else {
				monthDayContent.setVisibility(View.INVISIBLE);
			}

			// Week dividers are removed (GONE) while the next product is in the same week, and
			// only hidden (INVISIBLE, keeping their space) otherwise.
			if (sameWeekNext) {
				yearLine.setVisibility(View.GONE);
				monthLine.setVisibility(View.GONE);

				weekLine.setVisibility(View.GONE);
			} else {
				yearLine.setVisibility(View.INVISIBLE);
				monthLine.setVisibility(View.INVISIBLE);

				weekLine.setVisibility(View.INVISIBLE);

			}

			// The three rows are added in the same order, which keeps child k of each column on
			// the same product.
			yearLayout.addView(yearContainer);
			monthLayout.addView(monthContainer);
			dayLayout.addView(daySourceMsg);

			scrollIndex++;

		}
	}

	@Override
	protected void onReload() {
		// When offline it shows the no-network state and sends nothing. Otherwise it queues a
		// parameterless request for the calendar URL, whose answer arrives through this activity's
		// callbacks.
		boolean hasNetwork = CommonUtils.isNetworkConnected(this);
		if (!hasNetwork) {
			showNoNetwork();
		} else {
			TextRequest req = dataLoader.createRequestWithCallback(
					Constant.calendarUrl, null, this);
			requestQueue.add(req);
			requestQueue.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setShowLoadingFirst(true);
		setContentView(R.layout.activity_main_calendar);
		
		// Order matters: the scroll views and layouts must be found and the queue created before
		// onReload sends the request that leads to buildCalendar.
		refreshCartCount();
		initStatusViews();
		initNetwork();
		onReload();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue so it dispatches no more requests.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onDataEmpty(String requestUrl) {
		// Only calendar requests are handled; other URLs are ignored.
		if (requestUrl.equals(Constant.calendarUrl)) {
			showLoadFail();
		}
	}

	@Override
	public void onError(String errMsg, String requestUrl) {

		if (requestUrl.equals(Constant.calendarUrl)) {
			showLoadFail();
		}

	}

	@Override
	public void onSuccess(String json, String requestUrl) {
		if (Constant.calendarUrl.equals(requestUrl)) {
			// Gson maps the JSON text to TopicCalendarMsg; a null result leads to the load-fail
			// state.
			TopicCalendarMsg msg = new Gson().fromJson(json,
					TopicCalendarMsg.class);
			if (msg != null) {
				products = unionProduct(msg.getResult());
				buildCalendar();
				showBody();
				// Read only after buildCalendar and showBody. Until the first successful load,
				// these lists are null and initTitleBar skips its work.
				monthStickyViews = monthScrollView.getStickyViews();
				yearStickyViews = yearScrollView.getStickyViews();

			} else {
				showLoadFail();
			}
		}
	}

	/**
	 * Finds the three scroll views, the layouts that buildCalendar fills and the first child of
	 * the year and month scroll views, then attaches the shared listener. Must run after
	 * setContentView.
	 */
	protected void initStatusViews() {
		yearScrollView = (StickyScrollViewForMain) findViewById(R.id.year_scroll_view);
		yearLayout = (LinearLayout) yearScrollView
				.findViewById(R.id.year_layout);
		yearContent = (LinearLayout) yearScrollView.getChildAt(0);

		monthScrollView = (StickyScrollViewForMain) findViewById(R.id.month_scroll_view);
		monthLayout = (LinearLayout) monthScrollView
				.findViewById(R.id.month_layout);
		monthContent = (LinearLayout) monthScrollView.getChildAt(0);

		dayScrollView = (StickyScrollViewForMain) findViewById(R.id.day_scroll_view);
		dayLayout = (LinearLayout) dayScrollView.findViewById(R.id.day_layout);

		yearScrollView.setScrollViewListener(scrollListener);
		monthScrollView.setScrollViewListener(scrollListener);
		dayScrollView.setScrollViewListener(scrollListener);
	}

	/**
	 * For each month header, and then each year header, compares its top with the column's scroll
	 * offset. If top - scrollY < 0 the row becomes INVISIBLE; otherwise it becomes VISIBLE. For
	 * example, top 300 with scrollY 320 gives h = -20, so the row is hidden.
	 */
	public void initTitleBar() {
		if (monthScrollView != null && monthStickyViews != null
				&& monthContent != null && monthStickyIndexes != null) {
			int scrollY = monthScrollView.getScrollY();
			int len = monthStickyViews.size();
			for (int i = 0; i < len; i++) {
				int top = monthStickyViews.get(i).getTop();
				int stickyIndex = monthStickyIndexes.get(i);
				int h = top - scrollY;


				// The row is found by its stored index, so the i-th sticky view and the i-th index
				// must refer to the same header.
				View topItem = monthContent.getChildAt(stickyIndex);
				if (h < 0) {
					// 消失
					topItem.setVisibility(View.INVISIBLE);
				} else {
					// 显示
					topItem.setVisibility(View.VISIBLE);
				}
			}
		}

		if (yearScrollView != null && yearStickyViews != null
				&& yearContent != null) {
			int scrollY = yearScrollView.getScrollY();
			int len = yearStickyViews.size();
			for (int i = 0; i < len; i++) {
				int top = yearStickyViews.get(i).getTop();
				int stickyIndex = yearStickyIndexes.get(i);
				int h = top - scrollY;
			

				View topItem = yearContent.getChildAt(stickyIndex);
				if (h < 0) {
					// 消失
					topItem.setVisibility(View.INVISIBLE);
				} else {
					// 显示
					topItem.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
