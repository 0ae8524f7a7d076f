/*
 * Three list callbacks, for refreshing all items, changing one position and removing one position,
 * all sent out by CallbackDispatcher.
 */
package com.cytetor.d;

public interface ItemListener {
    public void onItemsRefresh();

    public void onItemChanged(int position);

    public void onItemRemoved(int position);
}
