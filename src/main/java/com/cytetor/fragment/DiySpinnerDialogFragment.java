/*
 * Shows a list of strings as a dialog for picking one row and reports the pick to an attached
 * DiySpinner. Its options arrive as arguments: the list, a prompt, a preselected position, a type,
 * and a row count to size the window for. Type 10000, the default, confirms and closes on the
 * first tap. Any other type shows a bottom bar with a confirm button and waits for that button.
 * onStart sizes the window from the screen height and from the itemHeight set in onCreateView.
 */
package com.cytetor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.adapter.SpinnerAdapter;
import com.cytetor.lib.view.DiySpinner;
import com.cytetor.util.CommonUtils;

import java.util.List;

public class DiySpinnerDialogFragment extends DialogFragment {
	private ListView listView;
	private List<String> data;
	private String promotText;
	private TextView promotView;
	private DiySpinner spinner;
	SpinnerAdapter adapter;
	/**
	 * -1 means no row has been picked. It is set from the arguments, then changed by every tap,
	 * and passed unchanged on confirm.
	 */
	int position = -1;
	/**
	 * Check mode handed to the adapter. 10000 is the mode in which a single tap confirms.
	 */
	int type;
	/**
	 * A value of 0 or less lets onStart size the window from the data instead of from a fixed row
	 * count.
	 */
	private int showItemCount = 0;
	public int itemHeight = 0;
	private View bottomBar;
	private View.OnClickListener confirmListener = new SpinnerConfirmClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup contentView = (ViewGroup) View.inflate(getActivity(), R.layout.layout_spinner, null);
		Bundle bundle = getArguments();
		data = (List<String>) bundle.getSerializable("data");
		promotText = bundle.getString("promot");
		// getInt returns 0 when "position" is absent, so without that argument row 0 is
		// preselected, not -1.
		position = bundle.getInt("position");
		type = bundle.getInt("type", 10000);
		showItemCount = bundle.getInt("showItemCount");
		itemHeight = (int) getActivity().getResources().getDimension(R.dimen.dp_45);

		promotView = (TextView) contentView.findViewById(R.id.promot);
		promotView.setText(promotText);
		adapter = new SpinnerAdapter(getActivity(), itemHeight);
		adapter.setCheckMode(type);
		TextView confirmView = (TextView) contentView.findViewById(R.id.confirm);
		confirmView.setOnClickListener(confirmListener);

		bottomBar = contentView.findViewById(R.id.bottom_bar);

		listView = (ListView) contentView.findViewById(R.id.spinner_list);
		adapter.setData(data);
		if (position != -1) {
			adapter.selectItem(position);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SpinnerItemClickListener(this));

		// Only these types get the bottom bar, a bottom padding of dp_50 and a pressed-row color.
		// onStart adds the same dp_50 to the window height for these types.
		if (type != 10000) {
			bottomBar.setVisibility(View.VISIBLE);
			listView.setPadding(0,0,0,(int) getActivity().getResources().getDimension(R.dimen.dp_50));
			listView.setSelector(R.color.color_ebebeb);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		getDialog().setCanceledOnTouchOutside(true);
		setCancelable(true);
		/** 屏幕背景为透明 */
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		return contentView;
	}

	@Override
	public void onStart() {
		int screenWidth = CommonUtils.getScreenWidth(getActivity());
		int screenHeight = CommonUtils.getScreenHeight(getActivity());
		// Counts the rows that fit on the screen, keeping 4 back as a margin when more than 4 fit.
		// For example, a 1920px screen with 135px rows gives 14, then 10.
		int showableItemCount = screenHeight/itemHeight;
		if(showableItemCount > 4) {//缓冲4个
			showableItemCount -= 4;
		}
		if(showItemCount > 0){//显示指定数量的item
			if (data != null && data.size() < showableItemCount) {
				// Height is showItemCount rows, plus the dividers between them, plus dp_50 and
				// dp_2. For example, 3 rows of 135px with 2px dividers, dp_50 at 150px and dp_2 at
				// 6px give 405 + 4 + 150 + 6 = 565.
				int height = (int) ((itemHeight*showItemCount) + (showItemCount-1)*getActivity().getResources().getDimension(R.dimen.detail_horizantal_split_w) + getActivity().getResources().getDimension(R.dimen.dp_50) + getActivity().getResources().getDimension(R.dimen.dp_2));
				int tmp;
				if(type != 10000) {
					tmp = (int) (height + getActivity().getResources().getDimension(R.dimen.dp_50));
				} else {
					tmp = height;
				}
				// Width is 77% of the screen width, for example 831px on a 1080px screen.
				getDialog().getWindow().setLayout((int) (screenWidth * 0.77), tmp);
			}else {
				// With no data, or more items than fit, the window takes 77% of the screen width
				// and 76% of its height.
				getDialog().getWindow().setLayout((int) (screenWidth * 0.77), (int) (screenHeight * 0.76));
			}
		}else {
			if (data != null && data.size() < showableItemCount) {
				// A short list with no row count given lets the dialog wrap its content.
				getDialog().getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			} else {
				getDialog().getWindow().setLayout((int) (screenWidth * 0.77), (int) (screenHeight * 0.76));
			}
		}
		super.onStart();
	}

	/**
	 * Must be called before the dialog is shown, or confirmSelection has nothing to report to.
	 */
	public void setSpinner(DiySpinner spinner) {
		this.spinner = spinner;
	}

	/**
	 * Reports the position only when a spinner with a listener is attached; dismiss() runs either way.
	 * position is still -1 if no row was picked.
	 */
	final void confirmSelection() {
		if (spinner != null) {
			if(spinner.getOnItemSelectedListener() != null) {
				spinner.setSelectedItemPosition(position);
				spinner.getOnItemSelectedListener().onIndexChanged(position);
			}
		}
		dismiss();
	}
}
