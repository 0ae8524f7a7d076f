/*
 * Handles message 1000, a tap on a specification option, with arg1 as the group index and arg2 as
 * the item index. It toggles that option's status in the pop window's specification list, records
 * the choice in selectedIndexes, redraws that group and requests stock info. Selecting an option
 * clears any other selected option in its group. Other message codes are ignored.
 */
package com.cytetor.fragment;

import android.os.Handler;
import android.os.Message;

import com.cytetor.R;
import com.cytetor.bean.PropertiyBean;
import com.cytetor.util.CommonUtils;

class SpecificationSelectHandler extends Handler {
    final SpecificationSelectPopWindow popWindow;

    SpecificationSelectHandler(SpecificationSelectPopWindow window) {
        super();
        popWindow = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1000: {
            // While offline a tap only shows a tip and changes nothing.
            if(!CommonUtils.isNetworkConnected(popWindow.context)) {
                CommonUtils.runInBackground(popWindow.context.getString(R.string.tip_no_network), popWindow.context);
                return;
            }
            int groupIndex = msg.arg1;
            int itemIndex = msg.arg2;
            PropertiyBean propertity = popWindow.specifications.get(groupIndex).getPropertys().get(itemIndex);
            // Options with status 2 ignore taps. Status 0 means unselected and status 1 means
            // selected.
            if(propertity.getStatus() != 2) {
                if(propertity.getStatus() == 0) {/*表示未选中*/
                    // For example, picking item 2 while item 0 is selected sets item 0 back to
                    // status 0 and sets selectedIndexes for the group to 2.
                    popWindow.selectedIndexes[groupIndex] = itemIndex;
                    popWindow.specifications.get(groupIndex).getPropertys().get(itemIndex).setStatus(1);
                    for(int i = 0; i < popWindow.specifications.get(groupIndex).getPropertys().size(); ++i) {
                        if(i != itemIndex && popWindow.specifications.get(groupIndex).getPropertys().get(i).getStatus() == 1) {
                            popWindow.specifications.get(groupIndex).getPropertys().get(i).setStatus(0);
                        }
                    }
                }else if(propertity.getStatus() == 1) {/*表示选中*/
                    popWindow.specifications.get(groupIndex).getPropertys().get(itemIndex).setStatus(0);
                    // -1 marks the group as having no choice.
                    popWindow.selectedIndexes[groupIndex] = -1;
                }

                popWindow.propertyViews.get(groupIndex).refreshItemStates(popWindow.specifications.get(groupIndex).getPropertys());
                // Stock is requested again after every change, including a deselect.
                popWindow.requestStockInfo();
            }
            return;
        }
        }
    }
}
