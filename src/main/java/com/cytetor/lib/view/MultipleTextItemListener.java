/*
 * Callback for MultipleTextView items. It reports a click with its position, then a selection with
 * the previous and current positions.
 */
package com.cytetor.lib.view;

import android.view.View;

/**
 * 多个文本项的点击监听
 *
 */
public interface MultipleTextItemListener {
	void onItemClick(View v, int pos);
	void onItemSelected(View v, int previousPosition, int currentPosition);
}
