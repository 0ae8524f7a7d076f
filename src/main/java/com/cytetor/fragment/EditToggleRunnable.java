/*
 * Runnable that calls toggleEditMode on its owning fragment, as returned by getRefreshTask.
 */
package com.cytetor.fragment;

class EditToggleRunnable implements Runnable {

    final CollectionFragment owner;

    EditToggleRunnable(CollectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.toggleEditMode();
    }
}
