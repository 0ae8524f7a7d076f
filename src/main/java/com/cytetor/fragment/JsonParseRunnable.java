/*
 * Parses the collection response off the main thread and stores the result in the fragment. It
 * then posts a ViewRefreshRunnable to the fragment's handler for the UI work.
 */
package com.cytetor.fragment;

import com.cytetor.api.CollectionParser;

class JsonParseRunnable
    implements Runnable
{

    final CollectionFragment2 fragment;
    private final String result;

    JsonParseRunnable(CollectionFragment2 collectionfragment2, String s)
    {
        fragment = collectionfragment2;
        result = s;
    }

    @Override
    public void run()
    {
        fragment.collectActivities = CollectionParser.parseActivities(result);
        fragment.handler.post(new ViewRefreshRunnable(this));
    }
}
