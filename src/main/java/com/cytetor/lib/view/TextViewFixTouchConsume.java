package com.cytetor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with links that claims a touch only when ClickableLinkMovementMethod reports a link
 * was hit (consumed); any other touch goes on to the row or view around it.
 */
public class TextViewFixTouchConsume extends TextView {
    boolean consumed;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        consumed = false;
        super.onTouchEvent(event);
        return consumed;
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }
}
