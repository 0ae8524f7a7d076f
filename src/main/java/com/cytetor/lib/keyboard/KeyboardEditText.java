/*
 * Typing goes only through the KeyboardView handed to setKeyboardView, which loads the number
 * layout, makes this field its key listener and stops the system soft input from opening on focus.
 * Gaining focus or finishing a tap shows that key view and losing focus hides it, while onKey
 * edits the text at the current selection. Until setKeyboardView has run, keyboardView is null, so
 * showing and hiding do nothing.
 */
package com.cytetor.lib.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cytetor.R;

/**
 * An EditText typed on the app's own number keyboard (a KeyboardView in the same screen) instead
 * of the system input method. A tap on the field shows the keyboard; its done key hides it.
 */
public class KeyboardEditText extends EditText implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView keyboardView;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        // A new Keyboard is built from the layout on every call, so handing over another
        // KeyboardView later sets it up the same way.
        keyboardView.setKeyboard(new Keyboard(getContext(), R.xml.keyboard_number));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        setShowSoftInputOnFocus(false);
        // Focus may already have been gained before this call, and onFocusChanged will not fire
        // again for it, so the key view is matched to the current focus here.
        if (isFocused()) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
    }

    private void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the cursor moves to the tap. Showing on ACTION_UP also covers a
        // field that kept focus after the done key hid the keys, which onFocusChanged cannot see.
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showKeyboard();
        }
        return handled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = getText();
        // The selection ends are -1 when the text has no selection, so they are clamped to 0 and
        // edits then happen at the start of the text.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // A selected range is deleted as a whole (its ends may be in either order); otherwise
            // one char before the cursor goes, and at position 0 nothing is deleted.
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else {
            // Any other code is inserted as that character, replacing the selection: code 49
            // inserts "1".
            text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
