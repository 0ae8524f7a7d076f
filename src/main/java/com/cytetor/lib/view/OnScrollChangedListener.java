/*
 * Scroll offset callback from StickyScrollViewForMain, with the new left and top followed by the
 * old ones.
 */
package com.cytetor.lib.view;

public interface OnScrollChangedListener {
	void onScrollChanged(StickyScrollViewForMain sender, int l, int t, int oldl, int oldt);
}
