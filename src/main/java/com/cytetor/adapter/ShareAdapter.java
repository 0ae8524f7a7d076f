/*
 * Lists share targets as icon-and-label cells built from two parallel arrays: five icons fixed in
 * code and labels read from resources in the constructor. Each cell's icon is tagged with its
 * position and uses one shared click listener. That listener posts the position as a string in a
 * Message with what 10000 to the supplied Handler.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;

public class ShareAdapter extends BaseAdapter {

	/**
	 * The order must match shareLabels, since getView indexes both arrays with the same position.
	 */
	private int[] iconResIds = {
			R.drawable.ic_share_wx_friend, R.drawable.ic_share_wx_zone, 
			R.drawable.ic_share_qq, R.drawable.ic_share_qzone,
			R.drawable.ic_share_weibo
	};
	private String[] shareLabels;
	private View.OnClickListener itemClickListener = new ShareClickListener();
	private Context context;
	Handler handler;
	
	public ShareAdapter(Context context, Handler mHandler){
		this.context = context;
		this.handler = mHandler; 
		shareLabels = new String[]{
				context.getResources().getString(R.string.share_to_wx_friend), 
				context.getResources().getString(R.string.share_to_wx_zone), 
				context.getResources().getString(R.string.share_to_qq_friend), 
				context.getResources().getString(R.string.share_to_qq_qzone), 
				context.getResources().getString(R.string.share_to_weibo)
		};
	}
	
	@Override
	public int getCount() {
		// The label count, five, decides how many cells appear, so iconResIds must be at least as
		// long.
		return shareLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if (convertView == null){
			holder = new ShareViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_share, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.shareTo = (TextView) convertView.findViewById(R.id.share_to);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(iconResIds[position]);
		holder.shareTo.setText(shareLabels[position]);
		// The tag is the only way the shared listener learns which cell was tapped.
		holder.icon.setTag(position);
		holder.icon.setOnClickListener(itemClickListener);
		return convertView;
	}
	
	private class ShareViewHolder{
		ImageView icon;
		TextView shareTo;
	}
	
	private class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Message message = new Message();
			message.what = 10000;
			// obj is the position as a String, for example "2" for the third cell, not an Integer.
			message.obj = v.getTag().toString();
			handler.sendMessage(message);
		}
		
	}

}
