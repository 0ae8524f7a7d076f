/*
 * Binds GoodsBean items to list rows with a picture, rendered recommendation HTML, price, sold-out
 * overlay, promotion label and a favourite icon drawn from isWish. Tapping the icon sends a remove
 * request through CollectionHelper if the item is wished and an add request otherwise, logs an
 * analytics event on add, and spins the icon. When a request succeeds, its StatusListener flips
 * isWish on the item and refreshes the list so the icon redraws. Every outcome shows a resource
 * message through CommonUtils.runInBackground.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.topic.SuperiorProductsActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.view.CollectionAnimator;
import com.cytetor.lib.view.TextViewFixTouchConsume;
import com.cytetor.d.StringListListener;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CollectionHelper;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class SuperiorAdapter extends BaseListAdapter<GoodsBean> {

	/**
	 * Holds the most recently tapped row, or -1 before any tap. Each request's callback applies its
	 * result to the row it was created for.
	 */
	int selectedPosition = -1;
	Context context;
	/**
	 * Default callback instances; each request gets its own callback bound to the tapped row.
	 */
	StatusListener collectCallback = new SuperiorCollectCallback();
	/**
	 * Like collectCallback, it is built with position -1, so its onSuccess changes no item and
	 * only shows the message.
	 */
	StatusListener cancelCallback = new SuperiorCancelCallback();
	private ImageLoader imageLoader;
	
	public SuperiorAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		SuperiorViewHolder holder = null;
		if (convertView == null){
			holder = new SuperiorViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_superior, null);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			holder.recommend = (TextViewFixTouchConsume) convertView.findViewById(R.id.recommend);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.collection = (ImageView) convertView.findViewById(R.id.collection);
			holder.promotionMsg = (TextView) convertView.findViewById(R.id.textView_promotionMsg);
			holder.soldOutLayout = convertView.findViewById(R.id.sold_out_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			// Example: a 720 px screen minus 2 x 20 px of margin gives a 680 px square, shared by
			// the icon and the sold-out layer.
			int iconSize = (int) (CommonUtils.getScreenWidth(context) - 2 * context.getResources().getDimension(R.dimen.common_marging));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
			holder.soldOutLayout.setLayoutParams(params);
			holder.icon.setPadding(2, 2, 2, 0);
			holder.icon.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (SuperiorViewHolder) convertView.getTag();
		}
		GoodsBean item = getItem(position);
		if (item == null){
			// A null item returns the recycled row exactly as it was last bound.
			return convertView;
		}
		imageLoader.displayImage(CytetorApplication.resolveUrl(item.getTopPic()),holder.icon,CytetorApplication.createBigImageOptions());
		
		holder.productName.setText(item.getShopping_name());
		// If link preprocessing or span binding throws, the raw recommendation is rendered as HTML
		// without link handling.
		try {
			String sourceText = CommonUtils.replaceLinkData(item.getRecommend());
			holder.recommend.setText(Html.fromHtml(sourceText));
			CommonUtils.bindUrlSpans(holder.recommend, new SuperiorUrlListener());
		} catch (Exception e) {
			holder.recommend.setText(Html.fromHtml(item.getRecommend()));
		}
		holder.price.setText(context.getResources().getString(R.string.rmb) + item.getD_price());
		//处理已抢光
		if (item.getSoldOut() == 1){
			holder.soldOutLayout.setVisibility(View.VISIBLE);
		} else {
			holder.soldOutLayout.setVisibility(View.GONE);
		}
		if (!item.isOperatorGood()) {
			holder.promotionMsg.setVisibility(View.VISIBLE);
			holder.promotionMsg.setText(context.getResources().getString(R.string.label_temai));
		} else {
			holder.promotionMsg.setVisibility(View.GONE);
		}
		// The icon follows isWish, which only the success callbacks flip, so it changes only after
		// a request succeeds.
		if (item.isWish()) {
			holder.collection.setImageResource(R.drawable.ic_list_collectioned);
		} else {
			holder.collection.setImageResource(R.drawable.ic_list_uncollection);
		}
		
		holder.collection.setTag(position);
		// A new listener on each bind captures this row's position, since the view may be recycled
		// for another row.
		holder.collection.setOnClickListener(new SuperiorCollectClickListener(position));
		
		return convertView;
	}
	
	private class SuperiorViewHolder{
		TextView productName;
		TextViewFixTouchConsume recommend;
		TextView price;
		TextView promotionMsg;
		ImageView icon;
		ImageView collection;
		View soldOutLayout;
	}
	
	private class SuperiorUrlListener implements StringListListener{

		@Override
		public void onStringList(LinkedList<String> stringList, String text) {
			ActivityLauncher.openWebView(context, context.getResources().getString(R.string.title_webview_recommend), text);
		}
		
	}
	
	private class SuperiorCollectClickListener implements View.OnClickListener {
		
		private final int position;
		
		SuperiorCollectClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Recorded as the most recently tapped row; the callback carries its own position.
			selectedPosition = position;
			// A null item ends the tap before any request or animation.
			GoodsBean item = getItem(selectedPosition);
			if (item == null){
				return;
			}
			// A wished item is removed; otherwise it is added, with the event name chosen by
			// whether the context is a SuperiorProductsActivity.
			if (item.isWish()) {						
				CollectionHelper.deleteCollection(context, item.getId(), item.getType(), new SuperiorCancelCallback(position));	
			} else {					
				if(context instanceof SuperiorProductsActivity){
					MobclickAgent.onEvent(context, "best_collection");
				}else {
					MobclickAgent.onEvent(context, "new_collection");
				}
				// The current time in milliseconds goes with the request, and a non-empty brand id
				// is also collected with no callback.
				CollectionHelper.addCollectionByType(context, item.getId(), item.getType(), System.currentTimeMillis(), new SuperiorCollectCallback(position));
				if(!CommonUtils.isEmpty(item.getBrand_id())){
					CollectionHelper.addItemCollection(context, item.getBrand_id(), System.currentTimeMillis(), null);
				}
			}	
			// The spin runs for both add and remove, whatever the request's outcome.
			CollectionAnimator.rotate(v, 0, 360);
		}
		
	}
	
	private class SuperiorCollectCallback implements StatusListener{

		private final int position;

		SuperiorCollectCallback() {
			// -1 marks a callback that has no row to update.
			this(-1);
		}

		SuperiorCollectCallback(int position) {
			this.position = position;
		}

		@Override
		public void onSuccess() {
			// Position -1, or one at or past the current count, skips the item update, for example
			// if the list shrank before the reply.
			if (position != -1 && position < SuperiorAdapter.this.getCount()){
				getItem(position).setWish(true);
				SuperiorAdapter.this.notifyDataSetChanged();
			}
			// The message shows whether or not a row was updated.
			CommonUtils.runInBackground(context.getResources().getString(R.string.coll_success), context);
		}

		@Override
		public void onNoNetwork() {
			// Failures leave isWish untouched, so the icon keeps its old state.
			CommonUtils.runInBackground(context.getResources().getString(R.string.coll_failure_noNet), context);
		}

		@Override
		public void onFailure() {
			CommonUtils.runInBackground(context.getResources().getString(R.string.coll_failure), context);
		}
		
	}
	
	private class SuperiorCancelCallback implements StatusListener{

		private final int position;

		SuperiorCancelCallback() {
			this(-1);
		}

		SuperiorCancelCallback(int position) {
			this.position = position;
		}

		@Override
		public void onSuccess() {
			// Mirrors the collect callback, clearing isWish on a valid row and then refreshing.
			if (position != -1 && position < SuperiorAdapter.this.getCount()){
				getItem(position).setWish(false);
				SuperiorAdapter.this.notifyDataSetChanged();
			}
			CommonUtils.runInBackground(context.getResources().getString(R.string.delcoll_success), context);
		}

		@Override
		public void onNoNetwork() {
			// As with collecting, neither failure path changes any item.
			CommonUtils.runInBackground(context.getResources().getString(R.string.delcoll_failure_noNet), context);
		}

		@Override
		public void onFailure() {
			CommonUtils.runInBackground(context.getResources().getString(R.string.delcoll_failure), context);
		}
		
	}

}
