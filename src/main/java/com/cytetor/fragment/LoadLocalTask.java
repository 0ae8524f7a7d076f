/*
 * Reads the cached header and goods into the fragment when run on its handler.
 */
package com.cytetor.fragment;

class LoadLocalTask implements Runnable {
    final HomeFragment fragment;

    LoadLocalTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.readCachedData();
    }
}
