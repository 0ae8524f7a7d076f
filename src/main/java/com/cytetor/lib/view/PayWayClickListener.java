/*
 * One listener serves the rows and check boxes of the three pay ways; each pair of ids leads to
 * that way's setter on the OnlineWayView with true, and other ids are ignored.
 */
package com.cytetor.lib.view;

import android.view.View;

import com.cytetor.R;

/**
 * A tap on a pay way's row or box checks that way alone.
 */
class PayWayClickListener implements View.OnClickListener {
    final OnlineWayView view;

    PayWayClickListener(OnlineWayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A way's row id and its box id share one case, so a tap on either does the same.
        switch (v.getId()) {
            case R.id.taotiao_layout:
            case R.id.cb_toutiao:
                view.setToutiaoChecked(true);
                break;
            case R.id.ali_layout:
            case R.id.cb_ali:
                view.setAliChecked(true);
                break;
            case R.id.wx_layout:
            case R.id.cb_wx:
                view.setWxChecked(true);
                break;
            default:
                break;
        }
    }
}
