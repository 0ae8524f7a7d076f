package com.cytetor.fragment;

class ViewRefreshRunnable implements Runnable {
    final JsonParseRunnable owner;

    ViewRefreshRunnable(JsonParseRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the parsed list (or the empty view) of the JsonParseRunnable's fragment.
        owner.fragment.updateList();
    }
}
