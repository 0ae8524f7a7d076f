/*
 * Handles taps on message center rows. An unread message is marked read in the database, in its
 * bean and on screen, and the app's badge counts are refreshed. The tap then opens logistics
 * detail for type 4 or after-sale progress for type 5.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.pushmsg.MessageCenterBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.ActivityLauncher;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenterFragment fragment;

    MessageItemClickListener(MessageCenterFragment messageCenterFragment) {
        fragment = messageCenterFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == -1)
            return;
        // The row id is used as the index into the adapter's data, so item ids must match list
        // positions; an id of -1 is skipped above.
        MessageCenterBean bean = fragment.adapter.getData().get((int) id);
        if (bean.getUnread() == 0) {
            DatabaseManager.getInstance().markMessageRead(bean.getMsgId(), bean.getUid());
            bean.setUnread(1);
            view.findViewById(R.id.iv_unread).setVisibility(View.GONE);
            CytetorApplication.refreshBadgeCounts();
        }
        int type = bean.getType();
        if (type == 4) {
            ActivityLauncher.openLogisticsDetail(fragment.getActivity(), bean.getLogisticsNo(), bean.getExpressCompanyId());
        }
        if (type == 5) {
            ActivityLauncher.openAfterSaleProgressSimple(fragment.getActivity(), bean.getSubOrderId());
        }
    }
}
