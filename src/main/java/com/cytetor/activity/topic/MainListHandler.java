/*
 * Applies UI updates for the main list on the handler's looper thread, choosing the update by the
 * message's what code.
 */
package com.cytetor.activity.topic;

import android.os.Handler;
import android.os.Message;

class MainListHandler extends Handler {
        
        final MainListActivity activity;
        
        MainListHandler(MainListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // MainListPullCallback sends 0 when no network is connected.
            case 0: // 无网络
                activity.showNoNetwork();
                break;
            // Code 1 ends a pull-down refresh and code 2 ends a load-more. Both stop the list's
            // animation before redrawing the rows, and any other code is ignored.
            case 1:
                activity.listView.clearAnimation();
                activity.listView.refreshComplete();
                activity.refreshList();
                break;
            case 2:
                activity.listView.clearAnimation();
                activity.listView.loadComplete();
                activity.refreshList();
                break;
            default:
                break;
            }
        }
    }
