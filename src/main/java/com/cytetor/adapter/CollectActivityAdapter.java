/*
 * Binds saved activities to list rows with a banner image sized to the screen, a name, a discount,
 * a promotion label, and a countdown or start time chosen by status. In selection mode each row
 * shows an edit icon; tapping it moves the item from the shown list into selectedItems, which
 * callers read and clear. Countdowns subtract the time elapsed since the last setItems call,
 * measured on the monotonic clock, from each end time.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.CollectActivityBean;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.Marker;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CollectActivityAdapter extends BaseListAdapter<CollectActivityBean> {

	private Context context;
	private ImageLoader imageLoader;
	private Handler handler;

	private boolean selectionMode = false;
	/**
	 * Banner width-to-height ratio, used when a row is inflated.
	 */
	private float ratio = 2F;
	/**
	 * Monotonic time when the current items were set; getView measures countdown offsets from it.
	 */
	private long startTime = SystemClock.elapsedRealtime();

	/**
	 * Items removed in selection mode, in tap order; package-visible so ActivityClickListener can
	 * append to it.
	 */
	List<CollectActivityBean> selectedItems = new ArrayList<CollectActivityBean>();

	private Marker countDownListener = new CountDownListener(this);

	long timeOffset = 0L;

	public CollectActivityAdapter(Context context, Handler handler) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		this.handler = handler;
	}

	@Override
	public void setItems(List<CollectActivityBean> items) {
		super.setItems(items);
		// Reset with each new list, so offsets restart at zero for the freshly loaded remote
		// times.
		startTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Redraws every row so edit icons show or hide at once; selected items are kept.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	/**
	 * One listener serves every row and tells the rows apart by the position stored in the edit
	 * icon's tag.
	 */
	private View.OnClickListener itemClickListener = new ActivityClickListener(
			this);

	/**
	 * Returns the live list, so later taps keep adding to what the caller holds.
	 */
	public List<CollectActivityBean> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Clears in place, so a list already obtained from getSelectedItems empties too.
	 */
	public void clearSelectedItems() {
		if (selectedItems != null) {
			selectedItems.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder;
		// Without a recycled view, a row is inflated and its views are cached in a holder kept as
		// the view tag.
		if (convertView == null) {
			holder = new ActivityViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_collection_activity, null);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.imageView_productPic);
			// 根据比例+屏幕宽度得到图片的高度值
			int width = (int) (CommonUtils.getScreenWidth(context) - context
					.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);

			// With a 1080-pixel screen and 32-pixel margins, the width is 1016 and, at ratio 2,
			// the height is 508.
			android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
					width, (int) (width / ratio));

			holder.picture.setLayoutParams(param);
			holder.promotionLabel = (TextView) convertView
					.findViewById(R.id.promotion_label);
			holder.newIcon = (ImageView) convertView
					.findViewById(R.id.imageView_newIcon);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.edit);
			holder.countDownText = (CountDownTextView) convertView
					.findViewById(R.id.textView_lastTime);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textView_product_name);
			holder.unstartTimeText = (TextView) convertView
					.findViewById(R.id.unstart_time);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.textView_discount);
			holder.stateText = (TextView) convertView.findViewById(R.id.state);
			holder.countDownLayout = convertView
					.findViewById(R.id.linearLayout_timeCountDown);
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled row may still show the other mode's state.
		if (selectionMode) {
			holder.editIcon.setVisibility(View.VISIBLE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
		}

		// Refreshed on each bind so a recycled icon reports its current position.
		holder.editIcon.setTag(position);
		holder.editIcon.setOnClickListener(itemClickListener);

		CollectActivityBean item = getItem(position);

		if (item.isOperatorGood()) {
			holder.promotionLabel.setVisibility(View.INVISIBLE);
		} else {

			holder.promotionLabel.setVisibility(View.VISIBLE);
			holder.promotionLabel.setText(context.getResources().getString(
					R.string.label_temai));

		}

		holder.nameText.setText(item.getActivityName());
		holder.discountText.setText(item.getDiscount());
		imageLoader.displayImage(CytetorApplication.resolveUrl(item
				.getImg()), holder.picture, CytetorApplication
				.createBigImageOptions(), null);
		if (item.isNew()) {
			holder.newIcon.setVisibility(View.GONE);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}

		// 倒计时
		if (item.getStatus().equals("4")) {
			// Status "4" shows the time-out text and hides all countdown views; getStatus must not
			// be null, since equals is called on it.
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setText(context.getResources().getString(
					R.string.time_out));
			holder.countDownText.setVisibility(View.GONE);
			holder.unstartTimeText.setVisibility(View.GONE);
			holder.countDownLayout.setVisibility(View.GONE);
		} else {
			if (item.getStatus().equals("3")) {
				holder.countDownLayout.setVisibility(View.GONE);
				holder.countDownText.setVisibility(View.GONE);
				holder.unstartTimeText.setVisibility(View.GONE);
			} else {
				// Status "1" runs a live countdown with days shown.
				if (item.getStatus().equals("1")) {
					holder.countDownLayout.setVisibility(View.VISIBLE);
					holder.unstartTimeText.setVisibility(View.GONE);
					holder.countDownText.setVisibility(View.VISIBLE);
					holder.countDownText
							.setValueBeforeTime(context.getResources()
									.getString(R.string.last));
					holder.countDownText
							.setShowDay(CountDownTextView.ShowDay.SHOW);

					try {
						// elapsedRealtime is monotonic, so wall-clock changes do not affect the
						// offset. The remote time stays as loaded while the end time moves earlier
						// by the offset. On a ParseException the countdown is hidden.
						long offset = SystemClock.elapsedRealtime() - startTime;
						holder.countDownText.setRemoteCurrentTime(DateUtils
								.parseDate(
										"yyyy-MM-dd HH:mm:ss",
										item.getRemoteTime()));
						// Example: 90 seconds after setItems, an end time of 12:00:00 is passed as
						// 11:58:30, while the remote time stays as loaded.
						holder.countDownText.setEndTime(DateUtils.parseDate(
								"yyyy-MM-dd HH:mm:ss",
								item.getEndTime()) - offset);
					} catch (ParseException e) {
						e.printStackTrace();
						holder.countDownText.setVisibility(View.GONE);
						holder.countDownLayout.setVisibility(View.GONE);
					}

				} else {
					// Any other status shows the start time instead of the countdown.
					holder.countDownLayout.setVisibility(View.VISIBLE);
					holder.unstartTimeText.setVisibility(View.VISIBLE);
					holder.countDownText.setVisibility(View.GONE);

					try {
						holder.unstartTimeText.setText(item.getStartTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached for all statuses except "3" and "4".
				holder.stateText.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
