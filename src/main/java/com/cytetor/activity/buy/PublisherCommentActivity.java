/*
 * Comment entry screen whose title bar has a cancel action (backAction, a FinishActivityTask) and
 * a send action (sendAction, a SubmitCommentTask). CommentTextWatcher watches the edit box, and
 * showMaxHint draws the length hint. onCreate sets up the title bar and views, then reads the
 * "data" extra, creates a Volley request queue, gets the ApiClient instance and a dialog from
 * DialogFactory. onDestroy stops the queue.
 */
package com.cytetor.activity.buy;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.DialogFactory;

/**
 * 发布点评
 */
public class PublisherCommentActivity<T> extends BaseActivity {
    
	//request
	ApiClient commentService;
	RequestQueue requestQueue;
	
	EditText opinionEdit;
	String extraData;

	private TextView maxHint;
	
	android.support.v4.app.DialogFragment dialog;
	
	/**
	 * Field initializers run before onCreate, so both actions exist by the time initStatusViews
	 * passes them to the title bar.
	 */
	private Runnable backAction = new FinishActivityTask(this);
	private Runnable sendAction = new SubmitCommentTask(this);
	
	/**
	 * Colours the hint from character 6 for the length of max, so the formatted hint must place
	 * the number at index 6; for example, "140" colours characters 6 to 8.
	 */
	void showMaxHint(String max) {
		String input = String.format(getResources().getString(R.string.hint_max_comment),
				new StringBuilder(String.valueOf(max)).toString());
		SpannableStringBuilder builder = new SpannableStringBuilder(input);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_gray)), 6, max.length() + 6, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
		maxHint.setText(builder);
	}
	
	//textWatcher
	private TextWatcher textWatcher = new CommentTextWatcher(this);
	
	private void initStatusViews() {
		String title = getResources().getString(R.string.title_publisher_commnet);
		setTabName(title);
		
		hideLeftButton();
		String leftTitle = getResources().getString(R.string.cancel);
		setLeftTitle(leftTitle);
		setLeftClickAction(backAction);
		
		String rightTitle = getResources().getString(R.string.fun_send);
		setRightTitle(rightTitle);
		setRightClickAction(sendAction);
	}
	
	private void initTitleBar() {
		opinionEdit = (EditText) findViewById(R.id.comment_opinion);
		opinionEdit.addTextChangedListener(textWatcher);
		
		maxHint = (TextView) findViewById(R.id.comment_max_hint);
		// The hint starts at the 140 limit before anything is typed.
		showMaxHint("140");
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_publisher_comment);
		
		initStatusViews();
		// initTitleBar looks views up with findViewById, so it must run after setContentView.
		initTitleBar();

		extraData = getIntent().getStringExtra("data");
		// Each screen gets its own queue, which onDestroy stops.
		requestQueue = Volley.newRequestQueue(this);
		commentService = ApiClient.getInstance();
		dialog = DialogFactory.showDialog(10001, "");
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue's dispatcher threads created in onCreate so they do not outlive
		// the screen.
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * Result callback built with this activity, so it is ready before any send.
	 */
	ResultCallback commentCallback = new CommentResultCallback(this); 
}
