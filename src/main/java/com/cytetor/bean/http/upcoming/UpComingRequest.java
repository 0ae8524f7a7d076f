/*
 * Fetches one page of upcoming sale activities from the previews endpoint and turns the parsed
 * JSON into an UpComingBean grouped by start day. requestUpComingData posts the page request
 * through the queue inherited from CommonRequest. Its callback parses the body with the inherited
 * gson and passes the model to copyUpComing, which labels each activity by day and calls copy to
 * build each display item. The result then goes to the caller's DataCallback, and parse and
 * conversion exceptions are caught and reported as onDataEmpty.
 */
package com.cytetor.bean.http.upcoming;

import com.cytetor.app.CytetorApplication;
import com.cytetor.api.ApiClient;
import com.cytetor.api.DataCallback;
import com.cytetor.api.JsonPostRequest;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.http.CommonRequest;
import com.cytetor.bean.http.upcoming.protocol.UpComing;
import com.cytetor.bean.http.upcoming.protocol.UpComingDetail;
import com.cytetor.bean.upcoming.UpComingBean;
import com.cytetor.bean.upcoming.UpComingDetailBean;
import com.cytetor.lib.MySeriableComparator;
import com.cytetor.lib.UniqueArrayList;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpComingRequest extends CommonRequest {
	/**
	 * Created once when the class loads, and getInstance returns this same object, so every caller
	 * shares the inherited queue, context and gson.
	 */
	private static UpComingRequest instance = new UpComingRequest();
	private static final String TODAY = "今日预告";
	private static final String TOMORROW = "明日预告";
	private static final String PRE = "预告";
	private static final String MONTH = "月";
	private static final String DAY = "日";

	public static UpComingRequest getInstance() {
		return instance;
	}

	/**
	 * Needs upcoming.result to be non-null, which the caller checks first. timeList holds the day
	 * labels in the order they first appear, and upcomingData maps each label to its items; both
	 * are empty when there are no activities.
	 */
	protected UpComingBean copyUpComing(UpComing upcoming) {
		UpComingBean bean = new UpComingBean();
		bean.timeList = new ArrayList<String>();
		bean.upcomingData = new HashMap<String, UniqueArrayList<UpComingDetailBean>>();

		// datatime arrives in seconds, and multiplying by 1000 gives the millisecond reference
		// that each start time is compared with.
		long dataTime = upcoming.result.datatime * 1000;
		ArrayList<UpComingDetail> details = upcoming.result.activity;
		if (details == null || details.size() == 0) {
			return bean;
		}
		for (int i = 0; i < details.size(); i++) {
			UpComingDetail detail = details.get(i);
			// Activities with no start time, or whose start time fails to parse (-1), are dropped
			// and not grouped.
			if (detail == null || CommonUtils.isEmpty(detail.start_time)) {
				continue;
			}

			long timeMillis = CommonUtils.parseTimeMillis(detail.start_time);
			if (timeMillis == -1) {
				continue;
			}

			int dayBetween = CommonUtils.getDayDifference(timeMillis, dataTime);
			String time = "";
			// A difference of 0 uses TODAY and 1 uses TOMORROW; any other value is built as month,
			// MONTH, day, DAY, PRE, so month 3 and day 8 give "3" + MONTH + "8" + DAY + PRE.
			if (dayBetween == 0) {
				time = TODAY;
			} else if (dayBetween == 1) {
				time = TOMORROW;
			} else {
				time = new StringBuilder()
						.append(CommonUtils.getMonth(timeMillis)).append(MONTH)
						.append(CommonUtils.getDayOfMonth(timeMillis))
						.append(DAY).append(PRE).toString();
			}

			// The first activity for a label appends the label and creates its list; later
			// activities reuse that list, so timeList and the map keys always match.
			if (!bean.timeList.contains(time)) {
				bean.timeList.add(time);
				UniqueArrayList<UpComingDetailBean> dataList = new UniqueArrayList<UpComingDetailBean>(
						new MySeriableComparator<UpComingDetailBean>());
				UpComingDetailBean item = copy(detail, dayBetween, timeMillis,
						detail.start_time);
				dataList.add(item);
				bean.upcomingData.put(time, dataList);
			} else {
				UpComingDetailBean item = copy(detail, dayBetween, timeMillis,
						detail.start_time);
				UniqueArrayList<UpComingDetailBean> dataList = bean.upcomingData
						.get(time);
				dataList.add(item);
			}
		}

		return bean;
	}

	private UpComingDetailBean copy(UpComingDetail upcoming, int dayBetween,
			long timeMills, String date) {
		UpComingDetailBean bean = new UpComingDetailBean();
		bean.brandId = upcoming.brand_id;
		bean.productId = upcoming.id;
		bean.productPic = CytetorApplication.resolveUrl(upcoming.preview_logo_img);
		bean.productName = upcoming.name;
		bean.shopId = upcoming.shop_id;

		String hour = new StringBuilder().append(CommonUtils.getHour12(timeMills)).toString();
		// for "0" or "12" take the hour as written in the date string
		if (hour.equals("0") || hour.equals("12")) {
			// The time part follows the first space and the hour comes before its first colon, so
			// a time part "00:30:00" gives "00". With no space or no colon, the numeric hour
			// stays.
			String[] dates = date.split(" ");
			if (dates != null && dates.length > 1) {
				String[] times = dates[1].split(":");
				if (times != null && times.length > 1) {
					hour = times[0];
				}
			}
		}
		// Minutes are not padded, so 9:05 gives hour "9" followed by "5"; a zero minute uses the
		// shorter hour-only text.
		if (CommonUtils.getMinute(timeMills) == 0) {
			bean.startTime = new StringBuilder().append(hour).append("点开抢")
					.toString();
		} else {
			bean.startTime = new StringBuilder().append(hour).append("点")
					.append(CommonUtils.getMinute(timeMills)).append("分开抢")
					.toString();
		}

		// A missing discount becomes "" so the contains checks below never see null.
		bean.discount = upcoming.discount_desc == null ? "" : upcoming.discount_desc;
		// turns a range like "3-5折" into "3折起"
		if (bean.discount.contains("-") && bean.discount.contains("折")) {
			// Both indexes are first occurrences: for "3-5折" firstIndex is 1 and lastIndex is 3,
			// which gives "3" + "折" + "起".
			int firstIndex = bean.discount.indexOf("-");
			int lastIndex = bean.discount.indexOf("折");
			bean.discount = bean.discount.substring(0, firstIndex)
					+ bean.discount.substring(lastIndex, bean.discount.length())
					+ "起";
		}

		return bean;
	}

	/**
	 * index is sent as the page number. The method returns with no callback at all when callBack
	 * or queue is null.
	 */
	public void requestUpComingData(int index, DataCallback<UpComingBean> callBack) {
		if (callBack == null || queue == null) {
			return;
		}
		if (!CommonUtils.isNetworkConnected(context)) {
			callBack.onNoNetConnection();
			return;
		}

		String url = Constant.previewsUrl;
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", index + "");
		// The page size 200 is also the value hasMore compares against below, so the two must
		// change together.
		parameter.put("size", "200");

		JsonPostRequest request = ApiClient.getInstance()
				.createJsonPostRequestWithCallback(url, parameter,
						new ResultCallback() {

							@Override
							public void onSuccess(String result, String extra) {
								// Only null is rejected here. An empty string goes on to parsing,
								// and a null or failed parse ends in onDataEmpty below.
								if (result == null) {
									callBack.onDataEmpty();
									return;
								}
								TemaiLog.logInfoWithTag(Constant.previewsUrl,
										result);
								UpComing upcomingModel = null;
								// Parse exceptions are swallowed, which leaves upcomingModel null
								// so the check below reports onDataEmpty.
								try {
									upcomingModel = UpComingRequest.this.gson
											.fromJson(result, UpComing.class);
								} catch (Exception e) {

								}
								if (upcomingModel != null
										&& upcomingModel.result != null) {
									try {
										UpComingBean bean = copyUpComing(upcomingModel);
										// A full page of 200 means another page may follow. If
										// activity is null this size call throws, and the catch
										// reports onDataEmpty instead of success.
										bean.hasMore = upcomingModel.result.activity
												.size() == 200;
										callBack.onSuccess(bean);
									} catch (Exception e) {
										callBack.onDataEmpty();
									}
								} else {
									callBack.onDataEmpty();
								}
							}

							@Override
							public void onError(String errorCode,
									String errorMessage) {
								TemaiLog.logErrorWithTag(
										Constant.previewsUrl, errorCode);
								callBack.onError(errorCode);
							}

							@Override
							public void onDataEmpty(String result) {
								TemaiLog.logErrorWithTag(
										Constant.previewsUrl, Constant.emptyKey);
								callBack.onDataEmpty();
							}

						});

		// Adding to the queue only schedules the request; the callbacks above run later, when the
		// response arrives.
		queue.add(request);
		TemaiLog.logInfoWithTag(Constant.previewsUrl, request.toString());
	}

}
