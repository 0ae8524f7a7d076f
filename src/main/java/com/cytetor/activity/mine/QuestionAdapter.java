/*
 * Renders question-and-answer rows for CustomQuestionActivity from QuestionBean items. Row views
 * are recycled through a ViewHolder stored as each view's tag. Each question is numbered from 1,
 * and each answer is indented with leading spaces.
 */
package com.cytetor.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.adapter.BaseListAdapter;
import com.cytetor.bean.custom.QuestionBean;

class QuestionAdapter extends BaseListAdapter<QuestionBean>{
	private Context context;
	final  CustomQuestionActivity questionActivity;
	public QuestionAdapter(CustomQuestionActivity questionActivity2,
			Context context2) {
		
		super(context2);
		questionActivity = questionActivity2;
		this.context = context2;
	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and has its two text views looked up. Recycled rows get
		// them back from the tag.
		if(convertView == null){
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_question, null);
			viewHolder.firstView =(TextView) convertView.findViewById(R.id.question);
			viewHolder.secondView = (TextView) convertView.findViewById(R.id.answer);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		QuestionBean questionBean = getItem(position);
		// A null item sets no text, so a recycled row keeps showing its previous question and
		// answer.
		if(questionBean != null){
			
			// Java evaluates position + 1 first as int addition and then joins the strings, so
			// position 0 gives "1、 " followed by the question.
			viewHolder.firstView.setText(position + 1 + "、 " +questionBean.getQuestion());
			viewHolder.secondView.setText("        "+questionBean.getAnswer());
			
		}
		return convertView;
	}
	
	
	
}
