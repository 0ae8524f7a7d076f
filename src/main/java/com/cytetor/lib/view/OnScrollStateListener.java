/*
 * Receives the new page index. ScrollAnimationHandler sends 0 or 1 once a slide settles.
 */
package com.cytetor.lib.view;

public interface OnScrollStateListener {
	void onStateChanged(int index);
}
