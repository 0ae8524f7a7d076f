/*
 * A LinearLayout that builds its children from a BaseAdapter instead of scrolling like a list.
 * setAdapter stores the adapter and immediately adds one child per item, obtained through
 * getDropDownView. clearViews recycles the adapter's views and empties the layout. The click
 * listener is held and attached to each child rather than to the layout, so it must be set before
 * setAdapter for the items to receive it.
 */
package com.cytetor.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListview extends LinearLayout {
	public BaseAdapter adapter;
	public OnClickListener clickListener=null;
	public int pageSize=20;
	public int	currentPage=0;
	   public LinearLayoutForListview(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	   
	    public LinearLayoutForListview(Context context) {
	        super(context);
	    }
	   @SuppressLint("NewApi")
	public void addViews(){
		   int count=adapter.getCount();
		   int i;
		   for(i=0;i<count;i++){
			   // Passing a null convertView and parent asks the adapter for a fresh view on every
			   // call; a null result ends the loop early.
			   View o=adapter.getDropDownView(i,null,null);
			   if(o==null)
			   {
				   break;
			   }
			   o.setOnClickListener(clickListener);
			   // Children are inserted after the earlier pages, e.g. currentPage 1 with pageSize
			   // 20 puts item 0 at index 20. This assumes the first pageSize*currentPage children
			   // are already present.
			   this.addView(o, pageSize*currentPage+i);
		   }
	   }
	   public void clearViews()
	   {
		   // Any exception, such as one from a null adapter, is swallowed, and removeAllViews is
		   // then skipped.
		   try{
			   int count=adapter.getCount();
			   int i;
			   for(i=0;i<count;i++){
				   View o=adapter.getDropDownView(i,null,null);
				   if(o==null)
					   continue;
				   com.cytetor.util.ViewRecycler.recycle(o);
			   }
			   removeAllViews();
			   invalidate();
		   }catch(Exception e)
		   {
			   
		   }
	   }
	   
	   public BaseAdapter getAdapter() {
	        return adapter;
	    }
	   
	   public int getLinearLayoutCurrentPage() {
	        return currentPage;
	    }
	   public int getLinearLayoutPageSize() {
	        return pageSize;
	    }
	   public OnClickListener getOnClickListener() {
	        return clickListener;
	    }
		  
		  public void setAdapter(BaseAdapter adapter) {
		        this.adapter = adapter;
		        addViews();

		    }
		public void setLinearLayoutCurrentPage(int currentPage) {
		        this.currentPage = currentPage;

		    }
		public void setLinearLayoutPageSize(int pageSize) {
		        this.pageSize = pageSize;

		    }
	   @Override
	    public void setOnClickListener(OnClickListener listener) {
	        // Overrides View so the listener goes to each adapter child, not to this layout.
	        clickListener = listener;

	    }  
}
