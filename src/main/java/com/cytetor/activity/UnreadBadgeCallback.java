/*
 * Listener that keeps a BaseActivity's badges in step with item events. A refresh clears the mine
 * badge, a change is passed to onMessageCountChanged, and a removal redraws cartCountView
 * directly. On a removal the count is shown only for a logged-in user while messageIconShown is
 * set, and the badge is hidden when the user is logged out.
 */
package com.cytetor.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.cytetor.R;
import com.cytetor.d.ItemListener;
import com.cytetor.f.LoginSession;

class UnreadBadgeCallback implements ItemListener {

    final BaseActivity activity;

    UnreadBadgeCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsRefresh() {
        activity.clearMineBadge();
    }

    @Override
    public void onItemChanged(int cartItemCount) {
        activity.onMessageCountChanged(cartItemCount);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRemoved(int cartItemCount) {
        if (LoginSession.isLoggedIn(activity.getApplicationContext())) {
            // When the user is logged in but the icon is not shown, the badge is left as it is.
            if (activity.messageIconShown && activity.cartCountView != null) {
                // Counts above 9 collapse to "9+", so 5 shows "5" and 12 shows "9+"; zero or a
                // negative count hides the badge.
                if (cartItemCount > 0) {
                    activity.cartCountView.setBackground(activity.getResources()
                            .getDrawable(R.drawable.bg_unread_message_num));
                    activity.cartCountView.setVisibility(View.VISIBLE);
                    if (cartItemCount <= 9) {
                        activity.cartCountView.setText(String.valueOf(cartItemCount));
                    } else {
                        activity.cartCountView.setText("9+");
                    }
                } else {
                    activity.cartCountView.setVisibility(View.GONE);
                }
            }
        } else if (activity.cartCountView != null) {
            activity.cartCountView.setVisibility(View.GONE);
        }
    }

}
