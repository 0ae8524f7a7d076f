/*
 * Handles the cart screen's messages on the looper of the thread that builds it. Message 10000
 * opens a delete confirmation whose dismissal runs the fragment's settleRunnable. Message 10001
 * recounts the checked goods, writes the total price and sets the settle button's state and label.
 * Both cases read and write CartFragment fields directly, including the static editMode flag, so a
 * recount depends on the mode in effect when the message is handled.
 */
package com.cytetor.fragment;

import android.os.Handler;
import android.os.Message;

import com.cytetor.R;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.util.DialogFactory;

class CartUpdateHandler extends Handler{
    final CartFragment fragment;

    CartUpdateHandler(CartFragment cartfragment)
    {
        super();
        this.fragment = cartfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 10000:
        {
            // deleteAll is set before the dialog exists, so it is already true by the time
            // settleRunnable runs on dismissal.
            fragment.deleteAll = true;
            TimedDialogFragment mDialog = DialogFactory.showDialog(10002, fragment.buildConfirmDialog(true, true));
            mDialog.setDismissAction(fragment.settleRunnable);
            mDialog.show(fragment.getFragmentManager(), "");
            return;
        }

        case 10001:
            // A true payload also recomputes the select-all state, while senders pass false to
            // refresh totals only. The cast fails if obj is not a Boolean.
            if(((Boolean)message.obj).booleanValue())
            {
                fragment.allChecked = true;
                // allChecked starts true and the loop stops at the first merchant that rules it
                // out. With no merchants it stays true.
                for(int i = 0; i < fragment.cartBean.getMerBeans().size(); i++)
                {
                    if(CartFragment.editMode)
                    {
                        if(((MerchantBean)fragment.cartBean.getMerBeans().get(i)).isChecked())
                            continue;
                        fragment.allChecked = false;
                        break;
                    }
                    // Outside edit mode invalid merchants are skipped, so select-all covers only
                    // merchants whose goods are counted below.
                    if(!((MerchantBean)fragment.cartBean.getMerBeans().get(i)).isVaild() || ((MerchantBean)fragment.cartBean.getMerBeans().get(i)).isChecked())
                        continue;
                    fragment.allChecked = false;
                    break;
                }

                fragment.selectAllBox.setChecked(fragment.allChecked);
            }
            if(fragment.cartAdapter == null)
                break;
            // set when a checked item belongs to an invalid merchant
            boolean hasError = false;
            double totalPrice = 0.0D;
            int count = 0;
            for(int cursor = 0; cursor < fragment.cartBean.getMerBeans().size(); cursor++)
                if(fragment.cartBean.getMerBeans() != null && fragment.cartBean.getMerBeans().get(cursor) != null && ((MerchantBean)fragment.cartBean.getMerBeans().get(cursor)).getGoods() != null)
                {
                    for(int sk = 0; sk < ((MerchantBean)fragment.cartBean.getMerBeans().get(cursor)).getGoods().size(); sk++)
                    {
                        if(!((CartGoodsBean)((MerchantBean)fragment.cartBean.getMerBeans().get(cursor)).getGoods().get(sk)).isChecked())
                            continue;
                        // Checked goods of an invalid merchant add nothing to count or price and
                        // only set hasError.
                        if(!((MerchantBean)fragment.cartBean.getMerBeans().get(cursor)).isVaild())
                        {
                            hasError = true;
                        } else
                        {
                            count++;
                            // Each line total is quantity times unit price, e.g. getSum 2 and
                            // d_price "9.50" add 19.0. d_price must parse as a double or
                            // parseDouble throws NumberFormatException.
                            totalPrice += ((CartGoodsBean)((MerchantBean)fragment.cartBean.getMerBeans().get(cursor)).getGoods().get(sk)).getSum() * Double.parseDouble(((CartGoodsBean)((MerchantBean)fragment.cartBean.getMerBeans().get(cursor)).getGoods().get(sk)).getD_price());
                        }
                    }

                }

            // Two decimals, so a total of 19.0 shows as 19.00.
            fragment.totalPrice.setText(String.format("%1$.2f", new Object[] {
                Double.valueOf(totalPrice)
            }));
            // With nothing countable the button is grey and not clickable. The one exception is
            // edit mode with checked goods of invalid merchants, which keeps the button red and
            // active.
            if(count <= 0)
            {
                fragment.settleButton.setClickable(false);
                fragment.settleButton.setBackgroundResource(R.color.color_9e9e9d);
                if(!CartFragment.editMode)
                {
                    fragment.settleButton.setText(fragment.getResources().getString(R.string.btn_settlement));
                } else
                {
                    if(hasError)
                    {
                        fragment.settleButton.setClickable(true);
                        fragment.settleButton.setBackgroundResource(R.drawable.bg_btn_red);
                    }
                }
            } else
            {
                fragment.settleButton.setClickable(true);
                fragment.settleButton.setBackgroundResource(R.drawable.bg_btn_red);
                if(!CartFragment.editMode)
                {
                    // Outside edit mode the label carries the count, e.g. three checked goods give
                    // the settlement text followed by (3). In edit mode the label is left as it
                    // was.
                    fragment.settleButton.setText((new StringBuilder(String.valueOf(fragment.getResources().getString(R.string.btn_settlement)))).append("(").append(count).append(")").toString());
                }
            }
            break;
        }
    }
}
