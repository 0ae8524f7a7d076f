/*
 * Stacks two child views as two pages and slides them together by a vertical offset that follows
 * the finger. The offset runs from 0, which shows the top child, to -bottomBarHeight, which pulls
 * the bottom child up by that height. Every touch passes through dispatchTouchEvent, which updates
 * the offset and asks for a new layout. A release between the two ends starts a ScrollTimer, which
 * works with a Handler to finish the move. The children are captured and given touch listeners on
 * the first measure, so setBottomBarHeight must be called before dragging means anything.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

public class ScrollViewContainer extends RelativeLayout {
	private View topView;
	private View bottomView;
	private int containerWidth;
	private boolean measured = false;
	private VelocityTracker velocityTracker;
	ScrollTimer autoScroller;
	private float lastTouchY;
	int bottomBarHeight;
	boolean bottomEnabled;
	boolean topEnabled;
	/**
	 * A release with negative velocity sets this to 0 and any other release sets it to 1, while
	 * setCurrentPage sets the opposite of the page asked for.
	 */
	int targetPage = 2;
	/**
	 * Shared by both children in onLayout. Drags keep it between -bottomBarHeight and 0.
	 */
	float offsetY;
	int currentPage = 0;
	/**
	 * Zero lets a move drag. Every move that cannot drag adds one and only ACTION_DOWN resets it,
	 * so a gesture that begins where dragging is not allowed never drags later.
	 */
	private int nonDragMoves;
	private Handler handler = new ScrollAnimationHandler(this);
	OnScrollStateListener pageChangeListener;
	private OnTouchListener topTouchListener = new TopTouchListener(this);
	private OnTouchListener bottomTouchListener = new BottomTouchListener(this);

	public ScrollViewContainer(Context context) {
		super(context);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		autoScroller = new ScrollTimer(this, handler);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A slide that ends on page 0 never cancels the timer, so it is stopped when the view goes.
		autoScroller.cancel();
		super.onDetachedFromWindow();
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Exceptions are swallowed and true is always returned, so this view claims every gesture
        // even when no child handles it.
        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {

                    try {
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        lastTouchY = event.getY();
                        velocityTracker.addMovement(event);
                    } catch (Exception e) {
                    }
                    nonDragMoves = 0;
                }
                break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP: {
                    // A finger going down or up skips the next move, which only takes the new
                    // touch position, so the drag goes on without a jump.
                    nonDragMoves = -1;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    velocityTracker.addMovement(event);
                    if (topEnabled
                            && currentPage == 0 && nonDragMoves == 0) {
                        // Example with bottomBarHeight 300: offsetY -100 and a finger moving up
                        // 250px gives -350, which is clamped to -300 and switches currentPage to
                        // 1.
                        offsetY += event.getY() - lastTouchY;
                        if (offsetY > 0) {
                            offsetY = 0;
                            currentPage = 0;
                        } else if (offsetY < -bottomBarHeight) {
                            offsetY = -bottomBarHeight;
                            currentPage = 1;
                        }

                        // once dragged past 8px, children get a cancel instead of the move
                        if (offsetY < -8) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else if (bottomEnabled
                            && currentPage == 1 && nonDragMoves == 0){
                        offsetY += event.getY() - lastTouchY;
                        if (offsetY < -bottomBarHeight) {
                            offsetY = -bottomBarHeight;
                            currentPage = 1;
                        } else if (offsetY > 0) {
                            offsetY = 0;
                            currentPage = 0;
                        }
                        // On the bottom page the cancel starts once the view has been pulled more
                        // than 8px down from -bottomBarHeight.
                        if (offsetY > (8 - bottomBarHeight)) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else {
                        nonDragMoves++;
                    }
                    // Updated on every move, including skipped ones, so the next drag step is
                    // measured from the latest position.
                    lastTouchY = event.getY();
                    requestLayout();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    lastTouchY = event.getY();
                    velocityTracker.addMovement(event);
                    // With units of 700 the velocity is in pixels per 700 ms; only its sign is
                    // used below.
                    velocityTracker.computeCurrentVelocity(700);
                    float velocity = velocityTracker.getYVelocity();
                    // A release exactly at either end needs no animation.
                    if (offsetY == 0 || offsetY == -bottomBarHeight) {
                    } else {
                        if (velocity < 0) {
                            targetPage = 0;
                        } else {
                            targetPage = 1;
                        }
                        autoScroller.start(2);
                    }
                }
                break;

            }
            // The children get the event after the steps above, so a move turned into
            // ACTION_CANCEL reaches them as a cancel.
            super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored. With a top height of 1000 and offsetY -300, the top
		// spans -300 to 700 and the bottom starts at 700.
		topView.layout(0, (int) offsetY, containerWidth, ((int) offsetY)
				+ topView.getMeasuredHeight());
		bottomView.layout(0,  topView.getMeasuredHeight()+ ((int) offsetY),
				containerWidth, (topView.getMeasuredHeight()+ ((int) offsetY))
						+ bottomView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width and the two children are taken once only, so later size or child changes are
		// not picked up here.
		if (!measured) {
			measured = true;
			containerWidth = getMeasuredWidth();
			topView = getChildAt(0);
			bottomView = getChildAt(1);
			bottomView.setOnTouchListener(bottomTouchListener) ;
			topView.setOnTouchListener(topTouchListener) ;
		}
	}
	
	public void setBottomBarHeight(int height) {
		bottomBarHeight = height ;
	}
	
	/**
	 * Page 0 starts one pixel below the top end and page 1 starts at the bottom end. Any other
	 * page keeps the current offset and target but still starts the timer.
	 */
	public void setCurrentPage(int page) {
		if (page == 0) {
		offsetY = 1;
		targetPage = 1;
	      } else if (page == 1){
	     offsetY = -bottomBarHeight;
	     targetPage = 0;
		  }
		autoScroller.start(2);
	}

    public void setOnScrollContainerPageChangeListener(OnScrollStateListener listener) {
    	pageChangeListener = listener;
    }
}
