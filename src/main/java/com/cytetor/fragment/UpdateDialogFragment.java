/*
 * Shows a new-version dialog built from an UpgradeMsg passed under "data". A forced update shows a
 * single button and cannot be dismissed with back or an outside touch; after it starts the
 * download, every activity is closed. An optional update offers a wait button and an update-now
 * button. Either update button starts UpdateService with the download URL and version name, shows
 * a downloading notice and dismisses the dialog.
 */
package com.cytetor.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.update.protocol.UpgradeMsg;
import com.cytetor.service.UpdateService;
import com.cytetor.util.CommonUtils;

public class UpdateDialogFragment extends TimedDialogFragment implements View.OnClickListener {
	private TextView updateMsgView;
	private UpgradeMsg upgradeInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If this is null, createContentView attaches no click listeners, so onClick never reads
		// it.
		upgradeInfo = (UpgradeMsg) (getArguments().getSerializable("data"));
		return createContentView();
	}

	@Override
	public void onStart() {
		int screenWidth = CommonUtils.getScreenWidth(getActivity());
		// The height is fixed at dp_200 and the width is 77% of the screen, for example 831px on a
		// 1080px screen.
		int screenHeight = (int) getActivity().getResources().getDimension(R.dimen.dp_200);
		getDialog().getWindow().setLayout((int) (screenWidth * 0.77), screenHeight);
		super.onStart();
	}

	private View createContentView() {
		ViewGroup contentView = (ViewGroup) View.inflate(getActivity(), R.layout.layout_dialog_update, null);
		TextView versionNameView = (TextView) contentView.findViewById(R.id.textView_versionName);
		updateMsgView = (TextView) contentView.findViewById(R.id.textView_updateMsg);
		TextView textView_update_wait = (TextView) contentView.findViewById(R.id.textView_update_wait);
		TextView textView_update_rightNow = (TextView) contentView.findViewById(R.id.textView_update_rightNow);

		View linearLayout_update = contentView.findViewById(R.id.linearLayout_update);
		TextView mustUpdateView = (TextView) contentView.findViewById(R.id.textView_mustUpdate);

		if (upgradeInfo != null) {
			versionNameView.setText(getResources().getString(R.string.new_version) + upgradeInfo.version);

			// Each "^*^" in the description is shown as "%". The field itself is changed in place.
			if (upgradeInfo.version_desc.contains("^*^")) {
				upgradeInfo.version_desc = upgradeInfo.version_desc.replace("^*^", "%");
			}
			// The text is parsed as HTML, so tags in the description render as formatting.
			updateMsgView.setText(Html.fromHtml(getResources().getString(R.string.update_msg) + upgradeInfo.version_desc));

			// type true means a forced update: only the must-update button is shown.
			if (upgradeInfo.type) {// 强制更新
				mustUpdateView.setVisibility(View.VISIBLE);
				linearLayout_update.setVisibility(View.GONE);

				mustUpdateView.setOnClickListener(this);
				getDialog().setCanceledOnTouchOutside(false);
				setCancelable(false);
			} else {
				mustUpdateView.setVisibility(View.GONE);
				linearLayout_update.setVisibility(View.VISIBLE);

				textView_update_wait.setOnClickListener(this);
				textView_update_rightNow.setOnClickListener(this);
				getDialog().setCanceledOnTouchOutside(true);
				setCancelable(true);
			}
		}
		/** 屏幕背景为透明 */
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both update buttons share this path. Only a forced update goes on to close every
		// activity.
		case R.id.textView_mustUpdate:
		case R.id.textView_update_rightNow:
			CommonUtils.runInBackground(getActivity().getString(R.string.app_name) + "v" + upgradeInfo.version + "正在下载", getActivity());
			Intent intent = new Intent(getActivity(), UpdateService.class);
			intent.putExtra("url", upgradeInfo.version_url);
			intent.putExtra("version_name", upgradeInfo.version);
			getActivity().startService(intent);
			dismiss();
			// For a forced update, every activity is closed after the download service has
			// started.
			if (upgradeInfo.type) {
				CytetorApplication.finishAllActivities();
			}
			break;

		case R.id.textView_update_wait:
			dismiss();
			break;
		default:
			break;
		}
	}

}
