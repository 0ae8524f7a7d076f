/*
 * Jumps the fragment's list directly to its first row after a smooth scroll to the top stops
 * short.
 */
package com.cytetor.fragment;

class SelectTopTask implements Runnable {
    final ScrollStateListener listener;

    SelectTopTask(ScrollStateListener scrollStateListener) {
        listener = scrollStateListener;
    }

    @Override
    public void run() {
        listener.task.fragment.listView.setSelection(0);
    }
}
