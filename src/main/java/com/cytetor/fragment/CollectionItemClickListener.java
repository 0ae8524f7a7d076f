/*
 * Opens the goods detail screen for a tapped grid cell. It uses the item id, not the position, as
 * the index into the adapter data, passes that index along, and ignores an id of -1.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.bean.CollectGoodsBean;
import com.cytetor.util.ActivityLauncher;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {

	final CollectionFragment owner;

	CollectionItemClickListener(CollectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (id != -1) {
			ActivityLauncher.openGoodDetailFromFragment(owner,
					((CollectGoodsBean) owner.adapter.getData().get((int) id))
							.getId(), (int) id);
		}
	}
}
