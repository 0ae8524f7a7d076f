/*
 * Lists the questions of one help topic, received as a serialized SubCostomBean under the intent
 * extra "data", and uses the topic name as the screen title.
 */
package com.cytetor.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.bean.custom.SubCostomBean;

public class CustomQuestionActivity extends BaseActivity {

	private SubCostomBean subCustomData;
	private ListView listView;
	
	private void initStatusViews() {
		setTabName(subCustomData.getName());
		listView = (ListView) findViewById(R.id.listview);
		// A transparent selector hides the list's press highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		QuestionAdapter adapter = new QuestionAdapter(this, this);
		adapter.setItems(subCustomData.getQuestions());
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCartIconEnabled(false);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_custom_question);
		if (getIntent().hasExtra("data")) {
			subCustomData = (SubCostomBean) getIntent().getSerializableExtra("data");
		}
		// With no extra the bean stays null and nothing is set up, so the layout shows without a
		// title or an adapter.
		if (subCustomData != null) {
			initStatusViews();
		}
	}
}
