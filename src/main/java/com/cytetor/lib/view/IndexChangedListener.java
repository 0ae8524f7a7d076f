/*
 * A single-method callback that receives a new integer index.
 */
package com.cytetor.lib.view;

public interface IndexChangedListener {
	void onIndexChanged(int index);
}
