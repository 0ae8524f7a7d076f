/*
 * Switches the cart between normal and edit mode. It reads the static CartFragment.editMode before
 * flipping it, so each branch sets up the mode being entered. It then queues a totals refresh and
 * redraws the rows.
 */
package com.cytetor.fragment;

import android.os.Message;
import android.view.View;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;

class EditModeRunnable
    implements Runnable
{

    final CartFragment fragment;

    EditModeRunnable(CartFragment cartfragment)
    {
        fragment = cartfragment;
    }

    @Override
    public void run()
    {
        if(CartFragment.editMode)
        {
            ((BaseActivity)fragment.getActivity()).setRightTitle(fragment.getResources().getString(R.string.fun_edit));
            fragment.settleButton.setText(fragment.getResources().getString(R.string.btn_settlement));
            fragment.totalPrice.setVisibility(View.VISIBLE);
            fragment.totalPriceLabel.setVisibility(View.VISIBLE);
            fragment.feeTextView.setVisibility(View.VISIBLE);
        } else
        {
            ((BaseActivity)fragment.getActivity()).setRightTitle(fragment.getResources().getString(R.string.fun_finish));
            fragment.settleButton.setText(fragment.getResources().getString(R.string.delete));
            fragment.totalPrice.setVisibility(View.GONE);
            fragment.totalPriceLabel.setVisibility(View.GONE);
            fragment.feeTextView.setVisibility(View.GONE);
        }
        // The 10001 message is queued, not handled here. When this runs on the handler's thread,
        // the message is handled after run returns and so sees the flipped editMode. false skips
        // the select-all recount.
        Message msg = new Message();
        msg.what = 10001;
        msg.obj = Boolean.valueOf(false);
        fragment.handler.sendMessage(msg);
        CartFragment.editMode = !CartFragment.editMode;
        fragment.cartAdapter.notifyDataSetChanged();
    }
}
