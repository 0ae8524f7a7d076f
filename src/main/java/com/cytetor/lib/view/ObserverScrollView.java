/*
 * A ScrollView that passes each scroll change to an optional ScrollViewListener and tells an
 * optional LifecycleCallback when the content's bottom or the top is reached. On every scroll
 * change it compares the first child's measured height with the scroll position plus the visible
 * height plus a dimension offset. The bottom check runs first, so reaching the bottom wins over
 * reaching the top.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.cytetor.R;

public class ObserverScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;
	private LifecycleCallback borderListener;


	public ObserverScrollView(Context context) {
		super(context);
	}

	public ObserverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObserverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Content that fits within the view plus the offset counts as already at the bottom, so onEnd
	 * fires even at scrollY 0 and onStart never does.
	 */
	private void updateBorderState() {
        View contentImg = getChildAt(0);
        if(contentImg!=null && (contentImg.getMeasuredHeight() <= getScrollY() + getHeight() + getContext().getResources().getDimension(R.dimen.detail_scrollview_bottom_offset))) {
			if (borderListener!=null) {
				borderListener.onEnd() ;
			}
		} else if (getScrollY() == 0) {
			if (borderListener!=null) {
				borderListener.onStart() ;
			}
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The border state is reported before the scroll listener is called, on every change and
		// not only when a border is first crossed.
		updateBorderState() ;
		if (scrollViewListener!=null) {
			scrollViewListener.onScroll(this, l, t, oldl, oldt);
		}
	}
	
	public void setOnBorderListener(final LifecycleCallback listener) {
		borderListener = listener ;
	}

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
