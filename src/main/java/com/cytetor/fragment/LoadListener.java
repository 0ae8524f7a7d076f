package com.cytetor.fragment;

import com.cytetor.d.SimpleListener;

class LoadListener
    implements SimpleListener
{

    final CartFragment fragment;

    LoadListener(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    @Override
    public void onSimple()
    {
        // requestType must be set before onRetry so the retry sees 10003.
        fragment.requestType = 10003;
        fragment.onRetry();
    }
}
