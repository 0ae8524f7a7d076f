package com.cytetor.fragment;

/**
 * Runs the cart's deleteSelected when the delete-confirm dialog is dismissed.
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
