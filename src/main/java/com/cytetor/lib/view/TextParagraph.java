/*
 * Record for one NotSpaceTextView paragraph. It holds a start and end index range, its lines, a
 * line index range, and a line height and width. The lines list starts as null, since the
 * constructor creates none.
 */
package com.cytetor.lib.view;

import java.util.ArrayList;

class TextParagraph {
    public int startIndex;
    public int endIndex;
    ArrayList<TextLine> lines;
    public int lineStart;
    public int lineEnd;
    public float lineHeight;
    public float lineWidth;
    final NotSpaceTextView view;
    TextParagraph(NotSpaceTextView view) {
        this.view = view;
    }
}
