package com.cytetor.fragment;

/**
 * Lets refreshCart be passed wherever a Runnable is expected.
 */
class RefreshListTask
    implements Runnable
{
    final CartFragment fragment;

    RefreshListTask(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    @Override
    public void run()
    {
        fragment.deleteSelected();
    }
}
