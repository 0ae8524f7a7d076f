/*
 * Implements Marker and only stores the activity adapter passed in.
 */
package com.cytetor.adapter;

import com.cytetor.lib.view.Marker;

class CountDownListener implements Marker {
	final CollectActivityAdapter adapter;

	CountDownListener(CollectActivityAdapter adapter) {
		this.adapter = adapter;
	}

}
