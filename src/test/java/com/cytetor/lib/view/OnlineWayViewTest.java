/*
 * Builds an OnlineWayView in a plain activity and clicks its rows, boxes and switch.
 * getOnlineWayExceptWallet reports the chosen non-wallet way as a number, -1 before any choice,
 * and each new choice replaces the previous one. The wallet switch is kept apart from those ways:
 * its state reaches the listener and shows or hides the used-wallet tip, and it can also be set
 * from code.
 */
package com.cytetor.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cytetor.R;
import com.cytetor.activity.mine.CustomServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The online pay ways of checkout: one way at a time, the wallet switch, customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineWayViewTest {
    /**
     * Boxed so that null can mean the listener was never called.
     */
    private Boolean walletToggled;

    @Test
    public void aTappedRowOrBoxChoosesThatWayAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineWayView view = new OnlineWayView(activity);
        // -1 before any tap; tapping a row or its box chooses way 1, 2 or 3 in place of the
        // previous one.
        assertEquals(-1, view.getOnlineWayExceptWallet());
        view.findViewById(R.id.ali_layout).performClick();
        assertEquals(1, view.getOnlineWayExceptWallet());
        view.findViewById(R.id.cb_wx).performClick();
        assertEquals(2, view.getOnlineWayExceptWallet());
        // a second tap on the chosen box keeps it chosen
        view.findViewById(R.id.cb_wx).performClick();
        assertEquals(2, view.getOnlineWayExceptWallet());
        view.findViewById(R.id.taotiao_layout).performClick();
        assertEquals(3, view.getOnlineWayExceptWallet());
    }

    @Test
    public void theWalletSwitchIsReportedAndCustomServiceOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineWayView view = new OnlineWayView(activity);
        view.setOnWalletUseChangeListener(new OnWalletUseChangeListener() {
            @Override
            public void onToggle(boolean isChecked) {
                walletToggled = isChecked;
            }
        });
        view.findViewById(R.id.switch_wallet).performClick();
        assertTrue(view.isWalletChecked());
        assertTrue(walletToggled);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tip_used_wallet).getVisibility());
        // Setting the wallet off from code also reaches the listener and hides the tip.
        view.setUsedWallet(false);
        assertFalse(walletToggled);
        assertEquals(View.GONE, view.findViewById(R.id.tip_used_wallet).getVisibility());

        // The customer service entry starts CustomServiceActivity from the host activity.
        view.findViewById(R.id.custom_service).performClick();
        assertEquals(CustomServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
