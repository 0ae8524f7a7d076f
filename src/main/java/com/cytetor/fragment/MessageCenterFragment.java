/*
 * Lists the signed-in user's stored push messages in a ListView, or shows an empty-state panel
 * when there are none. onCreateView inflates and caches the root view. onViewCreated binds the
 * widgets and the adapter; if the network is connected it calls onRetry, which reads messages from
 * the local database and turns them into beans for the adapter, and otherwise it shows the
 * no-network state. Row taps go to MessageItemClickListener, which reads the adapter field, so the
 * adapter must exist before any tap.
 */
package com.cytetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.adapter.MessageCenterAdapter;
import com.cytetor.bean.pushmsg.MessageCenterBean;
import com.cytetor.bean.pushmsg.PushMessage;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFragment extends LoadStateFragment {

	private View rootView;
	private ListView listView;
	/**
	 * Package-visible so MessageItemClickListener can look up the tapped bean.
	 */
	MessageCenterAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
	private View emptyView;
	private ImageView emptyIcon;
	private TextView emptyTip;
	private Button emptyButton;

    @Override
	protected void onRetry() {
		// Uses listView, emptyView and adapter, which are set in onViewCreated, so this must not
		// run before that method.
		List<PushMessage> msgList = DatabaseManager.getInstance().getMessagesByUid(LoginSession.getUid(getActivity()));
		List<MessageCenterBean> beanList = new ArrayList<MessageCenterBean>();
		for (PushMessage msg : msgList) {
			String jsonString = msg.getBody();
			MessageCenterBean bean = new MessageCenterBean();
			JSONObject json = null;
			try {
				json = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A body that is not valid JSON leaves json null, so the message is still added as a
			// bean with no fields set.
			if (json != null) {

				// Type 4 carries the logistics and express company ids, and type 5 carries a
				// sub-order id. Any other type is added as an unfilled bean. If a JSON key is
				// missing, the fields set before it stay and the rest keep their defaults.
				if (msg.getType() == 4) {
					try {
						bean.setType(4);
						bean.setCopy(msg.getCopy());
						bean.setTypeTitle(msg.getType_name());
						bean.setUnread(msg.getUnread());
						bean.setTime(msg.getTime());
						bean.setMsgId(msg.getMsgId());
						bean.setUid(msg.getUid());
						bean.setLogisticsNo(json.getString("logistics"));
						bean.setExpressCompanyId(json.getString("expresscompanyid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (msg.getType() == 5) {
					try {
						bean.setType(5);
						bean.setCopy(msg.getCopy());
						bean.setTypeTitle(msg.getType_name());
						bean.setUnread(msg.getUnread());
						bean.setTime(msg.getTime());
						bean.setMsgId(msg.getMsgId());
						bean.setUid(msg.getUid());
						bean.setSubOrderId(json.getString("sub_order_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			beanList.add(bean);
		}

		if (beanList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			adapter.setData(beanList);
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Loading is started by hand in onViewCreated instead of when the fragment attaches.
		setLoadOnAttach(false);
		// The root view is kept across calls, so a recreated view reuses the same inflated layout.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.fragment_msg_center, null);
		}
		return setContentView(rootView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listView = (ListView) rootView.findViewById(R.id.lv_msgList);
		emptyView = (View) rootView.findViewById(R.id.msg_empty);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
		emptyTip = (TextView) emptyView.findViewById(R.id.empty_tip);
		emptyButton = (Button) emptyView.findViewById(R.id.empty_btn);
		emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.message_center_empty));
		emptyTip.setText("暂时还没有消息哦~");
		emptyButton.setVisibility(View.GONE);
		adapter = new MessageCenterAdapter(getActivity());
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(itemClickListener);
		if (CommonUtils.isNetworkConnected(getActivity())) {
			onRetry();
			showContent();
		} else {
			showNoNetwork();
		}
	}

	@Override
	protected boolean needsLoad() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("messageCenterFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("messageCenterFragment");
	}

}
