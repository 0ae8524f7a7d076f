/*
 * Full-screen viewer for a goods' pictures that reads the URL list, start position and product id
 * from the intent extras, builds one MyPhotoView per URL, and pages through them with
 * PhotoPagerAdapter. PhotoPageChangeListener keeps pageIndicator and currentIndex in step with the
 * pager. The save button starts a SaveImageRunnable thread that writes the current image and
 * reports back through handler, and tapping a photo closes the screen.
 */
package com.cytetor.activity.buy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.lib.view.MyPhotoView;
import com.cytetor.lib.view.MyViewPager;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StorageUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailPhotoActivity extends BaseActivity implements
		View.OnClickListener {

	private int startPosition;
	private MyViewPager pager;
	TextView pageIndicator;
	private TextView saveButton;
	
	ArrayList<String> imageUrls;
	String productId;
	
	DisplayImageOptions displayOptions;
	/**
	 * Shared image loader instance that PhotoPagerAdapter uses to fill each page.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * One view per URL, in the same order and size as imageUrls, so the adapter and the saver can
	 * index both lists with the same position.
	 */
	List<MyPhotoView> photoViews;
	/**
	 * Index of the page on screen; SaveImageRunnable reads it from its own thread to pick the view
	 * to save.
	 */
	int currentIndex;
	
	/**
	 * Created on the main thread when the activity is constructed, so runnables posted from the
	 * save thread run on the UI thread.
	 */
	Handler handler = new Handler();

	private void initStatusViews() {
		photoViews = new ArrayList<MyPhotoView>();
		for (int i = 0; i < imageUrls.size(); i++) {
			photoViews.add(new MyPhotoView(this));
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_detail_photo);
		// Hides the base activity's title container so the photos get the whole screen.
		titleContainer.setVisibility(View.GONE);

		pager = (MyViewPager) findViewById(R.id.my_pager);
		pageIndicator = (TextView) findViewById(R.id.page);
		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);

		imageUrls = (ArrayList<String>) getIntent().getExtras().getSerializable("data");
		startPosition = getIntent().getExtras().getInt("position");
		productId = getIntent().getExtras().getString("pid");
		// With no images, setup stops here and the pager gets no adapter; the save button is
		// already wired, and a tap then throws inside SaveImageRunnable, which ends in its error
		// branch.
		if (imageUrls == null || imageUrls != null && imageUrls.size() <= 0) {
			return;
		}

		// Caches images in memory and on disc and scales them exactly to the view.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

		currentIndex = startPosition;
		// The indicator is 1-based; for example, start position 0 with 5 images shows "1 / 5".
		pageIndicator.setText((startPosition + 1) + " / " + imageUrls.size());
		
		// The views must exist before the adapter is set, because getCount reads the size of
		// photoViews.
		initStatusViews();
		pager.setAdapter(new PhotoPagerAdapter(this));
		// Set after the adapter so the start position refers to a real page.
		pager.setCurrentItem(startPosition);
		pager.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		if (pager != null && pager.getChildCount() > 0) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				MyPhotoView photoView = (MyPhotoView) pager.getChildAt(i);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Saving requires mounted external storage; the encoding and writing run on a new
			// thread to keep them off the UI thread.
			if (StorageUtils2.isSdCardMounted()) {
				new Thread(new SaveImageRunnable(this)).start();
			} else {
				CommonUtils.runInBackground(getResources().getString(R.string.tip_not_exist_sdcard), this);
			}
			break;
		default:
			break;
		}
	}
}
