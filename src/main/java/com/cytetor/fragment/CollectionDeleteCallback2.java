/*
 * Receives the outcome of deleting the selected collections. Failures show a message and drop the
 * selection through refreshList, and success removes the selected beans from the fragment's list
 * before updateList redraws it.
 */
package com.cytetor.fragment;

import com.cytetor.bean.CollectActivityBean;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CollectionDeleteCallback2
    implements StatusListener
{

    final CollectionFragment2 fragment;

    CollectionDeleteCallback2(CollectionFragment2 collectionfragment2)
    {
        fragment = collectionfragment2;
    }

    @Override
    public void onFailure()
    {
        CommonUtils.runInBackground(fragment.getResources().getString(com.cytetor.R.string.delcoll_failure), fragment.context);
        fragment.refreshList();
    }

    @Override
    public void onNoNetwork()
    {
        CommonUtils.runInBackground(fragment.getResources().getString(com.cytetor.R.string.delcoll_failure_noNet), fragment.context);
        fragment.refreshList();
    }

    @Override
    public void onSuccess()
    {
        // Removal happens before updateList, so a list emptied by the delete switches to the empty
        // view.
        for(CollectActivityBean act : fragment.getSelectedItems())
            fragment.collectActivities.remove(act);

        fragment.updateList();
    }
}
