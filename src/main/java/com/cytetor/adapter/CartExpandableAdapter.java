/*
 * Binds a two-level shopping cart list in which each group is a merchant and each child is one of
 * its goods. The constructor calls initStockStates, which fills two arrays saying whether each
 * item's minus and plus buttons are enabled, based on stock (getSpecNum) and chosen quantity
 * (getSum). notifyQuantityChanged later updates one cell of those arrays at a time. Listeners
 * built in getChildView and getGroupView capture row positions and call back into the adapter,
 * which changes the beans, redraws and sends message 10001 to the supplied handler. The clear
 * button for invalid goods sends 10000 instead. Check state is stored on the merchant and goods
 * beans, not in the adapter.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.fragment.CartFragment;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品适配器
 */
public class CartExpandableAdapter extends BaseExpandableListAdapter
		implements ExpandableListView.OnChildClickListener {

	private LayoutInflater inflater;
	/**
	 * Receives message 10001 after quantity or check changes and 10000 from the clear-invalid
	 * button; the listener classes also read it directly.
	 */
	Handler handler;
	Context context;
	/**
	 * Read directly by MerchantCheckListener; every group index used elsewhere in the adapter is a
	 * position in this list.
	 */
	List<MerchantBean> merchants;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Indexed [group][child] and built by initStockStates. A row stays null for a merchant that is
	 * null or has no goods. Both arrays must be rebuilt whenever group or child counts change,
	 * because getChildView indexes them directly.
	 */
	private boolean[][] minusEnabled;
	private boolean[][] plusEnabled;

	/**
	 * Reused between calls; getCheckedGoods clears and refills it, so a list returned earlier
	 * changes on the next call.
	 */
	private List<CartGoodsBean> checkedGoods;

	/**
	 * A single instance is shared by every invalid group header, since the click does not depend
	 * on position.
	 */
	private View.OnClickListener invalidClearListener = new InvalidClearListener(this);

	private View.OnClickListener goodsClickListener = new GoodsClickListener(this);

	/**
	 * constructor
	 * @param context context
	 * @param handler handler
	 * @param merchants merchants
	 */
	public CartExpandableAdapter(Context context, Handler handler,
			List<MerchantBean> merchants) {
		this.context = context;
		this.handler = handler;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.merchants = merchants;
		// Must run after merchants is assigned, because it sizes the state arrays from the list.
		initStockStates();
	}

	/**
	 * 计算按钮是否可点击状态
	 * @param amount 库存
	 * @param quantity 已选数量
	 * @param initial true 第一次初始, false 点击后
	 * @return 长度为2的数组, 0下标 false 减号按钮不可点击, true 可点击, 1下标 加号按钮, 同0下标
	 */
	private boolean[] calcButtonStates(int amount, int quantity,
									   boolean initial) {
		boolean[] result = new boolean[2];

		// Cases are tested in order. For example, stock 0 disables both buttons, and stock 1 with
		// quantity 1 disables both. Stock 5 with quantity 1 (or 0) enables only plus. Stock 5 with
		// quantity 5 enables only minus, and stock 5 with quantity 3 enables both.
		if (amount <= 0) {
			result[0] = false;
			result[1] = false;
		} else if (amount == quantity && quantity == 1) {
			result[0] = false;
			result[1] = false;
		} else if (quantity <= 1) {
			result[0] = false;
			result[1] = true;
		} else if (quantity >= amount) {
			// initial is true when called from initStockStates, so the cannot-buy-more string is
			// only passed to CommonUtils.runInBackground after a user click.
			if (!initial) {
				CommonUtils.runInBackground(context.getResources().getString(R.string.tip_cannot_buy_more), context);
			}
			result[0] = true;
			result[1] = false;
		} else {
			result[0] = true;
			result[1] = true;
		}

		return result;
	}

	/**
	 * 检查库存是否超过
	 * @param quantity 已选数量
	 * @param amount 库存
	 * @return true 超过库存, false 没有超过库存
	 */
	private boolean isOverStock(int quantity, int amount) {
		// Strictly greater, so a quantity equal to stock (5 of 5) is not over stock.
		if (quantity > amount) {
			return true;
		}

		return false;
	}

	/**
	 * 通知已选数量改变
	 * @param groupPosition 组下标
	 * @param childPosition 孩子下标
	 */
	final void notifyQuantityChanged(int groupPosition, int childPosition) {
		// Passes initial = false, so reaching the stock limit after a click triggers the
		// cannot-buy-more tip. Only this one cell of the state arrays is recomputed.
		boolean[] newBeans = this.calcButtonStates(getGoodsItem(groupPosition,
				childPosition).getSpecNum(), getGoodsItem(groupPosition,
				childPosition).getSum(), false);
		this.minusEnabled[groupPosition][childPosition] = newBeans[0];
		this.plusEnabled[groupPosition][childPosition] = newBeans[1];

		notifyDataSetChanged();

		// 通知重新计算总价
		Message msg = new Message();
		msg.what = 10001;
		// Quantity changes send obj false; the check-state paths send obj true with the same what
		// code.
		msg.obj = false;
		handler.sendMessage(msg);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.getGoodsItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public MerchantBean getMerchant(int groupPosition) {
		return this.merchants.get(groupPosition);
	}

	public CartGoodsBean getGoodsItem(int groupPosition,
			int childPosition) {
		return this.merchants.get(groupPosition).getGoods()
				.get(childPosition);
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final CartGoodsBean bean = this.getGoodsItem(groupPosition,
				childPosition);
		final GoodsViewHolder holder;
		// A recycled row already has its holder in the tag, so the findViewById lookups run only
		// once per inflated view.
		if (convertView == null) {
			holder = new GoodsViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_cart_good, null);

			holder.goodsIcon = (ImageView) convertView
					.findViewById(R.id.goods_icon);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.specName = (TextView) convertView
					.findViewById(R.id.spec_name);
			holder.salePrice = (TextView) convertView
					.findViewById(R.id.sale_price);
			holder.originalPrice = (TextView) convertView
					.findViewById(R.id.orgi_price);

			// Applied only when the view is first created, because the strike-through flag stays
			// on the recycled TextView's paint.
			holder.originalPrice.getPaint().setFlags(
					holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tipText = (TextView) convertView.findViewById(R.id.tips);
			holder.tipLayout = convertView.findViewById(R.id.tip_layout);
			holder.childDivider = convertView
					.findViewById(R.id.child_divider);
			holder.orderLayout = convertView.findViewById(R.id.gb_order_ll);
			holder.goodsCheckBox = (CheckBox) convertView
					.findViewById(R.id.cb_goods);
			holder.minusButton = (ImageView) convertView
					.findViewById(R.id.gborder_min_btn);
			holder.plusButton = (ImageView) convertView
					.findViewById(R.id.gborder_plus_btn);
			holder.minusLayout = convertView.findViewById(R.id.min_layout);
			holder.plusLayout = convertView.findViewById(R.id.plus_layout);
			holder.quantityEdit = (TextView) convertView
					.findViewById(R.id.gborder_sum_et);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);

			holder.bodyLayout = convertView.findViewById(R.id.body_layout);
			holder.iconOverlay = convertView
					.findViewById(R.id.goods_icon_overlay);
			holder.checkLayout = convertView.findViewById(R.id.check_layout);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		this.imageLoader.displayImage(
				CytetorApplication.resolveUrl(bean.getTopPic()),
				holder.goodsIcon, CytetorApplication.createBigImageOptions());

		holder.goodsName.setText(bean.getShopping_name());
		holder.specName.setText(bean.getProperty());
		holder.salePrice.setText(context.getResources().getString(R.string.rmb)
				+ bean.getD_price());
		holder.originalPrice.setText(context.getResources().getString(
				R.string.rmb)
				+ bean.getM_price());

		// 组内最后一个商品显示子项目分隔条
		if (childPosition == this.merchants.get(groupPosition).getGoods()
				.size() - 1) {
			// The last child of a group shows the group divider in place of the thin line between
			// goods.
			holder.childDivider.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.childDivider.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		holder.goodsCheckBox.setChecked(bean.isChecked());

		// Reads the precomputed arrays instead of recalculating, so these values are only as
		// current as the last initStockStates or notifyQuantityChanged.
		boolean minusClickable = this.minusEnabled[groupPosition][childPosition];
		holder.minusButton.setClickable(minusClickable);
		if (minusClickable) {
			holder.minusButton.setImageResource(R.drawable.ic_minus_enable);
		} else {
			holder.minusButton.setImageResource(R.drawable.ic_minus_disable);
		}

		boolean plusClickable = this.plusEnabled[groupPosition][childPosition];
		holder.plusButton.setClickable(plusClickable);
		if (plusClickable) {
			holder.plusButton.setImageResource(R.drawable.ic_plus_enable);
		} else {
			holder.plusButton.setImageResource(R.drawable.ic_plus_disable);
		}

		// Every property that differs between valid and invalid rows is set in both branches,
		// because a recycled view may come from either kind.
		if (this.getMerchant(groupPosition).isVaild()) {
			holder.goodsCheckBox.setVisibility(View.VISIBLE);
			holder.salePrice.setTextColor(context.getResources().getColor(
					R.color.red));
			holder.orderLayout.setVisibility(View.VISIBLE);
			holder.bodyLayout.setBackgroundResource(R.color.white);
			holder.iconOverlay.setVisibility(View.GONE);
			// Clears the body click wiring that an invalid row may have left on this recycled
			// view; valid rows open details from the text and icon views instead.
			holder.bodyLayout.setOnClickListener(null);
			holder.bodyLayout.setClickable(false);
			holder.bodyLayout.setTag(null);

			// When quantity exceeds stock, the bean itself is clamped. For example, a sum of 8
			// with stock 5 becomes 5, and the tip is formatted with 5.
			if (isOverStock(getGoodsItem(groupPosition, childPosition).getSum(),
					getGoodsItem(groupPosition, childPosition).getSpecNum())) {
				this.getGoodsItem(groupPosition, childPosition).setSum(
						this.getGoodsItem(groupPosition, childPosition)
								.getSpecNum());

				holder.tipLayout.setVisibility(View.VISIBLE);
				holder.tipText.setText(String.format(
						context.getResources().getString(
								R.string.tip_stock_enough),
						bean.getSpecNum() + ""));
			} else {
				holder.tipLayout.setVisibility(View.GONE);
			}

			holder.quantityEdit.setText(this.getGoodsItem(groupPosition,
					childPosition).getSum() + "");

			// Tags use the form "group,child", for example "1,3", which GoodsClickListener splits
			// to find the item.
			holder.goodsIcon.setTag(groupPosition + "," + childPosition);
			holder.goodsIcon
					.setOnClickListener(goodsClickListener);
			holder.goodsName.setTag(groupPosition + "," + childPosition);
			holder.goodsName
					.setOnClickListener(goodsClickListener);
			holder.specName.setTag(groupPosition + "," + childPosition);
			holder.specName
					.setOnClickListener(goodsClickListener);
			holder.salePrice.setTag(groupPosition + "," + childPosition);
			holder.salePrice
					.setOnClickListener(goodsClickListener);
			holder.originalPrice.setTag(groupPosition + "," + childPosition);
			holder.originalPrice
					.setOnClickListener(goodsClickListener);
		} else {
			holder.bodyLayout.setBackgroundResource(R.color.color_f1f1f1);
			// Invalid goods show a checkbox only while CartFragment.editMode is set.
			if (CartFragment.editMode) {
				holder.goodsCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.goodsCheckBox.setVisibility(View.GONE);
			}
			holder.salePrice.setTextColor(context.getResources().getColor(
					R.color.color_909090));
			holder.orderLayout.setVisibility(View.GONE);
			holder.tipLayout.setVisibility(View.GONE);

			holder.iconOverlay.setVisibility(View.VISIBLE);

			// For invalid goods the whole body opens the detail page, using the same tag format.
			holder.bodyLayout.setTag(groupPosition + "," + childPosition);
			holder.bodyLayout
					.setOnClickListener(goodsClickListener);
		}

		// New listeners are created on each bind so that they capture this row's current positions
		// rather than those of the view's earlier use.
		holder.minusLayout.setOnClickListener(new MinusClickListener(this, groupPosition, childPosition));

		holder.plusLayout.setOnClickListener(new PlusClickListener(this, groupPosition, childPosition, bean));

		holder.goodsCheckBox.setOnClickListener(new GoodsCheckListener(this, groupPosition, childPosition));

		holder.checkLayout.setOnClickListener(new GoodsCheckListener(this, groupPosition, childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the list, the merchant or its goods is null, so such a group shows no
		// children.
		if (this.merchants != null
				&& this.merchants.get(groupPosition) != null
				&& this.merchants.get(groupPosition).getGoods() != null) {
			return this.merchants.get(groupPosition).getGoods().size();
		}

		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.getMerchant(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.merchants.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final MerchantBean bean = this.getMerchant(groupPosition);
		final MerchantViewHolder holder;
		if (convertView == null) {
			holder = new MerchantViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_cart_merchant,
					null);
			holder.merchantName = (TextView) convertView
					.findViewById(R.id.merchant_name);
			holder.merchantIcon = (ImageView) convertView
					.findViewById(R.id.merchant_icon);
			holder.merchantCheckBox = (CheckBox) convertView
					.findViewById(R.id.cb_merchant);
			holder.clearButton = (Button) convertView
					.findViewById(R.id.clear);
			holder.merchantLine = convertView
					.findViewById(R.id.merchant_line);
			holder.bottomLine = convertView
					.findViewById(R.id.bootom_merchant_line);
			holder.checkLayout = convertView.findViewById(R.id.check_layout);
			convertView.setTag(holder);
		} else {
			holder = (MerchantViewHolder) convertView.getTag();
		}

		holder.merchantName.setText(bean.getMerchantName());
		holder.merchantCheckBox.setChecked(bean.isChecked());

		// An invalid group hides its checkbox and icon, shows the clear button, and replaces the
		// merchant name with the invalid-goods label.
		if (bean.isVaild()) {
			holder.merchantCheckBox.setVisibility(View.VISIBLE);
			holder.merchantIcon.setVisibility(View.VISIBLE);
			holder.clearButton.setVisibility(View.GONE);
			holder.merchantLine.setBackgroundColor(context.getResources()
					.getColor(R.color.red));
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.merchantCheckBox.setVisibility(View.GONE);
			holder.merchantIcon.setVisibility(View.GONE);
			holder.clearButton.setVisibility(View.VISIBLE);
			holder.clearButton.setOnClickListener(this.invalidClearListener);
			holder.merchantLine.setBackgroundColor(context.getResources()
					.getColor(R.color.color_a5a5a5));
			holder.merchantName.setText(context.getResources().getString(
					R.string.label_invalid_good));
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		// Listeners are recreated on each bind, for the same reason as the child rows, so they
		// capture the current group position.
		holder.merchantCheckBox
				.setOnClickListener(new MerchantCheckListener(this, groupPosition));

		holder.checkLayout.setOnClickListener(new MerchantCheckListener(this, groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 计算列表中每个项目的按钮状态
	 */
	public void initStockStates() {
		// Outer arrays match the merchant count; inner rows are created only for merchants that
		// have goods.
		this.minusEnabled = new boolean[this.merchants.size()][];
		this.plusEnabled = new boolean[this.merchants.size()][];

		for (int i = 0; i < this.merchants.size(); i++) {
			MerchantBean beans = this.merchants.get(i);
			if (beans != null && beans.getGoods() != null
					&& beans.getGoods().size() > 0) {
				minusEnabled[i] = new boolean[beans.getGoods().size()];
				plusEnabled[i] = new boolean[beans.getGoods().size()];

				for (int j = 0; j < beans.getGoods().size(); j++) {
					// Passes initial = true so no tip is shown while building the first states.
					boolean[] states = this.calcButtonStates((beans
							.getGoods().get(j)).getSpecNum(), (beans
							.getGoods().get(j)).getSum(), true);
					minusEnabled[i][j] = states[0];
					plusEnabled[i][j] = states[1];
				}
			}
		}
	}

	/**
	 * 修改跟随Goods数据
	 * @param merchants
	 *            商品列表
	 */
	public void setMerchants(List<MerchantBean> merchants) {
		this.merchants = merchants;
	}

	public void setAllChecked(boolean checked) {

		// Assumes every merchant has a non-null goods list; only getChildrenCount guards against
		// null.
		for (MerchantBean itemBean : merchants) {
			itemBean.setChecked(checked);

			for (CartGoodsBean cGoodsBean : itemBean.getGoods()) {
				cGoodsBean.setChecked(checked);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * get the selected items
	 * @return selected items
	 */
	public List<CartGoodsBean> getCheckedGoods() {
		if (this.checkedGoods == null) {
			this.checkedGoods = new ArrayList<CartGoodsBean>();
		}

		// Cleared and rebuilt on each call, in merchant order and then goods order.
		this.checkedGoods.clear();

		for (MerchantBean merchantBean : this.merchants) {
			for (CartGoodsBean bean : merchantBean.getGoods()) {
				if (bean.isChecked()) {
					this.checkedGoods.add(bean);
				}
			}
		}

		return this.checkedGoods;
	}

	/**
	 * Note the argument order: childPosition comes first here, unlike the other methods, which
	 * take groupPosition first.
	 */
	public void toggleGoodsChecked(int childPosition, int groupPosition) {
		this.getGoodsItem(groupPosition, childPosition).toggle();

		// if all the child items are selected, the parent item should be selected, too
		boolean allChecked = true;

		// The merchant becomes checked only if all its goods are checked after the toggle; with
		// zero goods the loop never runs and the merchant becomes checked.
		int count = getChildrenCount(groupPosition);
		for (int i = 0; i < count; i++) {
			if (!getGoodsItem(groupPosition, i).isChecked()) {
				allChecked = false;
				break;
			}
		}

		this.merchants.get(groupPosition).setChecked(allChecked);
		notifyDataSetChanged();

		// 通知重新计算总价
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = true;

		this.handler.sendMessage(msg);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returns true so the list treats the click as handled.
		ActivityLauncher.openGoodDetail(context, this.getGoodsItem(groupPosition, childPosition).getId());
		return true;
	}
}
