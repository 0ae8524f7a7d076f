package com.cytetor.fragment;

import android.widget.ExpandableListView;

/**
 * Re-expands the same position as soon as it collapses. It only works when registered on
 * fragment.cartList.
 */
class ExpandOnCollapseListener
    implements ExpandableListView.OnGroupCollapseListener
{

    final CartFragment fragment;

    ExpandOnCollapseListener(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    // keeps every group expanded
    @Override
    public void onGroupCollapse(int groupPosition)
    {
        fragment.cartList.expandGroup(groupPosition);
    }
}
