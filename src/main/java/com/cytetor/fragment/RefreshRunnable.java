/*
 * Runs CollectionFragment2.toggleEditMode, and the fragment hands it out through getRefreshTask.
 */
package com.cytetor.fragment;

class RefreshRunnable
    implements Runnable
{

    final CollectionFragment2 fragment;

    RefreshRunnable(CollectionFragment2 collectionfragment2)
    {
        fragment = collectionfragment2;
    }

    @Override
    public void run()
    {
        fragment.toggleEditMode();
    }
}
