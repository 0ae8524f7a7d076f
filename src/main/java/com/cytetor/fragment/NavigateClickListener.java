/*
 * Chooses where the cart's button leads by the host activity. In HomeActivity it opens home, in
 * CartActivity it resets that activity's status views, and in any other host the click does
 * nothing.
 */
package com.cytetor.fragment;

import android.view.View;

import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.buy.CartActivity;
import com.cytetor.util.ActivityLauncher;

class NavigateClickListener
    implements android.view.View.OnClickListener
{
    final CartFragment fragment;

    NavigateClickListener(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.getActivity() instanceof HomeActivity)
            ActivityLauncher.openHome(fragment.getActivity());
        else
        if(fragment.getActivity() instanceof CartActivity)
            ((CartActivity)fragment.getActivity()).initStatusViews();
    }
}
