/*
 * One laid-out line of NotSpaceTextView. items and widths are parallel lists, where widths.get(i)
 * is the width of items.get(i), plus the line height.
 */
package com.cytetor.lib.view;

import java.util.ArrayList;

class TextLine {
    final NotSpaceTextView view;
    public ArrayList<Object> items;
    public ArrayList<Integer> widths;
    public float height;
    TextLine(NotSpaceTextView view) {
        this.view = view;
        this.items = new ArrayList();
        this.widths = new ArrayList();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("height:" + this.height + "   ");

        // widths must be at least as long as items, or get(i) throws.
        for(int i = 0; i < this.items.size(); ++i) {
            // Entries have no separator between them. For example, "height:40.0   a:12b:15".
            builder.append(this.items.get(i) + ":" + String.valueOf(this.widths.get(i)));
        }

        return builder.toString();
    }
}
