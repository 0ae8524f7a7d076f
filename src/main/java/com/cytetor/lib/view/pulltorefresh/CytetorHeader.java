/*
 * Pull-to-refresh header that scrolls a wide background image sideways and slides a cart image in
 * from the left as it is pulled. It plays a frame animation while refreshing and slides both
 * images out when refreshing ends. MyGridView reports the header's top offset through
 * onPaddingChanged, and that offset becomes a 0..1 visible fraction that sets both image
 * positions. Views are looked up only after inflation, and setMyHeight must give a nonzero height
 * before a pull moves anything. A timer started on completion is cancelled as soon as the next
 * pull reaches onPaddingChanged.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

import java.util.Timer;

public class CytetorHeader extends LinearLayout implements PullCallbacks {

    /**
     * Guards initViews so the view lookups run once.
     */
    private boolean initialized;
    ImageView bgView;
    View cartView;
    private View animationView;
    private AnimationDrawable loadingAnimation;
    private int imageWidth;
    private int screenWidth;
    int cartWidth;
    private int cartOffset;
    int scrollRange;
    private TranslateAnimation cartAnimation;
    private TranslateAnimation bgAnimation;
    float scrollY;
    int myHeight;
    /**
     * Runs HeaderTimerTask every 20 ms after completion; it is cancelled when a new completion
     * starts or the header is pulled again.
     */
    Timer timer;

    private boolean inflated;
    /**
     * -1 means not yet computed; onPaddingChanged or onRefreshComplete, whichever runs first,
     * fills it with the same formula.
     */
    private float pullRatio = -1;
    boolean asGridViewHeader;

    public CytetorHeader(Context context) {
        super(context);
    }

    public CytetorHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        if (initialized) {
            return;
        }
        bgView = (ImageView) findViewById(R.id.imageView_header_bg);
        bgView.setScaleType(ImageView.ScaleType.FIT_START);
        cartView = findViewById(R.id.imageView_header_cart);
        animationView = findViewById(R.id.imageView_header_animation);
        animationView.setVisibility(View.GONE);
        initialized = true;
    }

    /**
     * Grid headers are hidden with a negative top margin, matching MyGridView's margin handling;
     * other hosts use a negative top padding.
     */
    final void setDev(int padding) {
        if (asGridViewHeader) {
            LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.topMargin = -padding;
            setLayoutParams(params);
        } else {
            setPadding(0, -padding, 0, 0);
        }
    }

    @Override
    public void onPaddingChanged(int left, int top, int right, int bottom) {
        // Views exist only after onFinishInflate, so a CytetorHeader built in code never moves its
        // images.
        if (!inflated) {
            return;
        }
        // A new pull stops the completion timer and animations so they cannot overwrite the pulled
        // position.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            bgView.clearAnimation();
            cartView.clearAnimation();
        }
        // Without setMyHeight the ratio below would divide by zero.
        if (myHeight == 0) {
            return;
        }
        // ratioX is the visible fraction of the header: with myHeight 100, top -40 gives 0.6, top
        // -100 gives 0 and any top >= 0 gives 1.
        float toRight = top <= 0 ? -top : 0;
        float ratioX = (myHeight - toRight) / myHeight;
        // Measured lazily on the first pull, and recomputed on each call while scrollRange stays
        // 0; an error reading the drawable falls back to a width of 1024.
        if (scrollRange == 0) {
            try {
                imageWidth = bgView.getDrawable().getIntrinsicWidth();
            } catch (Exception e) {
                imageWidth = 1024;
                TemaiLog.logErrorWithTag(CytetorHeader.class.getName(),
                        e.getMessage());
            }
            screenWidth = CommonUtils.getScreenWidth(getContext());
            scrollRange = imageWidth - screenWidth;
            if (scrollRange <= 0) {
                TemaiLog.logErrorWithTag(CytetorHeader.class.getName(),
                        "PullToRefresh头部的背景绘制会出错，需要调整图片分辨率（需要更大分辨率的图片）");
            }
            if (cartWidth == 0) {
                cartWidth = (cartView.getWidth());
                if (cartWidth == 0) {
                    CommonUtils.measureView(cartView);
                    cartWidth = cartView.getMeasuredWidth();
                }
            }
            // cartOffset moves the cart from just off the left edge to centred. Example: screen
            // 1080 and cart 200 give 640, so at ratioX 1 leftMargin is -200 + 640 = 440, which is
            // 540 - 100.
            cartOffset = screenWidth / 2 + cartWidth / 2;
        }
        if (pullRatio == -1) {
            // At full pull the screen centre lands at 0.54 of the image width. Example: image 2000
            // and screen 1080 give (1080 - 540) / 920 ≈ 0.587.
            pullRatio = ((imageWidth * 0.54f) - screenWidth / 2) / scrollRange;
        }
        int leftMargin = (int) (scrollRange * pullRatio * ratioX);
        // The two negative paddings add up to -scrollRange, which widens the content to the image
        // width; the left one picks which slice is on screen.
        bgView.setPadding(-leftMargin, 0, -(scrollRange - leftMargin), 0);
        ViewGroup.LayoutParams cartParams = cartView.getLayoutParams();
        // The cast below assumes the cart's parent is a FrameLayout.
        if (cartParams == null) {
            cartParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        }
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) cartParams;
        params2.leftMargin = (int) (-cartWidth + cartOffset * ratioX);
        cartView.setLayoutParams(cartParams);
        bgView.invalidate();

    }

    @Override
    public void onPullToRefresh() {
    }

    @Override
    public void onReleaseToRefresh() {
    }

    @Override
    public void onRefresh() {
        // Loaded once and reused for every refresh.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(
                    R.anim.header_animation);
        }
        animationView.setVisibility(View.VISIBLE);
        animationView.setBackgroundDrawable(loadingAnimation);
        loadingAnimation.start();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRefreshComplete() {
        animationView.setVisibility(GONE);
        animationView.clearAnimation();

        // Built once from the sizes known at the first completion, so later screen or cart changes
        // are not picked up. It slides the cart by cartOffset, from centred to just past the right
        // edge.
        if (cartAnimation == null) {
            cartAnimation = new TranslateAnimation(0, screenWidth / 2
                    + cartWidth / 2, 0, 0);
            cartAnimation.setFillAfter(true);
            cartAnimation.setDuration(1000);
            cartAnimation
                    .setAnimationListener(new HeaderResetAnimationListener(this));
        }
        if (bgAnimation == null) {
            if (pullRatio == -1) {
                pullRatio = ((imageWidth * 0.54f) - screenWidth / 2)
                        / scrollRange;
            }
            // Moves the background left by the remaining (1 - pullRatio) share of scrollRange.
            bgAnimation = new TranslateAnimation(0, -scrollRange
                    * (1 - pullRatio), 0, 0);
            bgAnimation.setFillAfter(true);
            bgAnimation.setDuration(1000);
            bgAnimation
                    .setAnimationListener(new HeaderHorizontalResetListener(
                            this));
        }
        ViewGroup.LayoutParams bgParams = bgView.getLayoutParams();
        if (pullRatio == -1) {
            pullRatio = ((imageWidth * 0.54f) - screenWidth / 2) / scrollRange;
        }
        ((FrameLayout.LayoutParams) bgParams).rightMargin = (int) -(cartOffset * (1 - pullRatio));
        bgView.setLayoutParams(bgParams);
        bgView.startAnimation(bgAnimation);
        cartView.startAnimation(cartAnimation);

        // Only one timer runs at a time; the previous one is stopped before scrollY restarts at 0.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        timer = new Timer();
        scrollY = 0;
        timer.scheduleAtFixedRate(new HeaderTimerTask(this), 0, 20);
    }

    @Override
    protected void onFinishInflate() {
        inflated = true;
        initViews();
    }

    public void setAsGridViewHeader(boolean asGridViewHeader) {
        this.asGridViewHeader = asGridViewHeader;
    }

    /**
     * Must be nonzero before a pull moves the images; both hosts shown pass the measured header
     * height.
     */
    public void setMyHeight(int headerHeight) {
        myHeight = headerHeight;
    }
}
