/*
 * Posted to the fragment's handler to push the current collectList into its adapter.
 */
package com.cytetor.fragment;

class AdapterRefreshRunnable implements Runnable {

	final CollectionFragment owner;

	AdapterRefreshRunnable(CollectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.setData(owner.collectList);
	}
}
