/*
 * Shows HTML-formatted text that is cut to a few lines behind an expand/collapse toggle.
 * setCollapsibleText renders the text with link handling, sets the collapsed line count and clears
 * the laidOut flag. The next onLayout then measures the real line count: text of up to 3 lines is
 * shown in full with the toggle hidden. Longer text hands the work to a runnable posted after the
 * layout pass. A click on the toggle clears the flag again, so each toggle goes through the same
 * layout-time check.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

public class CollapsibleTextView extends LinearLayout implements OnClickListener {

    TextViewFixTouchConsume descText;
    TextView opTextView;
    View opLayout;
    /**
     * Lines shown while collapsed: 2 for new text, 0 when the text is short enough to need no
     * toggle.
     */
    int collapsedLines;

    String spreadText;
    String shrinkUpText;
    /**
     * Guards onLayout so the line-count check runs once per text change or toggle, not on every
     * layout pass.
     */
    private boolean laidOut;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shrinkUpText = context.getString(R.string.desc_shrinkup);
        spreadText = context.getString(R.string.desc_spread);
        View view = inflate(context, R.layout.collapsible_textview, this);
        // A top padding of -1 pulls the inflated content up by one pixel.
        view.setPadding(0, -1, 0, 0);
        descText = (TextViewFixTouchConsume) view.findViewById(R.id.desc_tv);
        opTextView = (TextView) view.findViewById(R.id.desc_op_tv);
        opLayout = view.findViewById(R.id.op_layout);
        opLayout.setOnClickListener(this);
    }

    /**
     * Link data is rewritten and URL spans are bound first. On any exception it falls back to
     * plain HTML, and only that fallback uses bufferType.
     */
    public final void setCollapsibleText(CharSequence text, TextView.BufferType bufferType) {
        try {
            String newText = CommonUtils.replaceLinkData(text.toString());
            descText.setText(Html.fromHtml(newText));
            CommonUtils.bindUrlSpans(descText,
                    new CollapsibleTextViewCallback(this));
        } catch (Exception e) {
            descText.setText(Html.fromHtml(text.toString()), bufferType);
        }
        // New text always starts collapsed to 2 lines, and the line count is checked again at the
        // next layout.
        collapsedLines = 2;
        laidOut = false;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag lets the next onLayout run the collapse or expand step again.
        laidOut = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Line counts are only valid after measuring, which is why the check runs here rather than
        // in setCollapsibleText.
        if (!laidOut) {
            laidOut = true;
            // Short text is shown in full without the toggle
            if (descText.getLineCount() <= 3) {
                collapsedLines = 0;
                opLayout.setVisibility(View.GONE);
                descText.setMaxLines(descText.getLineCount());
            } else {
                // Posting defers the change until the current layout pass ends, since changing
                // line limits during onLayout would alter layout mid-pass.
                post(new CollapseToggleRunnable(this));
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
