/*
 * Draws a row of dot images marking which page of a carousel is current. setImageIndicatorCount
 * rebuilds the row with one ImageView per page, the first one active. setCurrentIndicator then
 * swaps images so that only the given position shows the active one. Both image resources come
 * from layout attributes or from defaults, and they can be changed later by setters that take
 * effect on the next rebuild or update.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.StyleableAttrs;

/**
 * 图片指示器。
 */
public class ImageIndicator extends LinearLayout {
    private Context context;
    /**
     * Stays null until setImageIndicatorCount is called; setCurrentIndicator needs it to be set
     * first.
     */
    private View[] indicators;
    private int activeImageRes = R.drawable.ic_carouse_indicator_circle_active;
    private int inactiveImageRes = R.drawable.ic_carouse_indicator_circle;

    public ImageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Index 0 of the styleable holds the active image and index 1 the inactive one. Each read
        // falls back to the built-in drawable when its attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ImageIndicator);
        activeImageRes = typedArray.getInt(0, R.drawable.ic_carouse_indicator_circle_active);
        inactiveImageRes = typedArray.getInt(1, R.drawable.ic_carouse_indicator_circle);
        typedArray.recycle();
    }

    /**
     * Code-created instances keep the default drawables from the field initialisers.
     */
    public ImageIndicator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Changes only images decoded later; dots already shown keep their bitmap until the next
     * update.
     */
    public void setActiveImageRes(int activeImageRes) {
        this.activeImageRes = activeImageRes;
    }

    /**
     * 设置当前图片指示器，这里的position是用户看到的当前的图片。
     *
     * @param position 当前图片位置。从0开始。
     */
    public void setCurrentIndicator(int position) {
        // Each call decodes a fresh bitmap for every dot. With 3 dots and position 1, dot 1 is
        // active and dots 0 and 2 are inactive. A position outside the range leaves every dot
        // inactive.
        for (int i = 0; i < indicators.length; i++) {
            Bitmap icon;
            if (i == position) {
                icon = BitmapFactory.decodeResource(getResources(), activeImageRes);
            } else {
                icon = BitmapFactory.decodeResource(getResources(), inactiveImageRes);
            }
            // The children are read by index, so the layout must hold only the dots added by
            // setImageIndicatorCount.
            ImageView view = (ImageView) getChildAt(i);
            view.setImageBitmap(icon);
        }
    }

    /**
     * 设置图片指示器个数
     *
     * @param count 指示器个数
     */
    public void setImageIndicatorCount(int count) {

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        indicators = new ImageView[count];
        // Old dots are removed, so repeated calls replace the row instead of adding to it.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(context);
            // Each dot gets its own params object, because only dots after the first carry the
            // left margin.
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            Bitmap icon;
            // The first dot starts active. The others start inactive and are spaced by the
            // indicator margin dimension.
            if (i == 0) {
                icon = BitmapFactory.decodeResource(getResources(), activeImageRes);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.indicator_margin);
                icon = BitmapFactory.decodeResource(getResources(), inactiveImageRes);
            }
            view.setImageBitmap(icon);
            addView(view);
            indicators[i] = view;
        }
    }

    public void setInactiveImageRes(int inactiveImageRes) {
        this.inactiveImageRes = inactiveImageRes;
    }


}
