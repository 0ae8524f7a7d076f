/*
 * Pop-up for choosing one property per specification of a product, plus a quantity, before
 * confirming. initPopWindow must run before setGoodsInfo, which reads its views. setGoodsInfo
 * takes the specifications from the goods on first use, preselects single-choice ones, builds one
 * MultipleTextView per specification and sets up the quantity buttons. requestStockInfo sends the
 * current selection to the server, and refreshPriceAndStock redraws prices, stock, property states
 * and quantity. Confirm checks the network, stock, every specification and the quantity, then
 * passes ids, text and count to CallbackDispatcher.
 */
package com.cytetor.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cytetor.R;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.PropertiyBean;
import com.cytetor.bean.SpecificationBean;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.lib.view.BasePopWindow;
import com.cytetor.lib.view.MultipleTextItemListener;
import com.cytetor.lib.view.MultipleTextView;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificationSelectPopWindow extends BasePopWindow implements View.OnClickListener {

	private LinearLayout propertyLayout;
	private TextView sumText, salePriceText, origPriceText, stockText, limitText;
	private ImageView minButton, plusButton;
	private Button confirmButton;
	private View contentView;

	GoodsBean goodsBean;
	List<SpecificationBean> specifications;
	/**
	 * One entry per specification: the index of the chosen property, or -1 while none is chosen.
	 * initSelection sizes and fills it.
	 */
	int[] selectedIndexes;
	/**
	 * Kept in the same order as specifications, which refreshPriceAndStock relies on to pair them
	 * by index.
	 */
	List<MultipleTextView> propertyViews = new ArrayList<MultipleTextView>();

	/**
	 * Quantity shown in sumText; it starts at 1 and is clamped to the stock.
	 */
	private int count = 1;
	/**
	 * Both stay at Integer.MAX_VALUE until updateButtons reads them from the goods; purchaseLimit
	 * is only overwritten for goods with a limit.
	 */
	private int stockLimit = Integer.MAX_VALUE, purchaseLimit = Integer.MAX_VALUE;
	private String priceRange;
	/**
	 * True only after a minus or plus press. It gates the cannot-buy-more tip in updateButtons, so
	 * clamps done by code show no tip.
	 */
	private boolean userChangedCount = false;

	String selectedPropertyIds = "";	// 状态为2的属性id集合, 形式:1,2,3,
	private ResultCallback requestCallback = new PropertyDataCallback(this);

	private MultipleTextItemListener itemClickListener = new WheelChangeListener(this);

	private RequestQueue requestQueue;

	public SpecificationSelectPopWindow(Context context, RequestQueue requestQueue) {
		super(context);
		this.requestQueue = requestQueue;
	}

	/**
	 * 初始化规格属性视图
	 */
	private void init() {
		if (specifications == null || specifications.size() <= 0) {
			return;
		}
		// Old rows are removed first, so repeated setGoodsInfo calls rebuild the list instead of
		// stacking rows.
		propertyLayout.removeAllViews();
		propertyViews.clear();
		// 显示各规格的属性
		int index = 0;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (SpecificationBean specification : specifications) {
			View view = inflater.inflate(R.layout.layout_good_properties, null);
			TextView specificationName = (TextView) view.findViewById(R.id.property_name);
			specificationName.setText(specification.getSpecificationName());
			MultipleTextView parameterGV = (MultipleTextView) view.findViewById(R.id.parameter_gv);
			// The index equals this specification's position in specifications and propertyViews.
			parameterGV.setIndex(index);
			parameterGV.setOnMultipleTVItemClickListener(itemClickListener);
			parameterGV.setTextViews(specification.getPropertys());
			propertyViews.add(parameterGV);
			propertyLayout.addView(view);
			index++;
		}
	}

	final void refreshPriceAndStock() {
		boolean isPriceRange = true;
		// A -1, meaning a specification with no choice, selects the stored priceRange. With every
		// specification chosen, or with none at all, the goods' current price range is shown.
		for (int i : selectedIndexes) {
			if (i == -1) {
				isPriceRange = false;
				break;
			}
		}
		if (isPriceRange) {
			salePriceText.setText(goodsBean.getPrice_range());
		} else {
			salePriceText.setText(priceRange);
		}
		if (!CommonUtils.isEmpty(goodsBean.getM_price())) {
			// The original price string is parsed and shown with two decimals, e.g. "12.5" becomes
			// 12.50 after the currency prefix.
			origPriceText.setText(getResources().getString(R.string.rmb) + String.format("%1$.2f", Double.parseDouble(goodsBean.getM_price())));
		}
		stockText.setText(String.format(getResources().getString(R.string.detail_inventory), goodsBean.getStock()));
		// 刷新属性button
		if (propertyViews != null && propertyViews.size() > 0) {
			int index = 0;
			for (MultipleTextView multipleTextView : propertyViews) {
				// Pairs each view with its specification by position.
				multipleTextView.refreshItemStates(specifications.get(index).getPropertys());
				index++;
			}
		}
		// 刷新数量
		if(goodsBean.getStock()<=0){
			count = 0;
		}else if (count > goodsBean.getStock()) {
			count = goodsBean.getStock();
		} else if (count == 0) {
			count = 1;
		}
		sumText.setText(count + "");
		// Cleared because this change comes from code, not from a press.
		userChangedCount = false;
		// 刷新数量button
		updateButtons();
	}

	final void requestStockInfo() {
		boolean propertiesSelected = false;
		boolean propertiesAllSelected = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", goodsBean.getId());
		String spec_id = "";
		int index = 0;
		// Builds one id per specification in order, with 0 for an unselected one. For example,
		// chosen ids 17 and 42 around an unselected middle specification give 17,0,42 once the
		// trailing comma is cut.
		for (Integer i : selectedIndexes) {
			if (i != -1) {
				propertiesSelected = true;
				spec_id += specifications.get(index).getPropertys().get(i).getId() + ",";
			} else {
				propertiesAllSelected = false;
				spec_id += "0,";
			}
			index++;
		}
		if (spec_id.endsWith(",")) {
			spec_id = spec_id.substring(0, spec_id.length() - 1);
		}
		String url = null;
		// With no choice at all, the total stock is queried without spec_id. A full selection and
		// a partial one go to different URLs, both with spec_id.
		if (!propertiesSelected) {
			url = Constant.totalStockNumUrl;
		} else {
			params.put("spec_id", spec_id);
			if (propertiesAllSelected) {
				url = Constant.productSpecUrl;
			} else {
				url = Constant.productSpecnUrl;
			}
		}
		// The response goes to requestCallback, a PropertyDataCallback created with this window.
		requestQueue.add(ApiClient.getInstance().createRequestWithCallback(url, params, requestCallback));
	}

	/**
	 * 初始化选中状态, 0表示第一个选中.
	 */
	private void initSelection() {
		selectedIndexes = new int[specifications.size()];
		// A specification is preselected only when it has exactly one property whose status is not
		// 2; that property is set to status 1 and index 0 is recorded. Every other specification
		// starts at -1.
		for (int i = 0; i < selectedIndexes.length; i++) {
			if (specifications.get(i) != null && specifications.get(i).getPropertys() != null
					&& specifications.get(i).getPropertys().size() == 1 && specifications.get(i).getPropertys().get(0).getStatus() != 2) {
				specifications.get(i).getPropertys().get(0).setStatus(1);
				selectedIndexes[i] = 0;
			} else {
				selectedIndexes[i] = -1;
			}
		}
	}

	private void updateButtons() {
		if (goodsBean != null) {
			// Stock is re-read on each call, so the limits follow the latest goods data; the lines
			// below require goodsBean to be set.
			stockLimit = goodsBean.getStock();
		}
		if (goodsBean.isLimit()) {
			purchaseLimit = goodsBean.getLimitCount();
		}
		// The first matching case wins. Stock 0, or a count of 1 against a stock or purchase limit
		// of 1, disables both buttons; otherwise a count of 1 disables only minus. Example: stock
		// 5, limit 3, count 3 skips the stock case because 3 < 5, and the purchase-limit case
		// disables plus.
		if (stockLimit <= 0) {
			minButton.setClickable(false);
			minButton.setImageResource(R.drawable.ic_minus_disable);
			plusButton.setClickable(false);
			plusButton.setImageResource(R.drawable.ic_plus_disable);
		} else if (stockLimit == count && count == 1) {
			minButton.setClickable(false);
			minButton.setImageResource(R.drawable.ic_minus_disable);
			plusButton.setClickable(false);
			plusButton.setImageResource(R.drawable.ic_plus_disable);
		} else if (purchaseLimit == count && count == 1) {
			minButton.setClickable(false);
			minButton.setImageResource(R.drawable.ic_minus_disable);
			plusButton.setClickable(false);
			plusButton.setImageResource(R.drawable.ic_plus_disable);
		} else if (count <= 1) {
			minButton.setClickable(false);
			minButton.setImageResource(R.drawable.ic_minus_disable);
			plusButton.setClickable(true);
			plusButton.setImageResource(R.drawable.ic_plus_enable);
		} else if (count >= stockLimit) {
			plusButton.setClickable(false);
			plusButton.setImageResource(R.drawable.ic_plus_disable);
			minButton.setClickable(true);
			minButton.setImageResource(R.drawable.ic_minus_enable);
			// Only a user press that reaches the stock shows the tip.
			if (userChangedCount) {
				CommonUtils.runInBackground(context.getResources().getString(R.string.tip_cannot_buy_more), context);
			}
		} else if (count >= purchaseLimit) {
			plusButton.setClickable(false);
			plusButton.setImageResource(R.drawable.ic_plus_disable);
			minButton.setClickable(true);
			minButton.setImageResource(R.drawable.ic_minus_enable);
		} else {
			minButton.setClickable(true);
			minButton.setImageResource(R.drawable.ic_minus_enable);
			plusButton.setClickable(true);
			plusButton.setImageResource(R.drawable.ic_plus_enable);
		}
	}

	@Override
	public void initPopWindow() {
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_specification, null);
		contentView.setFocusable(false);
		// The PopupWindow is created only when none exists yet.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);

			popupWindow.setWidth(CommonUtils.getScreenWidth(context));
			// Two thirds of the screen height, e.g. 1920 pixels gives 1280.
			popupWindow.setHeight((CommonUtils.getScreenHeight(context)) * 2 / 3);
		}

		propertyLayout = (LinearLayout) contentView.findViewById(R.id.property_layout);

		minButton = (ImageView) contentView.findViewById(R.id.min_btn);
		contentView.findViewById(R.id.min_layout).setOnClickListener(this);
		plusButton = (ImageView) contentView.findViewById(R.id.plus_btn);
		contentView.findViewById(R.id.plus_layout).setOnClickListener(this);

		sumText = (TextView) contentView.findViewById(R.id.sum_tv);
		salePriceText = (TextView) contentView.findViewById(R.id.sale_price);
		origPriceText = (TextView) contentView.findViewById(R.id.orig_price);
		// Adds the strike-through flag to the original price while keeping the paint's other
		// flags.
		origPriceText.getPaint().setFlags(origPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		stockText = (TextView) contentView.findViewById(R.id.stock_tv);
		limitText = (TextView) contentView.findViewById(R.id.limit_tv);

		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);

		// contentView and the close view have no case of their own in onClick, so a click on
		// either falls to the default case and dismisses.
		contentView.setOnClickListener(this);
		contentView.findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void initHandler() {
		handler = new SpecificationSelectHandler(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.min_layout:
			// Minus never takes the count below 1.
			if (count > 1) {
				count--;
				sumText.setText(count + "");
				userChangedCount = true;
				updateButtons();
			}
			break;
		case R.id.plus_layout:
			// Plus stops at the stock and, for limited goods, at the limit count: stock 10 with
			// limit 2 stops at 2.
			if (count < goodsBean.getStock() && (goodsBean.isLimit() == false || count < goodsBean.getLimitCount())) {
				count++;
				sumText.setText(count + "");
				userChangedCount = true;
				updateButtons();
			}
			break;
		case R.id.confirm:
			if (!CommonUtils.isNetworkConnected(context)) {
				CommonUtils.runInBackground(context.getString(R.string.tip_no_network), context);
				return;
			} else {
				if (goodsBean.getStock() == 0) {
					CommonUtils.runInBackground("库存不足哦~", context);
					return;
				}
				String propertys = "";
				// This local shadows the field of the same name, which keeps the value set by
				// setGoodsInfo.
				String selectedPropertyIds = "";
				String lacks = "";
				if (specifications != null) {
					// Each chosen property adds name:value text and its id, and each unselected
					// specification's name goes to lacks. The separator is skipped after the last
					// index, so a trailing comma can remain only when the last specification is
					// unselected, and then the lacks check returns first.
					for (int i = 0; i < selectedIndexes.length; i++) {
						if (selectedIndexes[i] == -1) {
							lacks = lacks + specifications.get(i).getSpecificationName() + ",";
							continue;
						}

						propertys = propertys + specifications.get(i).getSpecificationName() + ":" + specifications.get(i).getPropertys().get(selectedIndexes[i]).getPropertyName();
						selectedPropertyIds = selectedPropertyIds + specifications.get(i).getPropertys().get(selectedIndexes[i]).getId();
						if (i != selectedIndexes.length - 1) {
							propertys += ",";
							selectedPropertyIds += ",";
						}
					}
				}
				if (!CommonUtils.isEmpty(lacks) && lacks.endsWith(",")) {
					CommonUtils.runInBackground("请选择 \"" + lacks.substring(0, lacks.length() - 1) + "\"", context);
					return;
				}
				// The quantity is read back from sumText, so a displayed 0 blocks confirming.
				if (sumText.getText().toString().trim().equals("0")) {
					CommonUtils.runInBackground("至少购买一件商品~", context);
					return;
				}
				// Passes the ids, the name:value text and the parsed quantity to
				// CallbackDispatcher.
				CallbackDispatcher.getInstance().dispatchValue(selectedPropertyIds, propertys, Integer.parseInt(sumText.getText().toString().trim()));
			}
			break;
		default:
			dismiss();
			break;
		}
	}

	/**
	 * Must follow initPopWindow, because it reads contentView and the text views.
	 */
	public void setGoodsInfo(GoodsBean goodsBean) {
		this.goodsBean = goodsBean;
		if (this.goodsBean != null) {
			TextView goodName = (TextView) contentView.findViewById(R.id.good_name);
			goodName.setText(this.goodsBean.getShopping_name());
			salePriceText.setText(this.goodsBean.getPrice_range());
			origPriceText.setText(getResources().getString(R.string.rmb) + this.goodsBean.getM_price());
			stockText.setText(String.format(getResources().getString(R.string.detail_inventory), this.goodsBean.getStock()));
			// A displayed quantity above the new stock is lowered to the stock.
			if (!CommonUtils.isEmpty(sumText.getText().toString())) {
				if (Integer.parseInt(sumText.getText().toString()) > goodsBean.getStock()) {
					count = goodsBean.getStock();
					sumText.setText("" + count);
				}
			}
			if (goodsBean.isLimit()) {
				limitText.setVisibility(View.VISIBLE);
				limitText.setText(String.format(getResources().getString(R.string.detail_limit), this.goodsBean.getLimitCount()));
			}
			// 初始化规格
			if (specifications == null || specifications.size() <= 0) {
				// Specifications are taken from the goods only while none are held, so later calls
				// keep the earlier selection and only rebuild the views.
				specifications = goodsBean.getSpecis();
				// This is the price range refreshPriceAndStock shows while any specification is
				// unchosen.
				priceRange = this.goodsBean.getPrice_range();
				if (specifications != null) {
	    			for (SpecificationBean specification : specifications) {
	    				if (specification == null || specification.getPropertys() == null || specification.getPropertys().size() <= 0) {
	    					continue;
	    				}
	    				for (PropertiyBean property : specification.getPropertys()) {
	    					if (property == null) {
	    						continue;
	    					}
	    					if (property.getStatus() == 2) {
	        					selectedPropertyIds = selectedPropertyIds + property.getId() + ",";
	    					}
	    				}
	    			}
					initSelection();
				}
			}
			if (specifications != null && specifications.size() > 0) {
				init();
				// Cleared before updateButtons so this setup shows no tip.
				userChangedCount = false;
				updateButtons();
			}
		}
	}

	/**
	 * Shows the pop-up for the add-to-cart and buy-now buttons of the detail screen.
	 */
	public void showAddCart() {
		show();
	}

	/**
	 * Shows the pop-up, as showAddCart does, for the older detail screen.
	 */
	public void showPopup() {
		show();
	}

	public void setStockNum(int stockNum) {
		// stockText exists only after initPopWindow.
		if (stockText != null) {
			stockText.setText(String.format(getResources().getString(R.string.detail_inventory), stockNum));
		}
	}
}
