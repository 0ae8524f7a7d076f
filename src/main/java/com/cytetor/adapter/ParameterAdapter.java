/*
 * Lists key-value parameter rows, inflating each row once and caching its two text views in a
 * ParameterViewHolder.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.ParameterBean;
import com.cytetor.util.CommonUtils;

import java.util.List;

public class ParameterAdapter extends BaseListAdapter<ParameterBean> {
	private Context context;

	public ParameterAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setParameters(List<ParameterBean> parameters) {
		setData(parameters);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParameterViewHolder holder;
		// Rows are inflated only when no recycled view is offered; a reused row keeps its holder
		// in the view tag.
		if (convertView == null) {
			holder = new ParameterViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_good_detail_parameter, null);
			holder.keyText = (TextView) convertView.findViewById(R.id.key);
			holder.valueText = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(holder);
		} else {
			holder = (ParameterViewHolder) convertView.getTag();
		}
		ParameterBean item = getItem(position);
		holder.keyText.setText(item.getKey());
		
		// Every "^" in a non-empty value is shown as "%", e.g. "50^ cotton" becomes "50% cotton";
		// values that CommonUtils.isEmpty accepts are set as they are.
		if (!CommonUtils.isEmpty(item.getValue()) && item.getValue().contains("^")) {
			holder.valueText.setText(item.getValue().replace("^", "%"));
		} else {
			holder.valueText.setText(item.getValue());
		}
		
		
		return convertView;
	}

}
