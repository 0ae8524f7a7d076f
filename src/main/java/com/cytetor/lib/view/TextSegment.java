/*
 * One text piece of NotSpaceTextView with attached data, an offset used for sorting by
 * TextSegmentComparator, and a width.
 */
package com.cytetor.lib.view;

class TextSegment {
    public CharSequence text;
    public Object data;
    public int offset;
    public int width;
    final NotSpaceTextView view;
    TextSegment(NotSpaceTextView view) {
        this.view = view;
    }
}
