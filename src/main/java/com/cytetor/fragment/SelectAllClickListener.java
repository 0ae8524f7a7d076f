/*
 * Flips the cart's select-all state, applies it to the box and the adapter's items, then asks the
 * handler to recount totals. Clicks before the adapter exists are ignored.
 */
package com.cytetor.fragment;

import android.os.Message;
import android.view.View;

class SelectAllClickListener
    implements android.view.View.OnClickListener
{
    final CartFragment fragment;

    SelectAllClickListener(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.cartAdapter != null)
        {
            fragment.allChecked = !fragment.allChecked;
            fragment.selectAllBox.setChecked(fragment.allChecked);
            fragment.cartAdapter.setAllChecked(fragment.allChecked);
            Message msg = new Message();
            // false makes the handler skip recomputing allChecked, so the value just set stands.
            msg.what = 10001;
            msg.obj = Boolean.valueOf(false);
            fragment.handler.sendMessage(msg);
        }
    }
}
