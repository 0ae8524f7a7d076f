/*
 * Orders TextSegments by ascending offset. Both arguments are cast, so any other type throws
 * ClassCastException.
 */
package com.cytetor.lib.view;

import java.util.Comparator;

class TextSegmentComparator implements Comparator {
    final NotSpaceTextView view;
    TextSegmentComparator(NotSpaceTextView view) {
        this.view = view;
    }

    public int compareByOffset(TextSegment first, TextSegment second) {
        // The subtraction gives the right sign while the difference fits in an int, as it does for
        // two non-negative offsets.
        return first.offset - second.offset;
    }

    public int compare(Object first, Object second) {
        return this.compareByOffset((TextSegment)first, (TextSegment)second);
    }
}
