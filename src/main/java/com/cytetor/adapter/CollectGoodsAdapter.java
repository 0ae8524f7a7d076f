/*
 * Binds saved goods to rows whose content box sits at the left edge for even positions and at the
 * right edge for odd ones, about half the screen wide, with a square image. A status "2" item
 * shows an upcoming layout with its start date; other items show a normal layout with an optional
 * state label. In both layouts applyPrice decides how the original price and the discount appear.
 * In selection mode a tap on a row's edit icon moves the item into selectedItems through
 * GoodsClickListener2.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.CollectGoodsBean;
import com.cytetor.bean.GoodsBean;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsAdapter extends BaseListAdapter<CollectGoodsBean> {
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Toggled by setSelectionMode; decides whether each row shows its edit icon.
	 */
	private boolean selectionMode = false;

	/**
	 * Items removed in selection mode, in tap order; package-visible so GoodsClickListener2 can
	 * append to it.
	 */
	List<CollectGoodsBean> selectedItems = new ArrayList<CollectGoodsBean>();

	/**
	 * One listener for all rows; the edit icon's tag carries the row position.
	 */
	private View.OnClickListener itemClickListener = new GoodsClickListener2(
			this);

	public CollectGoodsAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Redraws all rows so every edit icon follows the new mode.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	public List<CollectGoodsBean> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Clears in place, emptying any list already obtained from getSelectedItems.
	 */
	public void clearSelectedItems() {
		if (selectedItems != null) {
			selectedItems.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectGoodsViewHolder holder;
		// Both layouts are found once at inflation, so a recycled row only switches visibility
		// between them.
		if (convertView == null) {
			holder = new CollectGoodsViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_collection_single, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.edit);
			holder.promotionLabel = (TextView) convertView
					.findViewById(R.id.promotion_label);
			holder.stateText = (TextView) convertView.findViewById(R.id.state);
			holder.unstartLayout = convertView
					.findViewById(R.id.unstart_layout);
			holder.normalLayout = convertView.findViewById(R.id.normal_layout);
			holder.unName = (TextView) convertView.findViewById(R.id.un_name);
			holder.unOrigPrice = (TextView) convertView
					.findViewById(R.id.un_orgi_price);
			// Strike-through is set once here; it is added to the paint's existing flags.
			holder.unOrigPrice.getPaint().setFlags(
					holder.unOrigPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.unSalePrice = (TextView) convertView
					.findViewById(R.id.un_sale_price);
			holder.unStartTime = (TextView) convertView
					.findViewById(R.id.un_start_time);
			holder.unDiscount = (TextView) convertView
					.findViewById(R.id.un_discount);

			holder.normalName = (TextView) convertView
					.findViewById(R.id.normal_name);
			holder.normalOrigPrice = (TextView) convertView
					.findViewById(R.id.normal_orgi_price);
			holder.normalOrigPrice.getPaint().setFlags(
					holder.normalOrigPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.normalSalePrice = (TextView) convertView
					.findViewById(R.id.normal_sale_price);
			holder.normalDiscount = (TextView) convertView
					.findViewById(R.id.normal_discount);

			holder.contentBody = (RelativeLayout) convertView
					.findViewById(R.id.content_body);

			convertView.setTag(holder);
		} else {
			holder = (CollectGoodsViewHolder) convertView.getTag();
		}
		if (selectionMode) {
			holder.editIcon.setVisibility(View.VISIBLE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
		}
		holder.editIcon.setTag(position);
		holder.editIcon.setOnClickListener(itemClickListener);

		CollectGoodsBean item = getItem(position);

		// The existing params are edited in place and reapplied further down; when they are null,
		// margins, alignment and width are left alone.
		RelativeLayout.LayoutParams bodyLayoutParam = (RelativeLayout.LayoutParams) holder.contentBody
				.getLayoutParams();

		// Box width is half the screen minus a half and a full common margin, e.g. 1080 / 2 - 8 -
		// 16 = 516 pixels.
		int w = (int) (CommonUtils.getScreenWidth(context) / 2
				- context.getResources().getDimension(R.dimen.half_common_marging) - context
				.getResources().getDimension(R.dimen.common_marging));

		// Non-operator goods show the promotion label, placed to match the box's side.
		if (!item.isOperatorGood()) {
			holder.promotionLabel.setVisibility(View.VISIBLE);
			holder.promotionLabel.setText(context.getResources().getString(
					R.string.label_temai));

			RelativeLayout.LayoutParams temaiLayoutParam = (RelativeLayout.LayoutParams) holder.promotionLabel
					.getLayoutParams();
			// Left column: left margin only, and ALIGN_PARENT_RIGHT is cleared with 0 because
			// recycled params may still hold it from an odd position.
			if (position % 2 == 0) {
				if (bodyLayoutParam != null) {
					bodyLayoutParam.setMargins((int) context.getResources()
							.getDimension(R.dimen.common_marging), 0, 0, 0);
					bodyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				}

				// In the left column the label gets half-margin left and top insets; in the right
				// column it gets only the top inset.
				temaiLayoutParam.setMargins((int) context.getResources()
						.getDimension(R.dimen.half_common_marging), (int) context
						.getResources().getDimension(R.dimen.half_common_marging), 0, 0);
			} else if (position % 2 == 1) {
				// Right column: right margin and alignment to the parent's right edge.
				if (bodyLayoutParam != null) {
					bodyLayoutParam.setMargins(0, 0, (int) context
							.getResources().getDimension(
									R.dimen.common_marging), 0);
					bodyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				temaiLayoutParam.setMargins(0, (int) context.getResources()
						.getDimension(R.dimen.half_common_marging), 0, 0);
			}
			holder.promotionLabel.setLayoutParams(temaiLayoutParam);
		} else {
			// Operator goods drop the label entirely (GONE) and only position the box.
			holder.promotionLabel.setVisibility(View.GONE);
			if (position % 2 == 0) {
				if (bodyLayoutParam != null) {
					bodyLayoutParam.setMargins((int) context.getResources()
							.getDimension(R.dimen.common_marging), 0, 0, 0);
					bodyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				}
			} else if (position % 2 == 1) {
				if (bodyLayoutParam != null) {
					bodyLayoutParam.setMargins(0, 0, (int) context
							.getResources().getDimension(
									R.dimen.common_marging), 0);
					bodyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
			}
		}

		// Width is applied after both branches so every row gets the same box size.
		if (bodyLayoutParam != null) {
			bodyLayoutParam.width = w;
			holder.contentBody.setLayoutParams(bodyLayoutParam);
		}
		// New square w-by-w params for the image on every bind, 516 by 516 in the example above.
		holder.icon.setLayoutParams(new RelativeLayout.LayoutParams(w, w));

		imageLoader.displayImage(
				CytetorApplication.resolveUrl(item.getTopPic()),
				holder.icon, CytetorApplication.createSmallImageOptions(),
				null);

		// Status "2" shows the upcoming layout and hides the state text; getStatus must not be
		// null.
		if (item.getStatus().equals("2")) {
			holder.unstartLayout.setVisibility(View.VISIBLE);
			holder.normalLayout.setVisibility(View.GONE);
			holder.stateText.setVisibility(View.GONE);

			holder.unName.setText(item.getShopping_name());
			holder.unSalePrice.setText(context.getResources().getString(
					R.string.rmb)
					+ item.getD_price());
			holder.unStartTime.setText(item.getUnstart_date());
			applyPrice(item, holder.unOrigPrice, holder.unDiscount);
		} else {
			holder.unstartLayout.setVisibility(View.GONE);
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.normalName.setText(item.getShopping_name());
			holder.normalSalePrice.setText(context.getResources().getString(
					R.string.rmb)
					+ item.getD_price());
			applyPrice(item, holder.normalOrigPrice, holder.normalDiscount);

			// Status "1" hides the state text, "4" shows the time-out text, and any other status
			// shows that text only when soldOut is 1.
			if (item.getStatus().equals("1")) {
				holder.stateText.setVisibility(View.GONE);
			} else if (item.getStatus().equals("4")) {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(context.getResources().getString(
						R.string.time_out));
			} else {
				if (item.getSoldOut() == 1) {
					holder.stateText.setVisibility(View.VISIBLE);
					holder.stateText.setText(context.getResources().getString(
							R.string.time_out));
				} else {
					holder.stateText.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Uses the discount rate string to decide how tv1, the struck-through original price, and tv2,
	 * the discount text, appear. A rate that CommonUtils.isEmpty reports empty, or 0, shows only
	 * tv1; 10 or more hides both; anything between shows both. For example, "7.5" shows "7.5" plus
	 * the discount suffix beside the original price. A non-numeric rate makes parseDouble throw
	 * NumberFormatException.
	 */
	private void applyPrice(GoodsBean item, TextView tv1, TextView tv2) {
		if (!CommonUtils.isEmpty(item.getD_price_r())) {
			String des = item.getD_price_r();
			if (Double.parseDouble(des) == 0) {
				tv2.setVisibility(View.INVISIBLE);
				tv1.setVisibility(View.VISIBLE);

				// The flag is ORed in again so any view passed in is struck through, whether or
				// not it was set up at inflation.
				tv1.getPaint().setFlags(tv1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				tv1.setText(context.getString(R.string.rmb)
						+ item.getM_price());
			} else if (Double.parseDouble(des) >= 10) {
				tv2.setVisibility(View.INVISIBLE);
				tv1.setVisibility(View.INVISIBLE);

			} else {
				tv2.setVisibility(View.VISIBLE);
				tv2.setText(item.getD_price_r()
						+ context.getResources().getString(R.string.discount));
				tv1.setVisibility(View.VISIBLE);
				tv1.getPaint().setFlags(tv1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				tv1.setText(context.getString(R.string.rmb)
						+ item.getM_price());
			}
		} else {
			tv2.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.VISIBLE);

			tv1.getPaint().setFlags(tv1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			tv1.setText(context.getString(R.string.rmb) + item.getM_price());
		}
	}
}
