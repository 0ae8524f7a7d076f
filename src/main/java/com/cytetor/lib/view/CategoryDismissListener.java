/*
 * Closes the CategoryPopWindow when its arc menu finishes a child animation in the collapsed
 * state. An expanding animation leaves the window open.
 */
package com.cytetor.lib.view;

class CategoryDismissListener implements com.capricorn.OnChildAnimationEndListener {
	final CategoryPopWindow window;
	CategoryDismissListener(CategoryPopWindow window) {
		this.window = window;
	}
	@Override
	public void onChildAnimationEnd(boolean expanded) {
		if (!expanded) {
			this.window.dismiss();
		}
	}

}
