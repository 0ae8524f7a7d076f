/*
 * Turns handler messages that carry a row index into list actions: what 10000 starts the delete
 * confirmation for that row, and 10001 sends a set-default request for it.
 */
package com.cytetor.activity.address;

import android.os.Handler;
import android.os.Message;

import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.util.DialogFactory;

class AddressHandler extends Handler {
    final AddressListActivity owner;

    AddressHandler(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is parsed before the switch, so every message, even one with an unknown what, must
        // carry an obj whose text is an integer, or this line throws.
        int pos = Integer.parseInt(msg.obj.toString());
        switch (msg.what) {
            case 10000:
                // Must be set before buildConfirmDialog, which reads the entry at this position;
                // the dismiss action then deletes that same entry.
                owner.position = pos;
                TimedDialogFragment deleteDialog = DialogFactory.showDialog(10002, owner.buildConfirmDialog());
                deleteDialog.setDismissAction(owner.setDefaultRunnable);
                deleteDialog.show(owner.getSupportFragmentManager(), "");
                break;
            case 10001:
                owner.settingPosition = pos;
                owner.setDefaultAddress(owner.addresses.get(pos).getId());
                break;
            default:
                break;
        }
    }
}
