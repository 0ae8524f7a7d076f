/*
 * Trims the opinion in FeedBackActivity to 140 characters after each edit and hands the remaining
 * count to updateMaxHint; the other two callbacks do nothing.
 */
package com.cytetor.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the opinion at 140 characters at most and shows how many are left.
 */
class FeedBackTextWatcher implements TextWatcher {

	final FeedBackActivity<?> activity;

	FeedBackTextWatcher(FeedBackActivity<?> activity) {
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
			// Deleting the excess re-enters this method with 140 characters, so a paste of 160
			// ends with "0" shown, not a negative count.
			s.delete(140, s.length());
		}
		activity.updateMaxHint(String.valueOf(140 - s.length()));
	}
}
