package com.cytetor.fragment;

class ViewRefreshRunnable implements Runnable {
    final JsonParseRunnable owner;

    ViewRefreshRunnable(JsonParseRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the list of the CollectionFragment reached through the JsonParseRunnable's owner.
        owner.owner.showContent2();
    }
}
