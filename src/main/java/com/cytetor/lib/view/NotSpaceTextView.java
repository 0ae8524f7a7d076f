/*
 * onMeasure calls breakLines to cut the text into TextLine rows kept in lines, and onDraw paints
 * those same rows one character at a time, so a draw shows the rows of the last measure. Each row
 * is as high as the font's ascent-to-descent height times the line spacing multiplier, plus the
 * line spacing extra. An exact width spec is kept, AT_MOST shrinks to the widest row plus padding,
 * and UNSPECIFIED takes that size.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView that breaks its lines at any character instead of between words, so mixed Chinese
 * and Latin text fills each line to its end without gaps. Line breaks in the text are kept.
 */
public class NotSpaceTextView extends TextView {
    private final ArrayList<TextLine> lines = new ArrayList<TextLine>();

    public NotSpaceTextView(Context context) {
        super(context);
    }

    public NotSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotSpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int padding = getPaddingLeft() + getPaddingRight();
        // Without a width limit, half of Integer.MAX_VALUE keeps used plus one character's width
        // inside the int range.
        int widest = breakLines(mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2 : width - padding);
        if (mode == MeasureSpec.UNSPECIFIED) {
            width = widest + padding;
        } else if (mode == MeasureSpec.AT_MOST) {
            // A 300px limit with 20px of padding and a 150px widest row gives 170.
            width = Math.min(width, widest + padding);
        }
        // The rows' heights plus vertical padding, rounded up, are then fitted to the height spec
        // by resolveSize.
        float height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            height += lines.get(i).height;
        }
        setMeasuredDimension(width, resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    /**
     * Fills lines with single characters up to the available width; returns the widest line.
     */
    private int breakLines(int available) {
        lines.clear();
        TextPaint paint = getPaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = (metrics.descent - metrics.ascent) * getLineSpacingMultiplier()
                + getLineSpacingExtra();
        String text = getText().toString();
        TextLine line = newLine(lineHeight);
        int used = 0;
        int widest = 0;
        for (int i = 0; i < text.length(); ) {
            // Going by code points keeps a surrogate pair together, so i moves on by 1 or 2.
            int codePoint = text.codePointAt(i);
            String item = new String(Character.toChars(codePoint));
            i += item.length();
            // A line break always opens a new row, so "\n\n" gives an empty row with full height
            // and a text ending in '\n' gets an empty last row.
            if (codePoint == '\n') {
                line = newLine(lineHeight);
                used = 0;
                continue;
            }
            // Widths are rounded up, and onDraw advances by these same widths, so measured and
            // drawn rows match.
            int itemWidth = (int) Math.ceil(paint.measureText(item));
            // A row that already holds something is closed when the next character would pass the
            // limit: with 100px free, 90 used and a 15px character, a new row starts. A character
            // wider than the limit still goes alone on its row.
            if (used + itemWidth > available && !line.items.isEmpty()) {
                line = newLine(lineHeight);
                used = 0;
            }
            line.items.add(item);
            line.widths.add(itemWidth);
            used += itemWidth;
            widest = Math.max(widest, used);
        }
        return widest;
    }

    private TextLine newLine(float height) {
        TextLine line = new TextLine(this);
        line.height = height;
        lines.add(line);
        return line;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The colour comes from the current text colour and drawable state, so a colour state list
        // still applies.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float top = getPaddingTop();
        float ascent = paint.getFontMetrics().ascent;
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = lines.get(i);
            float x = getPaddingLeft();
            for (int j = 0; j < line.items.size(); j++) {
                // ascent is negative, so the baseline at top minus ascent puts the glyph's top at
                // the row's top.
                canvas.drawText((String) line.items.get(j), x, top - ascent, paint);
                x += line.widths.get(j);
            }
            top += line.height;
        }
    }
}
