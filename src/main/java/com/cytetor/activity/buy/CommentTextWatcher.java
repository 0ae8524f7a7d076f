/*
 * Trims the comment in PublisherCommentActivity to 140 characters after each edit and hands the
 * remaining count to showMaxHint; the other two callbacks do nothing.
 */
package com.cytetor.activity.buy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the comment at 140 characters at most and shows how many are left.
 */
class CommentTextWatcher implements TextWatcher {

	final PublisherCommentActivity<?> activity;

	CommentTextWatcher(PublisherCommentActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 140) {
			// Deleting the excess, say from 150 down to 140, runs this method again on the shorter
			// text, and both passes show "0".
			s.delete(140, s.length());
		}
		activity.showMaxHint(String.valueOf(140 - s.length()));
	}
}
