/*
 * Callback that receives one UpgradeMsg through its onUpgrade method.
 */
package com.cytetor.d;

import com.cytetor.bean.http.update.protocol.UpgradeMsg;

public interface UpgradeListener {
    void onUpgrade(UpgradeMsg msg);
}
