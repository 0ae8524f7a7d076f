/*
 * Receives the scaled vertical offset computed when the category icon is tapped.
 */
package com.cytetor.home;

public interface OnCategoryShowListener {
	void onShowCategory(int marginTop);
}
