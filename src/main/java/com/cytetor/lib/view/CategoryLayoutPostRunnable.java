/*
 * Second step of the arc menu placement. It runs 50 ms after CategoryLayoutRunnable posts it and
 * makes the arc menu expandable.
 */
package com.cytetor.lib.view;

class CategoryLayoutPostRunnable implements Runnable {
    final CategoryLayoutRunnable parent;

    CategoryLayoutPostRunnable(CategoryLayoutRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.window.arcMenu.setExpandable(true);
    }
}
