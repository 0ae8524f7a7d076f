/*
 * Moves a tapped goods row into the adapter's selected items: the edit icon's tag holds the row
 * index, the item leaves the shown list, and the adapter redraws.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.bean.CollectGoodsBean;

import java.util.List;

class GoodsClickListener2 implements View.OnClickListener {
	final CollectGoodsAdapter adapter;

	GoodsClickListener2(CollectGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 点击编辑后Item消失
		// 被点击的Item
		int tag = Integer.parseInt(v.getTag().toString());
		// 列表中所有的Item列表
		List<CollectGoodsBean> items = adapter.getItems();
		// A null list or an index at or past its end changes nothing.
		if (items != null && items.size() > tag) {
			// 将点击的item加入到选中的Item中
			adapter.selectedItems.add(items.get(tag));
			// 移除此Item
			items.remove(tag);
			// 刷新Adapter
			adapter.notifyDataSetChanged();
		}
	}
}
