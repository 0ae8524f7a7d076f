/*
 * Puts a KeyboardEditText and a KeyboardView in a plain activity and drives them by hand: a tap
 * shows the keyboard, key codes passed to onKey edit the text, and the done key hides it again
 * while keeping the text.
 */
package com.cytetor.lib.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bank card number of the wallet is typed on the app's own number keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardEditTextTest {

    @Test
    public void aTapOpensTheKeyboardAndItsKeysEditTheNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        KeyboardEditText edit = new KeyboardEditText(activity);
        KeyboardView keyboardView = new KeyboardView(activity, null);
        screen.addView(edit);
        screen.addView(keyboardView);
        activity.setContentView(screen);
        // The edit is given its KeyboardView before any touch, and clearing focus starts it with
        // the keyboard hidden.
        edit.setKeyboardView(keyboardView);
        edit.clearFocus();
        assertFalse(edit.isKeyboardShown());

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(edit.isKeyboardShown());

        // onKey is called directly with no key codes array: digits append and KEYCODE_DELETE drops
        // the last one, so 6, 2, 8 and a delete leave 62.
        edit.onKey('6', null);
        edit.onKey('2', null);
        edit.onKey('8', null);
        edit.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("62", edit.getText().toString());

        edit.onKey(Keyboard.KEYCODE_DONE, null);
        assertFalse(edit.isKeyboardShown());
        assertEquals("62", edit.getText().toString());
    }
}
