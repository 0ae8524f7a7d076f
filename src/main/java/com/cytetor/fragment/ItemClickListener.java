/*
 * Opens the detail screen for a tapped collection row, passing its activity id and index.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.bean.CollectActivityBean;
import com.cytetor.util.ActivityLauncher;

class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CollectionFragment2 fragment;

    ItemClickListener(CollectionFragment2 collectionfragment2)
    {
        fragment = collectionfragment2;
    }

    // items with status "3" or "4" cannot be opened
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id is used as the index into the adapter's items, and id -1 is ignored. The item
        // is looked up again for each check.
        if(id != -1L && !"4".equals(((CollectActivityBean)fragment.adapter.getItems().get((int)id)).getStatus()) && !"3".equals(((CollectActivityBean)fragment.adapter.getItems().get((int)id)).getStatus()))
            ActivityLauncher.openBrandGroupListFragment(fragment, ((CollectActivityBean)fragment.adapter.getItems().get((int)id)).getActivityId(), (int)id);
    }
}
