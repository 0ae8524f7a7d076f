/*
 * A Gallery that turns each fling into a single dpad step, so a swipe moves one item without
 * momentum scrolling. Swiping right sends KEYCODE_DPAD_LEFT, moving to the previous item, and
 * swiping left sends KEYCODE_DPAD_RIGHT. After the step, if selection sits at position 0 and a
 * GoodDetailActivity_old with descriptions was set through setImageActivity, selection jumps to
 * descriptions.size().
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.cytetor.activity.buy.GoodDetailActivity_old;

public class MyGallery extends Gallery
{
	private Context imageActivity;
	
	public MyGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**手势判断：是否向右滑动
     * @param e1 起始事件
     * @param e2 结束事件
     * @return 向右滑动时为true
     */    
    private boolean isMovingRight(MotionEvent e1, MotionEvent e2)    
    {    
        return e2.getX() > e1.getX();    
    }    
  
    /* (non-Javadoc)  
     * @see android.widget.Gallery#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)  
     */    
    @Override    
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,    
            float velocityY)    
    {    
        int kEvent;    
        if(isMovingRight(e1, e2))//check if scrolling left or right   
        {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else    
        {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;    
        }    
        // Simulates one key press; no KeyEvent object is passed.
        onKeyDown(kEvent, null);
        // The stored context is cast, so anything passed to setImageActivity must be a
        // GoodDetailActivity_old.
        if (this.getSelectedItemPosition()==0 && this.imageActivity!=null && ((GoodDetailActivity_old) imageActivity).descriptions!=null)
			this.setSelection(((GoodDetailActivity_old)imageActivity).descriptions.size());
        // super.onFling is never called, so the gallery does not fling.
        return false;    
    }    
  
  
    @Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
            float distanceY)  
    {   
        //调用父类的即可  
        return super.onScroll(e1, e2, distanceX, distanceY);  
    }

	public void setImageActivity(Context imageActivity)
	{
		this.imageActivity = imageActivity;
	}  
}
