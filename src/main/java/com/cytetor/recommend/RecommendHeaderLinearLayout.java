/*
 * Header of the recommend list, holding a carousel, a fixed area and a category indicator. Child
 * views are looked up once inflation finishes, and setData pushes new header data into the
 * carousel and indicator. Indicator taps reach the CategoryClickListener through
 * CategoryIndicatorListener, which reads headerBean and itemClickListener directly.
 */
package com.cytetor.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.bean.recommend.fixedarea.FixedAreaItemBean;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.carouselview.IndicatorView;
import com.cytetor.recommend.carouse.HomeCarouselView;
import com.cytetor.recommend.fixedarea.FixedAreaView;
import com.cytetor.util.CommonUtils;

import java.util.HashMap;

public class RecommendHeaderLinearLayout extends LinearLayout implements ShowHideCallback<RecommendHeaderBean> {

	private HomeCarouselView carouselView;
	private FixedAreaView fixedAreaView;
	
	private IndicatorView indicatorView;
	
	CategoryClickListener itemClickListener;
	
	public RecommendHeaderLinearLayout(Context context) {
		super(context);
	}
	
	public RecommendHeaderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		carouselView = (HomeCarouselView) findViewById(R.id.carouselView);
		fixedAreaView = (FixedAreaView) findViewById(R.id.fixedAreaLayout);
		// If the layout supplies no params, a match-parent by wrap-content pair is built. The
		// carousel height is the screen width divided by 2.133, so a 1080 px wide screen gives
		// (int)(1080/2.133) = 506 px.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) carouselView.getLayoutParams();
		if(lp == null) {
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int width = CommonUtils.getScreenWidth(getContext());
		lp.height = (int) (width/2.133f);
		carouselView.setLayoutParams(lp);
		
		indicatorView = (IndicatorView) findViewById(R.id.category_indicator);
		indicatorView.setChildViewResouce(R.layout.recommend_category_indicator_item);
	}

	public void setData(RecommendHeaderBean bean) {
		// Skips null and the bean already shown, so passing the same object again does not rebuild
		// the carousel or indicator or replace the indicator listener.
		if(bean != null && bean != this.headerBean) {
			this.headerBean = bean;
			carouselView.setData(bean.carouseList);
			indicatorView.setData(bean.categoryIndicator);
			indicatorView.setOnItemClickListener(new CategoryIndicatorListener(this));
		}
	}
	
	public void setMyOnItemClickListener(CategoryClickListener clickListener) {
		this.itemClickListener = clickListener;
	}
	
	RecommendHeaderBean headerBean;

	@Override
	public void onShow() {
		fixedAreaView.setData(new HashMap<String, FixedAreaItemBean>());
	}

	@Override
	public void onHide() {
	}
}
