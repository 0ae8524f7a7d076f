package com.cytetor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding its own copy of the items. Callers that change their list hand it in again
 * (setData/setItems); edit modes remove rows from the adapter's copy only. Row ids are positions.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	private Context context;
	protected List<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Replaces the items with a copy of the given list (null empties it) and redraws.
	 */
	public void setItems(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
		notifyDataSetChanged();
	}

	public void setData(List<T> data) {
		setItems(data);
	}

	/**
	 * The adapter's own list: removing from it takes the row out of the view.
	 */
	public List<T> getItems() {
		return items;
	}

	public List<T> getData() {
		return items;
	}

	/**
	 * Drops the items when the page goes away.
	 */
	public void release() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Null for a position outside the list.
	 */
	@Override
	public T getItem(int position) {
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
