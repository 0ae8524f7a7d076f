/*
 * Shows the product description images in a paged LinearLayoutForListview. getView turns the
 * page-relative position into an absolute index, then binds that URL into a freshly inflated row
 * through bindPicture. addItems appends to the same list that was passed in, so getCount, getView
 * and getUrl all see the new URLs.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.lib.view.LinearLayoutForListview;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GoodsDescAdapter extends BaseAdapter {

	private Context context;
	private List<String> picUrls;
	private List<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private LinearLayoutForListview listView;
	private float imageRatio = 5.4f;
	private DisplayImageOptions displayOptions;

	public GoodsDescAdapter(Context context, List<String> picUrls,
			LinearLayoutForListview listView) {
		super();
		this.context = context;
		this.picUrls = picUrls;
		this.listView = listView;
		// items and picUrls refer to the caller's list, which replaces the initial ArrayList.
		this.items = picUrls;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();


		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.showStubImage(R.drawable.ic_default_white)
				.showImageForEmptyUri(R.drawable.ic_default_white).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	private void bindPicture(View itemView, String imageUrl, int position) {
		if (itemView instanceof ImageView) {
			// Full screen width minus the side margins, at a 810:150 aspect ratio
			int defaultWidth = (int) (CommonUtils.getScreenWidth(context) - 2 * context.getResources()
					.getDimension(R.dimen.common_marging));
			// With a 1080-pixel screen and 15-pixel margins, the width is 1050 and the height is
			// 1050*150/810 = 194 after integer division.
			int defaultHeight = defaultWidth*150/810;
			
			((ImageView) itemView)
					.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth,
							defaultHeight));
			
			((ImageView) itemView).setImageResource(R.drawable.ic_default_white);
			// The placeholder drawable set just before this call stays visible until the loader
			// delivers the image.
			imageLoader.displayImage(CytetorApplication.resolveUrl(imageUrl),
					(ImageView) itemView, displayOptions, null);
			

		}

	}

	public String getUrl(int position) {
		return picUrls.get(position);
	}

	public void addItems(List<String> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
		// Runs after notifyDataSetChanged, so the layout rebuilds its rows from the updated count.
		listView.addViews();
	}

	@Override
	public int getCount() {
		return picUrls == null ? 0 : picUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = inflater.inflate(R.layout.adapter_good_detail_desc,
				null);

		// For example, page 2 with page size 5 and position 1 gives index 11.
		final int index = listView.getLinearLayoutCurrentPage()
				* listView.getLinearLayoutPageSize() + position;
		if (index < items.size()) {

			String itemUrl = items.get(listView
					.getLinearLayoutCurrentPage()
					* listView.getLinearLayoutPageSize() + position);
			// bindPicture receives the page-relative position, not the absolute index.
			bindPicture(itemView.findViewById(R.id.pic), itemUrl, position);
			itemView.setTag(position);

		}
		return itemView;
	}

}
