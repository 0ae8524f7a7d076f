package com.cytetor;

/**
 * The app's styleable table: the attribute arrays of the custom views, as aapt builds them from
 * res/values/attrs.xml. The views read the entries by index, in the order attrs.xml declares them.
 */
public final class StyleableAttrs {

    /** activeImageRes, inactiveImageRes. */
    public static final int[] ImageIndicator = R.styleable.ImageIndicator;

    /**
     * textColor, textSize, horizontalSpacing, verticalSpacing, itemBackground, paddingLeft,
     * paddingRight, paddingTop, paddingBottom, columnType.
     */
    public static final int[] MultipleTextView = R.styleable.MultipleTextView;

    private StyleableAttrs() {
    }
}
