/*
 * Lists evaluation articles as an image and a title, and plays an enter animation on rows as they
 * appear below the last bound row. setArticles replaces the backing list without notifying the
 * list. getView measures each newly inflated row so that createEnterAnimation can use the measured
 * height as the pivot. InvalidateAnimationListener redraws the row when the animation ends.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.EvaluateArticleBean;
import com.cytetor.lib.view.CollectionAnimator;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EvaluateAdapter extends BaseAdapter {
	private ArrayList<EvaluateArticleBean> articles;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * Position of the most recently bound row; -1 means no row has been bound yet.
	 */
	private int lastAnimatedPosition = -1;
	
	public EvaluateAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}	
	
	public EvaluateArticleBean getArticle(int position) {
		// Returns null when no list is set. getView indexes articles directly and does not use
		// this null guard.
		return articles == null ? null : articles.get(position);
	}
	
	public CollectionAnimator createEnterAnimation(View itemView, int position, float xTranslate, float yTranslate) {
		float pivotX = CommonUtils.getScreenWidth(context) / 2;
		// For a row measured at 200 pixels high, the pivot sits at 160.
		float pivotY = itemView.getMeasuredHeight() * 4 / 5;
		CollectionAnimator animation = new CollectionAnimator(xTranslate, yTranslate, pivotX, pivotY, 0, true, false);
		animation.setDuration(500);
		// Fill-after keeps the final transform on the row once the 500 ms animation ends.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
    	animation.setAnimationListener(new InvalidateAnimationListener(this, itemView, position));
		
		return animation;
	}

	public void setArticles(ArrayList<EvaluateArticleBean> articles) {
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_evaluate_list_item, null);
			// The row is measured once, when it is inflated, so its measured height is known
			// before createEnterAnimation reads it. The width spec is exactly 0; the height spec 0
			// is unspecified, so the height follows the content.
			convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), 0);
		}
		
		// The row's views are stored in shared static fields, which hold whichever row was bound
		// last.
		EvaluateItemViews.pictureView = (ImageView) convertView.findViewById(R.id.evaluate_listitem_imageview);
		EvaluateItemViews.pictureView.setBackgroundColor(Color.WHITE);
		imageLoader.displayImage(CytetorApplication.resolveUrl(articles.get(position).getImg()), 
				EvaluateItemViews.pictureView, CytetorApplication.createPlainImageOptions());
		
		EvaluateItemViews.titleView = (TextView) convertView.findViewById(R.id.evaluate_listitem_textview);
		EvaluateItemViews.titleView.setText(articles.get(position).getTitle());
		
		// Animate only rows appearing below the last animated one
		if (position > lastAnimatedPosition) {
			// false: each animation in the set keeps its own interpolator.
			final AnimationSet set = new AnimationSet(false);
			set.addAnimation(createEnterAnimation(convertView, position, 40, 0));
			set.addAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_enter));
			convertView.startAnimation(set);
		}
		
		lastAnimatedPosition = position;
		
		return convertView;
	}

}
