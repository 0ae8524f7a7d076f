/*
 * Binds GoodsBean items to list rows. Each new row is inflated once and its child views are cached
 * in a holder stored as the row's tag. The image and sold-out layers are sized once as a square
 * whose side is the screen width minus two margins. On each bind the top picture loads through
 * ImageLoader and the recommendation HTML is rendered with its links routed to an in-app web view.
 * Price, view count, the sold-out overlay and the promotion label are then set from the item that
 * getItem returns.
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
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.view.TextViewFixTouchConsume;
import com.cytetor.d.StringListListener;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class RecommendAdapter extends BaseListAdapter<GoodsBean>{

	Context context;
	private ImageLoader imageLoader;
	
	public RecommendAdapter(Context context){
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		if (convertView == null){
			holder = new RecommendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommend, null);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			holder.recommend = (TextViewFixTouchConsume) convertView.findViewById(R.id.recommend);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.soldOutLayout = convertView.findViewById(R.id.sold_out_layout);
			holder.seeView = (TextView) convertView.findViewById(R.id.see);
			holder.promotionMsg = (TextView) convertView.findViewById(R.id.textView_promotionMsg);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			// Example: a 1080 px screen and a 16 px margin give a 1048 px square, shared by the
			// icon and the sold-out layer.
			int iconSize = (int) (CommonUtils.getScreenWidth(context) - 2 * context.getResources().getDimension(R.dimen.common_marging));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
			holder.soldOutLayout.setLayoutParams(params);
			holder.icon.setPadding(2, 2, 2, 0);
			holder.icon.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the view lookups are not repeated.
			holder = (RecommendViewHolder) convertView.getTag();
		}
		GoodsBean item = getItem(position);
		// A null item leaves the recycled row showing whatever it last displayed.
		if (item != null){
			imageLoader.displayImage(CytetorApplication.resolveUrl(item.getTopPic()),holder.icon, CytetorApplication.createBigImageOptions());
			holder.productName.setText(item.getShopping_name());
			// If link preprocessing or span binding throws, the raw recommendation is shown as
			// HTML without the link handling.
			try {
				String sourceText = CommonUtils.replaceLinkData(item.getRecommend());
				holder.recommend.setText(Html.fromHtml(sourceText));
				CommonUtils.bindUrlSpans(holder.recommend, new RecommendUrlListener());
			} catch (Exception e) {
				holder.recommend.setText(Html.fromHtml(item.getRecommend()));
			}
			holder.price.setText(context.getResources().getString(R.string.rmb) + item.getD_price());
			//处理看过的浏览量
			holder.seeView.setText(CommonUtils.formatCount(item.getPv()));
			//处理已抢光
			if (item.getSoldOut() == 1){
				holder.soldOutLayout.setVisibility(View.VISIBLE);
			} else {
				holder.soldOutLayout.setVisibility(View.GONE);
			}
			// Both branches set visibility, since a recycled row keeps the previous item's overlay
			// and label.
			if (!item.isOperatorGood()) {
				holder.promotionMsg.setVisibility(View.VISIBLE);
				holder.promotionMsg.setText(context.getResources().getString(R.string.label_temai));
			} else {
				holder.promotionMsg.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private class RecommendViewHolder{
		TextView productName;
		TextViewFixTouchConsume recommend;
		TextView price;
		TextView seeView;
		TextView promotionMsg;
		ImageView icon;
		View soldOutLayout;
	}
	
	private class RecommendUrlListener implements StringListListener{

		@Override
		public void onStringList(LinkedList<String> stringList, String text) {
			// The clicked link text is opened as the web view's URL, and the parsed string list is
			// ignored.
			ActivityLauncher.openWebView(context, context.getResources().getString(R.string.title_webview_recommend), text);
		}
		
	}

}
