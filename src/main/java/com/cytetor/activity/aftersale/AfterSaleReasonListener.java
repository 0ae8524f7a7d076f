/*
 * Reacts to a reason pick in AfterSaleApplyActivity's spinner by reading and writing that
 * activity's fields and views directly. The spinner's selected position, not the index argument,
 * chooses the reason. A valid pick shows its text and makes submit red and clickable, and for any
 * apply type other than "1" the reason with id "26" also shows a quality warning.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

import com.cytetor.R;
import com.cytetor.bean.aftersale.AfterSaleReason;
import com.cytetor.lib.view.IndexChangedListener;
import com.cytetor.util.CommonUtils;

/** 选择售后原因监听 */
class AfterSaleReasonListener implements IndexChangedListener {
	final AfterSaleApplyActivity activity;

	AfterSaleReasonListener(AfterSaleApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int index) {
		activity.selectedReasonIndex = activity.reasonSpinner
				.getSelectedItemPosition();
		// A position of -1 means nothing is chosen, and the submit button keeps its previous
		// state.
		if (activity.selectedReasonIndex != -1) {
			activity.reasonSpinner
					.setText(activity.reasons
							.get(activity.selectedReasonIndex));
			activity.submitView
					.setBackgroundResource(R.drawable.bg_btn_red);
			activity.submitView.setClickable(true);
			// Reasons and applyInfo.getReasons() are read with the same index.
			if (!"1".equals(activity.applyType)
					&& ((AfterSaleReason) activity.applyInfo
							.getReasons().get(activity.selectedReasonIndex))
							.getId().equals(
									"26")) {
				activity.qualityWarmView.setText(CommonUtils
						.formatText(activity
								.getResources()
								.getString(R.string.tip_qulity_qustion_warm)));
				activity.qualityWarmView.setTextColor(activity
						.getResources().getColor(
								R.color.color_797979));
				activity.qualityWarmView.setVisibility(View.VISIBLE);
			} else {
				activity.qualityWarmView.setVisibility(View.GONE);
			}
		}
	}
}
