/*
 * Binds message-center entries to rows that show an indicator icon, the type title, a formatted
 * time and the copy text. Rows are inflated with View.inflate, and their views are cached in a
 * MessageCenterHolder tag.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.pushmsg.MessageCenterBean;
import com.cytetor.util.CommonUtils;

public class MessageCenterAdapter extends BaseListAdapter<MessageCenterBean> {
	private Context context;

	public MessageCenterAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageCenterHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_message_center, null);
			holder = new MessageCenterHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_unread);
			holder.titleName = (TextView) convertView.findViewById(R.id.tv_title_name);
			holder.titleTime = (TextView) convertView.findViewById(R.id.tv_title_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (MessageCenterHolder) convertView.getTag();
		}
		// getItem must return a non-null bean here, since its fields are read without a check.
		MessageCenterBean bean = getItem(position);

		// The iv_unread icon shows only when getUnread() returns 0; any other value hides it.
		if (bean.getUnread() == 0) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		holder.titleName.setText(bean.getTypeTitle());
		holder.titleTime.setText(CommonUtils.formatTimestamp(bean.getTime()));
		holder.content.setText(bean.getCopy());

		return convertView;
	}

}
