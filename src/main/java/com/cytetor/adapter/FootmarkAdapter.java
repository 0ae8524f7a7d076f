/*
 * Binds browsing-history records to rows. Each FootmarkBean's content is parsed into a GoodsBean
 * for the name, prices and picture, and its time is shown relative to now through
 * DateUtils.getTimeAgo. The picture comes from a file in the footmark directory named by the goods
 * id, not from the network.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.api.CollectionParser;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.FootmarkBean;
import com.cytetor.bean.GoodsBean;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.DateUtils;
import com.cytetor.util.StorageUtils2;

public class FootmarkAdapter extends BaseListAdapter<FootmarkBean> {
	private Context context;

	public FootmarkAdapter(Context context){
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FootmarkHolder holder;
		if (convertView == null) {
			holder = new FootmarkHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_footmark, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.origPrice = (TextView) convertView.findViewById(R.id.orig_price);
			holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (FootmarkHolder) convertView.getTag();
		}

		FootmarkBean item = getItem(position);
		if (item != null){
			// When content is empty or cannot be parsed into goods, no view is touched, so a
			// recycled row keeps the previous item's text and image.
			if(!CommonUtils.isEmpty(item.getContent())){
				GoodsBean bean = CollectionParser.parseGoods(item.getContent());
				if(bean != null){
					holder.name.setText(bean.getShopping_name());
					holder.origPrice.setText("￥" + bean.getM_price());
					holder.salePrice.setText("￥" + bean.getD_price());
					// Strike-through is added to the paint's existing flags; applying it again on
					// reuse has no further effect.
					holder.origPrice.getPaint().setFlags(holder.origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.time.setText(DateUtils.getTimeAgo(item.getTime()));
					// The small default image is shown when no SD card is mounted, or when no
					// bitmap loads from the footmark directory path plus "/" plus the goods id.
					if(StorageUtils2.isSdCardMounted()){
						Bitmap bitmap = StorageUtils2.loadBitmap(CytetorApplication.getFootmarkDirPath() + "/" + bean.getId());
						if(bitmap != null){
							holder.icon.setImageBitmap(bitmap);
						}else{
							holder.icon.setImageResource(R.drawable.ic_default_small);
						}
					}else{
						holder.icon.setImageResource(R.drawable.ic_default_small);
					}
				}
			}
		}

		return convertView;
	}

}
