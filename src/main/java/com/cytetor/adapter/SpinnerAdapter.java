/*
 * Shows strings as rows with an optional check box and a highlight on the selected row. setData
 * builds a parallel checkedStates list of false values. selectItem marks exactly one entry true
 * and refreshes the list. getView paints that row color_ebebeb and, when checkMode is not 10000,
 * ticks its box. A positive itemHeight fixes each row's height at MATCH_PARENT width.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytetor.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseListAdapter<String> {

	private Context context;
	private int itemHeight;
	private List<Boolean> checkedStates;
	// 10000 hides the check box; any other mode shows it
	private int checkMode = 10000;
	
	public SpinnerAdapter(Context context, int itemHeight){
		super(context);
		this.context = context;
		this.itemHeight = itemHeight;
	}
	
	public void setCheckMode(int checkMode){
		this.checkMode = checkMode;
	}
	
	@Override
	public void setData(List<String> data){
		// Null or empty data is ignored, which leaves the earlier data and states in place.
		if (data == null || data.size() <= 0){
			return;
		}
		super.setData(data);
		checkedStates = new ArrayList<Boolean>();
		for (String item : data){
			checkedStates.add(false);
		}
	}
	
	public void selectItem(int selectedPosition){
		// An index at or past the size does nothing, while a negative index clears every row
		// because no i matches it.
		if (checkedStates == null || selectedPosition >= checkedStates.size()){
			return;
		}
		for (int i = 0 ; i < checkedStates.size(); i++){
			if (i == selectedPosition){
				checkedStates.set(i, true);
			} else {
				checkedStates.set(i, false);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder = null;
		if (convertView == null){
			holder = new SpinnerViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_spinner, null);
			if (itemHeight > 0){
				// Inflating with a null parent yields no layout params, so the else branch builds
				// them.
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				if (params != null){
					params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = itemHeight;
				} else {
					params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
				}
				convertView.setLayoutParams(params);
			}
			holder.propertyName = (TextView) convertView.findViewById(R.id.property_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}
		// States may be missing or shorter than the data, and such rows are treated as unselected.
		if (checkedStates == null || position >= checkedStates.size() || !checkedStates.get(position)){
			convertView.setBackgroundResource(R.color.white);
		} else {
			convertView.setBackgroundResource(R.color.color_ebebeb);
		}
		if (checkMode == 10000){
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			// In check mode, a row with no state keeps whatever tick its recycled view last had.
			if (checkedStates != null && position < checkedStates.size()){
				holder.checkBox.setChecked(checkedStates.get(position));
			}
		}
		holder.propertyName.setText(getItem(position));
		
		return convertView;
	}
	
 	private class SpinnerViewHolder{
		TextView propertyName;
		CheckBox checkBox;
	}

}
