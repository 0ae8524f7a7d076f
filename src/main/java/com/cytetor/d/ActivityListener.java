/*
 * Callback that receives a LoadStateFragment through its single onActivity method.
 */
package com.cytetor.d;

import com.cytetor.activity.LoadStateFragment;

public interface ActivityListener {
    public void onActivity(LoadStateFragment activity);
}
