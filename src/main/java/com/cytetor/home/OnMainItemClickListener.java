/*
 * Receives the index, in the main-topic list, of the tapped image.
 */
package com.cytetor.home;

public interface OnMainItemClickListener {
	void onItemClick(int index);
}
