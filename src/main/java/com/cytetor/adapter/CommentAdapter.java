/*
 * Binds comment rows inside a paged LinearLayoutForListview, which asks getView for each row and
 * passes the row position within the current page. getView maps that position to an absolute index
 * (current page times page size plus position), inflates a fresh row, and hands each child view
 * listed in childIds to bindField. bindField chooses what to bind by the child's string tag.
 * hotIndex is shared state: it is computed in the constructor and recomputed by addComments, and
 * it decides which rows show a section label and which label text they get.
 */
package com.cytetor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.CommentBean;
import com.cytetor.lib.view.LinearLayoutForListview;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<CommentBean> comments;
	/**
	 * Replaced in the constructor by the caller's list, so items and comments refer to the same
	 * list object.
	 */
	private List<CommentBean> items = new ArrayList<CommentBean>();
	private int[] childIds;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private LinearLayoutForListview listView;
	private int hotIndex;
	private DisplayImageOptions displayOptions;
	
	public CommentAdapter(Context context, List<CommentBean> comments,
			LinearLayoutForListview listView, int[] childIds) {
		super();
		this.context = context;
		this.childIds = childIds;
		this.comments = comments;
		this.listView = listView;
		this.items = comments;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		
		// Needs items to be assigned first; findHotIndex reads items.
		hotIndex = findHotIndex();
		
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.showStubImage(R.drawable.ic_default_user_photo)
				.showImageForEmptyUri(R.drawable.ic_default_user_photo).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	}

	private void bindField(View itemView, CommentBean item, int position) {

		if (item != null) {

			
			// Every child named in childIds must carry a tag, because getTag() is dereferenced
			// without a null check.
			if ("label_layout".equals(itemView.getTag().toString())) {
				// position here is the absolute index, so it is compared directly with hotIndex.
				if (position == 0 || position == hotIndex) {
					itemView.setVisibility(View.VISIBLE);
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
			
			if ("label_comment".equals(itemView.getTag().toString())) {
				
				if (position == 0 || position == hotIndex) {
					// With hotIndex 5, row 0 reads hot_comment and row 5 reads new_comment. With
					// hotIndex 0, row 0 reads new_comment. With hotIndex -1, row 0 reads
					// hot_comment.
					if (position == 0 && hotIndex != 0) {
						((TextView) itemView)
								.setText(context.getResources().getString(
										R.string.hot_comment));
					} else {
						((TextView) itemView)
						.setText(context.getResources().getString(
								R.string.new_comment));
					}
				}
			}

			if ("user_photo".equals(itemView.getTag().toString())) {
				
				// An empty photo shows the default drawable directly and never calls the image
				// loader.
				if (CommonUtils.isEmpty(item.getPhoto())) {
					((ImageView) itemView).setImageResource(R.drawable.ic_default_user_photo);
				} else {
					imageLoader.displayImage(item.getPhoto(),
							(ImageView) itemView,
							displayOptions, null);
				}
			}

			if ("nickname".equals(itemView.getTag().toString())) {
				((TextView) itemView).setText(item.getNickname());
			}

			if ("publisher_time".equals(itemView.getTag().toString())) {
				((TextView) itemView).setText(item.getTime());
			}

			if ("content".equals(itemView.getTag().toString())) {
				try {
					// Content is stored URL-encoded; for example "a+b%21" decodes to "a b!".
					String strContent = URLDecoder.decode(item.getContent(), "UTF-8");
					((TextView) itemView).setText(strContent);
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this branch is not
					// reached in practice; if it were, the text would keep its inflated value.
					e.printStackTrace();
				}
			}
		}
	}
	
	// Index of the first comment of type 0, or -1 if there is none
	public int findHotIndex() {
		int index = -1;
		
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getType() == 0) {
					index = i;
					break;
				}
			}
		}
		
		return index;
	}

	public CommentBean getComment(int position) {
		return comments.get(position);
	}

	/**
	 * Appends into items, which is the caller's list, so getCount grows too. hotIndex is
	 * recomputed before addViews rebuilds the rows, so their labels reflect the new data.
	 */
	public void addComments(List<CommentBean> newItems) {
		items.addAll(newItems);
		hotIndex = findHotIndex();
		notifyDataSetChanged();
		listView.addViews();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(final int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so no bound state
		// carries over between rows.
		View itemView = inflater.inflate(R.layout.adapter_good_detail_comment,
				null);

		// With page 1, page size 10 and position 3, the index is 13.
		final int index = listView.getLinearLayoutCurrentPage()
				* listView.getLinearLayoutPageSize() + position;
		
		// Past the end of items, the row is returned empty and untagged.
		if (index < items.size()) {

			CommentBean item = items.get(listView
					.getLinearLayoutCurrentPage()
					* listView.getLinearLayoutPageSize() + position);

			for (int i = 0, len = childIds.length; i < len; i++) {
				View child = itemView.findViewById(childIds[i]);
				bindField(child, item, index);
			}
			// The tag stores the page-relative position, not the absolute index.
			itemView.setTag(position);

		}
		return itemView;
	}

}
