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
        // loadType must be set before onRetry so the retry sees 10003.
        fragment.loadType = 10003;
        fragment.onRetry();
    }
}
