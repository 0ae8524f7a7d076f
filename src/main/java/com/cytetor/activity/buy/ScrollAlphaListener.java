/*
 * Ties the detail page's title bar to vertical scrolling: it hides or shows the suspended title by
 * scroll direction and fades the title in over the first screen width.
 */
package com.cytetor.activity.buy;

import android.widget.ScrollView;

import com.cytetor.lib.view.ScrollViewListener;
import com.cytetor.util.CommonUtils;

class ScrollAlphaListener implements ScrollViewListener {

	final GoodDetailActivity activity;

	ScrollAlphaListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy) {
		int scroll_pixels = CommonUtils.getScreenWidth(activity);
		if (y > oldy) {// 下移
			if (y >= scroll_pixels) {// 超过屏宽时不显示悬浮效果
				activity.showGoneTitle();
			}
		} else { // 上移
			if (y <= scroll_pixels) {// 小于屏宽时显示悬浮效果
				activity.showSuspendTitle();
			}
		}

		// Title visibility is handled before this return, so a zero screen width only skips the
		// alpha step, which divides by that width.
		if (oldy == y || scroll_pixels == 0) {// 过滤无效动画
			return;
		}

		// The delta comes from the step, not from y: with a width of 1080 and a move from 100 to
		// 370, delta is a quarter of (255 minus initialTitleAlpha). An upward step gives a
		// negative delta, which is clamped to 0.
		int delta_alpha = (255 - GoodDetailActivity.initialTitleAlpha) * (y - oldy)
				/ scroll_pixels;
		// Beyond one screen width the alpha is left alone. Clamped steps keep it within
		// initialTitleAlpha..255, while y == 0 restores initialTitleAlpha.
		if (y <= scroll_pixels) { // 以图片区域为准进行透明度计算
			if (y == scroll_pixels) {
				delta_alpha = 255 - GoodDetailActivity.initialTitleAlpha;
			} else if (y == 0) {
				delta_alpha = 0;
			} else {
				if (delta_alpha > (255 - GoodDetailActivity.initialTitleAlpha)) {
					delta_alpha = 255 - GoodDetailActivity.initialTitleAlpha;
				} else if (delta_alpha < 0) {
					delta_alpha = 0;
				}
			}

			activity.setTitleAlpha(delta_alpha
					+ GoodDetailActivity.initialTitleAlpha);
			activity.defaultTitleAlpha = delta_alpha + GoodDetailActivity.initialTitleAlpha;
		}
	}

}
