/*
 * Click handler for one category item. It records the item's position in the window's
 * selectedIndex and then closes the window.
 */
package com.cytetor.lib.view;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryPopWindow window;
    private final int position;
    CategoryItemClickListener(CategoryPopWindow window, int position) {
        this.window = window;
        this.position = position;
    }

    public void onClick(View v) {
        // Set before dismiss, so the choice is already stored when the window closes.
        window.selectedIndex = this.position;
        window.dismiss();
    }
}
