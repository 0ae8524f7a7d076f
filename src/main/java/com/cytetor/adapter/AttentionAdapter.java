/*
 * Shows cover images from map rows, and in edit mode lets a tap on a row's edit badge move that
 * row out of the list into favorites. getView sizes each image from the screen width, loads the
 * logo_img URL through the shared ImageLoader, and tags the edit badge with its position.
 * AttentionEditListener reads that tag, moves the row and redraws. setEditMode and refresh both
 * call notifyDataSetChanged so visible rows pick up the new state.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttentionAdapter extends BaseListAdapter<Map<String, Object>> {
	private Context context;
	private ImageLoader imageLoader;
	private float ratio = 1.6f;
	private boolean editMode = false;// 编辑状态
	/**
	 * Rows taken out in edit mode, in the order they were tapped. getCheckedItems hands out this
	 * same list and clearFavorites empties it. It is package-visible so AttentionEditListener can
	 * append to it.
	 */
	List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>();

	/**
	 * One listener serves every row and finds its row through the badge tag set in getView.
	 */
	private View.OnClickListener clickListener = new AttentionEditListener(this);

	public AttentionAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Redraws at once so every visible row shows or hides its edit badge.
	 */
	public void setEditMode(boolean flag) {
		editMode = flag;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public List<Map<String, Object>> getCheckedItems() {
		return favorites;
	}

	public void clearFavorites() {
		if (favorites != null)
			favorites.clear();
	}

	/**
	 * Forgets the items taken out in edit mode and redraws.
	 */
	public void refresh() {
		clearFavorites();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Half of the screen width left after both side margins and the gap between columns, e.g.
		// (1080 - 2*32 - 16) / 2 = 500 px, giving a height of 500 / 1.6 = 312 px after truncation.
		// The size is applied only when a row is first inflated.
		int imageWidth = (int) ((CommonUtils.getScreenWidth(context) - 2 * context.getResources().getDimension(
				R.dimen.activity_horizontal_margin) - context.getResources().getDimension(
				R.dimen.mine_attention_spacing)) / 2);
		int imageHeight = (int) (imageWidth / ratio);

		AttentionHolder holder;
		if (convertView == null) {
			holder = new AttentionHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection_attention, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			holder.icon.setLayoutParams(params);

			holder.edit = (ImageView) convertView.findViewById(R.id.edit);
			convertView.setTag(holder);
		} else {
			holder = (AttentionHolder) convertView.getTag();
		}

		// The map must hold a non-null logo_img entry, since its toString() is resolved into the
		// cover image URL below.
		Map<String, Object> item = getItem(position);

		// 封面图片
		imageLoader.displayImage(CytetorApplication.resolveUrl(item.get("logo_img").toString()), holder.icon,
				CytetorApplication.createSmallImageOptions(), null);

		// Badge visibility is set on every bind because a recycled row may carry the state of the
		// other mode.
		if (editMode)
			holder.edit.setVisibility(View.VISIBLE);
		else
			holder.edit.setVisibility(View.GONE);

		// The position is tagged again on each bind so a recycled badge reports its current row,
		// not the one it was created for.
		holder.edit.setTag(position);
		holder.edit.setOnClickListener(clickListener);

		return convertView;
	}
}
