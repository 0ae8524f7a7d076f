/*
 * Checks that a QQ session survives a restart. A click on QQLoginView runs the login, the listener
 * saves QQ's response through QQAuthStore, and a newly built Tencent instance then reports a valid
 * session.
 */
package com.cytetor.qq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * QQ sign-in: the session QQ grants is saved and restored when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QQLoginTest {

    @Test
    public void savedSessionIsRestoredOnTheNextStart() {
        final Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        QQLoginView button = new QQLoginView(login);
        button.setQQLoginListerner(new AuthListener(login) {
            @Override
            protected void onAuthSuccess(JSONObject response) {
                QQAuthStore.saveToken(login, response);
            }
        });
        button.onClick(button);
        // Runs the callbacks posted to the main looper, so that onAuthSuccess and the save have
        // happened before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // Dropping the held instance makes getTencent build a new one, as on a fresh start, so the
        // valid session must come from what was saved.
        TencentHolder.tencent = null;
        assertTrue(TencentHolder.getTencent(login).isSessionValid());
    }
}
