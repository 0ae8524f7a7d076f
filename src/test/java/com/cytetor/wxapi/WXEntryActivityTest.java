/*
 * Follows a WeChat sign-in. A click on WXLoginView leads to WXEntryActivity being started. That
 * activity, created with the started intent, hands the auth code to the MessageListener held by
 * the CallbackDispatcher singleton and then finishes. The listener is cleared after each test
 * because the singleton outlives the test instance.
 */
package com.cytetor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.MessageListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * WeChat sign-in: the auth code WeChat hands the entry page goes on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        CallbackDispatcher.getInstance().clearMessageListener();
    }

    @Test
    public void authCodeIsPassedOnToTheLoginScreen() {
        // Filled by the listener; a non-empty result shows that a code arrived.
        final StringBuilder code = new StringBuilder();
        CallbackDispatcher.getInstance().setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String msg) {
                code.append(msg);
            }
        });
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        WXLoginView button = new WXLoginView(login);
        button.onClick(button);

        // The login click starts the entry activity through the application, and the next started
        // intent is that launch.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();

        assertTrue(code.length() > 0);
        // The entry page closes itself once the code has been passed on.
        assertTrue(entry.isFinishing());
    }
}
