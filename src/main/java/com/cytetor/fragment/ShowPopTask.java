/*
 * Builds a fresh category popup from the fragment's list using the signed scroll offset, tags it
 * "category" and shows it.
 */
package com.cytetor.fragment;

import com.cytetor.lib.view.CategoryPopWindow;

class ShowPopTask implements Runnable {
    final ShowCategoryTask parent;


    private final int offset;

    ShowPopTask(ShowCategoryTask parent, int offset) {
        this.parent = parent;
        this.offset = offset;
    }


    @Override
    public void run() {
        parent.fragment.categoryPopWindow = new CategoryPopWindow(parent.fragment.activity, parent.fragment.categoryList, offset);
        parent.fragment.categoryPopWindow.setTag("category");
        parent.fragment.categoryPopWindow.show();
    }
}
