package com.cytetor.lib.view;

class CategoryDismissListener implements com.capricorn.c {
	final CategoryPopWindow window;
	CategoryDismissListener(CategoryPopWindow window) {
		this.window = window;
	}
	@Override
	public void a(boolean expanded) {
		if (!expanded) {
			this.window.dismiss();
		}
	}

}
