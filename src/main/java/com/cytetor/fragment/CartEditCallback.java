package com.cytetor.fragment;

import com.cytetor.d.ToggleListener;

class CartEditCallback
    implements ToggleListener
{

    final CartFragment fragment;

    CartEditCallback(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    @Override
    public void onToggleOff()
    {
    }

    @Override
    public void onToggleOn()
    {
        // requestType is set before the request starts. Toggling off does nothing.
        fragment.requestType = 10005;
        fragment.requestCart();
    }
}
