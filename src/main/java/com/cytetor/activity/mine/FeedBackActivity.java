/*
 * Feedback form: the user types an opinion, with a remaining-length hint that FeedBackTextWatcher
 * refreshes through updateMaxHint, plus optional contact details. Submitting sends the content,
 * the contact and the session nickname to the feedback endpoint on a Volley queue, with this
 * activity as the ApiClient listener. Every reply dismisses the loading dialog and reports the
 * outcome. Only success finishes the screen, and onDestroy unhooks the listener and stops the
 * queue.
 */
package com.cytetor.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity<T> extends BaseActivity implements ResultCallback {
	private TextView maxHintView;
	private RequestQueue requestQueue;
	private ApiClient apiClient;
	
    private android.support.v4.app.DialogFragment loadingDialog;
	private EditText opinionEdit;
	private EditText contactEdit;
	
	/**
	 * Puts the count into the hint template and greys it out. For example, "140" covers positions
	 * 6 to 8. The formatted hint must be at least 6 plus the count's length characters long, or
	 * setSpan throws.
	 */
	void updateMaxHint(String count){
		String hintPre = getResources().getString(R.string.hint_max_comment);
		String hint = String.format(hintPre, count+ "");
		SpannableStringBuilder builder = new SpannableStringBuilder(hint);
		
		// 数字部分从第 6 个字符开始标灰
		ForegroundColorSpan grayForce = new ForegroundColorSpan(getResources().getColor(R.color.font_color_gray));
		builder.setSpan(grayForce, 6, 6+count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		maxHintView.setText(builder);
	}
	/**
	 * Built during field initialization, before onCreate, and attached to the opinion field in
	 * refreshCartCount.
	 */
	private TextWatcher textWatcher = new FeedBackTextWatcher(this);
	private void initStatusViews() {
		
	}
	
	private void initTitleBar(){
		setTabName("用户反馈");
		setLeftClickAction((Runnable)null);
	}

	/**
	 * Despite its name, this wires the two input fields and the hint view, then starts the hint at
	 * 140.
	 */
	private void refreshCartCount() {
		opinionEdit = (EditText)findViewById(R.id.feedback_et_opinion);
		contactEdit = (EditText)findViewById(R.id.feedback_et_contact);
		opinionEdit.addTextChangedListener(textWatcher);
		maxHintView = (TextView)findViewById(R.id.max_hint);
		updateMaxHint("140");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setShowLoadingFirst(false);
		setContentView(R.layout.activity_feedback);
		initStatusViews();
		initTitleBar();
		refreshCartCount();
		requestQueue = Volley.newRequestQueue(this);
		apiClient = ApiClient.getInstance();
		apiClient.setListener(this);
		// The dialog fragment is only created here. It is shown on submit and dismissed by
		// whichever callback answers.
		loadingDialog = DialogFactory.showDialog(10001, "");
	}
	
	public void onClickEvent_Feedback(View v){
		switch(v.getId()){
			case R.id.feedback_btn_commit:
				if(opinionEdit == null){
					opinionEdit = (EditText)findViewById(R.id.feedback_et_opinion);
				}
				Editable opinion = opinionEdit.getText();
				// Whitespace-only text counts as empty: a toast is shown and no request is sent.
				if (opinion != null && opinion.toString().trim().length() <= 0) {
					ToastUtils.showToastSafely(this, getResources().getString(R.string.tip_submit_not_null));
					return;
				}
				// The dialog is shown before the request is queued, so every callback has a dialog
				// to dismiss.
				loadingDialog.show(getSupportFragmentManager(), "");
				
				
				Map<String, String> params = new HashMap<String,String>();
				params.put("content", opinion.toString().trim());
				params.put("message", contactEdit.getText().toString().trim());
				params.put("username", LoginSession.getNickName(this));
				
				requestQueue.add(apiClient.createRequest(Constant.sendFeedbackUrl, params));
				break;
		}
	}
	
	@Override
	public void onDataEmpty(String api) {
		loadingDialog.dismiss();
		CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_fail), this);
	}

	@Override
	public void onError(String api, String code) {
		loadingDialog.dismiss();
		CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_fail), this);
	}

	@Override
	public void onSuccess(String api, String data) {
		loadingDialog.dismiss();
		CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_success), this);
		// Finishing only on success keeps the typed text in place for another try after a failure.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelled so no late reply reaches the client's listener after it is cleared below.
		requestQueue.cancelAll(Constant.sendFeedbackUrl);
		requestQueue.stop();
		apiClient.setListener(null);
		super.onDestroy();
	}
}
