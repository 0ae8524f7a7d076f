/*
 * Lists logistics progress entries, each showing time, operator and content. The first position is
 * marked with the focused icon and all others with the unfocused one. Rows are inflated with an
 * inflater created once in the constructor.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.aftersale.LogisticsProgressBean;
import com.cytetor.util.CommonUtils;

public class LogisticsAdapter extends BaseListAdapter<LogisticsProgressBean> {
	private Context context;
	private LayoutInflater inflater;
	
	public LogisticsAdapter(Context context){
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsHolder logisticsHolder;
		if (convertView == null) {
			logisticsHolder = new LogisticsHolder();
			convertView = inflater.inflate(R.layout.adapter_logistics, null);
			logisticsHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			logisticsHolder.time = (TextView) convertView.findViewById(R.id.time);
			logisticsHolder.operator = (TextView) convertView.findViewById(R.id.operatorer);
			logisticsHolder.operatorContent = (TextView) convertView.findViewById(R.id.operator_content);
			convertView.setTag(logisticsHolder);
		} else
			logisticsHolder = (LogisticsHolder) convertView.getTag();
		
		// The icon is set for every position, even when the item is null, since a recycled row may
		// have held position 0.
		if(position == 0)
			logisticsHolder.icon.setImageResource(R.drawable.ic_logistics_foucse);
		else
			logisticsHolder.icon.setImageResource(R.drawable.ic_logistics_unfoucse);
		
		LogisticsProgressBean obj = getItem(position);
		if(obj != null){
			logisticsHolder.time.setText(obj.getOperatorTime());
			// An empty operator hides that line so the row shows no blank label.
			if(!CommonUtils.isEmpty(obj.getOperatorer())){
				logisticsHolder.operator.setVisibility(View.VISIBLE);
				logisticsHolder.operator.setText(obj.getOperatorer());
			}else
				logisticsHolder.operator.setVisibility(View.GONE);
			
			logisticsHolder.operatorContent.setText(obj.getContent());
		}
		
		return convertView;
	}
}
