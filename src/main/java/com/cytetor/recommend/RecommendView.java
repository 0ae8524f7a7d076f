/*
 * Frame that, once inflation finishes, builds in code the recommend list and a floating to-top
 * button. The list reports scroll position through ViewStateListener, and setTipVisible shows or
 * hides the button. showRemind plays the pull-to-refresh hint animation and schedules its hiding.
 * onShow and onHide forward lifecycle events to children.
 */
package com.cytetor.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytetor.R;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.ViewLifecycleUtil;

public class RecommendView extends FrameLayout implements ShowHideCallback<Object> {

	private boolean inflated;

	private RecommendPullToRefreshListView listView;
	
	private View toTopView;

	public RecommendView(Context context) {
		super(context);
	}

	public RecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean unusedFlag;

	@Override
	protected void onFinishInflate() {
		// The inflated guard keeps a repeated onFinishInflate from adding a second list and
		// button.
		if (!inflated) {
			listView = new RecommendPullToRefreshListView(getContext());
			addView(listView);
			listView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			listView.setVisibility(View.VISIBLE);
			listView.setBackgroundColor(Color.TRANSPARENT);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			listView.setShowToTopCallBack(new ViewStateListener(this));
			
			// The whole to-top layout is added, but the field toTopView keeps only its image
			// child, so setTipVisible toggles the image while the remind text is handled
			// separately.
			ViewGroup toTopView = (ViewGroup) View.inflate(getContext(), R.layout.to_top_layout, null);
			remindView = toTopView.findViewById(R.id.textView_remind_pullToRefresh);
			remindView.setVisibility(View.GONE);
			
			this.toTopView = toTopView.findViewById(R.id.imageView_toTop);
			// Looking up the image view's own id on itself returns that same view.
			ImageView imageView = (ImageView) this.toTopView.findViewById(R.id.imageView_toTop);
			imageView.setOnClickListener(new RecommendClickListener(this));
			addView(toTopView);
			this.toTopView.setVisibility(View.GONE);
			inflated = true;
		}

	}

	/**
	 * The list's setData decides between a first load, a reload and just showing the body.
	 */
	public void setData(Object arg) {
		listView.setData(null);
	}

	final void setTipVisible(boolean isVisible) {
		if (isVisible) {
			this.toTopView.setVisibility(View.VISIBLE);
		} else {
			this.toTopView.setVisibility(View.GONE);
		}
	}

	

	View remindView;

	/**
	 * setFillAfter keeps the animation's end state. HideRunnable is posted 5000 ms later on a
	 * Handler bound to the calling thread's looper.
	 */
	final void showRemind() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pull_to_refresh_remind);
		animation.setFillAfter(true);
		animation.setAnimationListener(new HideAnimationListener(this));
		remindView.setVisibility(View.VISIBLE);
		remindView.startAnimation(animation);
		new Handler().postDelayed(new HideRunnable(this), 5000);
	}

	@Override
	public void onShow() {
		ViewLifecycleUtil.dispatchShow(this);
		// A new ShowOnceAction replaces the list's loading-finish listener on every show.
		listView.setOnLoadingFinishListener(new ShowOnceAction(this));
	}

	@Override
	public void onHide() {
		ViewLifecycleUtil.dispatchHide(this);
	}

	protected void scrollToTop() {
		setTipVisible(false);
		listView.smoothScrollToPosition(0);
	}
}
