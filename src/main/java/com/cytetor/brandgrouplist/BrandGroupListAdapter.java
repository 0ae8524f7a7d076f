/*
 * Adapts a list whose rows show products two at a time, delegating row creation and binding to the
 * list view's getRowView and bindRow.
 */
package com.cytetor.brandgrouplist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class BrandGroupListAdapter extends BaseAdapter {

	final BrandGroupListView listView;

	BrandGroupListAdapter(BrandGroupListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// Zero rows when data or its product list is null; otherwise adding 0.5 before truncating
		// rounds halves up, so 5 products give 3 rows and 4 give 2.
		return listView.data != null && listView.data.productList != null ? (int) (listView.data.productList
				.size() / 2f + 0.5)
				: 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null ;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		convertView = listView.getRowView(convertView, position);
		listView.bindRow(convertView, position);
		return convertView;
	}


}
