/*
 * Click handler for the load-failure view. It retries through the owning LoadStateFragment when
 * one was given, and otherwise through LoadFailView.retry, which reloads the activity.
 */
package com.cytetor.activity;

import android.view.View;

class LoadFailClickListener implements View.OnClickListener {

    final LoadFailView view;

    LoadFailClickListener(LoadFailView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.fragment != null) {
            view.fragment.retry();
        } else {
            view.retry();
        }
    }

}
