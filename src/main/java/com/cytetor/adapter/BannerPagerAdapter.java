/*
 * Shows a list of image URLs as pager pages, with one ImageView per URL created up front and
 * reused for its page. Each page is sized as a screen-width square, filled through ImageLoader and
 * added to the container, and destroyItem removes that same view. A tap sends the page position to
 * the supplied Handler. The constructor leaves infiniteLoop false, so the count is the URL count
 * and pager positions index both lists directly.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cytetor.app.CytetorApplication;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	
	private static String TAG = "ViewPagerAdapter";

	private boolean infiniteLoop;
	
	private List<ImageView> views = new ArrayList<ImageView>();
	
	private Context context;
	private ImageLoader imageLoader;
	Handler handler;
	private List<String> imageUrls;
	
	public BannerPagerAdapter(Context context, Handler handler, List<String> imgUrls){
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		this.infiniteLoop = false;
		this.imageUrls = imgUrls;
		this.handler = handler;
		initViews();
	}
	
	private int getRealPosition(int position){
		// With looping off, as the constructor sets it, the position passes through unchanged.
		return infiniteLoop? (position%this.getCount()) : position;
	}
	
	private void initViews(){
		// Null or empty input leaves views empty; otherwise index i of views pairs with index i of
		// imageUrls.
		if (imageUrls == null || imageUrls.size() <= 0){
			return;
		}
		for (String url : imageUrls){
			ImageView imageView = new ImageView(context);
			views.add(imageView);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int realPosition = getRealPosition(position);
		ImageView icon = views.get(realPosition);
		// Width and height both take the screen width, which gives a square page.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(CommonUtils.getScreenWidth(context), CommonUtils.getScreenWidth(context));
		icon.setLayoutParams(params);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(CytetorApplication.resolveUrl(imageUrls.get(realPosition)), icon, CytetorApplication.createBigImageOptions());
		icon.setOnClickListener(new BannerPageClickListener(position));
		container.addView(icon);
		return icon;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view for this position, the same object instantiateItem added and
		// returned.
		container.removeView(views.get(getRealPosition(position)));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return infiniteLoop ? Integer.MAX_VALUE : (imageUrls == null ? 0 : imageUrls.size());
	}
	
	public void recycle(){
		try {
			for (ImageView imageView : views) {
				imageView.setImageDrawable(null);
			}
			// Clears every image and drops the list, so call it only once the pager no longer asks
			// for pages.
			views = null;
		} catch (Exception e) {
		}
	}
	
	private class BannerPageClickListener implements View.OnClickListener{

		private final int position;
		
		BannerPageClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Message message = new Message();
			// arg1 carries the pager position, and the handler tells this message apart by its
			// what code.
			message.arg1 = position;
			message.what = 100001;
			handler.sendMessage(message);
		}
		
	}
}
