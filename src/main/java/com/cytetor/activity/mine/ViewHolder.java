/*
 * Caches a question row's two text views for QuestionAdapter, together with a reference to that
 * adapter.
 */
package com.cytetor.activity.mine;

import android.widget.TextView;

class ViewHolder {
	final QuestionAdapter owner;
	TextView firstView;
	TextView secondView;

	ViewHolder(QuestionAdapter owner) {
		this.owner = owner;
	}
}
