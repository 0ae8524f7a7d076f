/*
 * A single callback that reports true for visible and false for hidden.
 */
package com.cytetor.lib.view;

public interface OnVisibilityChangeListener {
	void onVisibilityChanged(boolean visible);
}
