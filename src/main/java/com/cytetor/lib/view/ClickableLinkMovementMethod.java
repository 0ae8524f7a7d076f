/*
 * LinkMovementMethod variant. It fires a ClickableSpan on touch-up, selects the span's text on
 * touch-down, and hands every other event to the framework's Touch scrolling. A hit is found by
 * moving the touch point into layout coordinates and then finding the line and the character
 * offset there. When a link is hit on a TextViewFixTouchConsume, it also sets that view's consumed
 * flag.
 */
package com.cytetor.lib.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance. It is created on the first getInstance call and returned on every later
     * call.
     */
    static ClickableLinkMovementMethod instance;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        int action = event.getAction();
        boolean bRet = false;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll turns view coordinates into text layout
            // coordinates. For example, a touch at y = 50 with 10 px top padding and scrollY 200
            // becomes 240.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans that cover the offset. Only the first one is clicked or selected.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,buffer.getSpanStart(link[0]),buffer.getSpanEnd(link[0]));
                }
                if (widget instanceof TextViewFixTouchConsume){
                    ((TextViewFixTouchConsume)widget).consumed = true;
                }
                bRet = true;
            } else {
                // A miss clears any link selection and still lets Touch scroll, but returns false,
                // so the touch is not reported as handled.
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                bRet = false;
            }
        } else {
            // Moves and cancels go straight to Touch, and its result is returned.
            bRet = Touch.onTouchEvent(widget, buffer, event);
        }

        return bRet;
    }
}
