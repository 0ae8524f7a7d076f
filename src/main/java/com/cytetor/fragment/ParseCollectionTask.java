/*
 * Parses the collection JSON off the main thread, stores the list on the fragment, then posts
 * PostParseRunnable to its handler.
 */
package com.cytetor.fragment;

import com.cytetor.api.CollectionParser;

class ParseCollectionTask implements Runnable {

	final CollectionFragment owner;

	private final String json;

	ParseCollectionTask(CollectionFragment owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public void run() {
		owner.collectList = CollectionParser.parseCollections(json);
		owner.handler.post(new PostParseRunnable(this));
	}
}
