/*
 * Inflates the common no-network layout once and sizes it to fill its parent in both dimensions,
 * for a container such as LoadStateFragment's no-network slot to host through getView. Unlike
 * LoadFailView, it attaches no click handler and so offers no retry.
 */
package com.cytetor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytetor.R;

public class NoNetworkView {

    private Context context;

    private View view;

    public NoNetworkView(Context context) {
        this.context = context;
        setupView();
    }

    /** 初始化、设置UI */
    private void setupView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_no_network, null);
        }
        // Inflating with a null root leaves the params null, so the first branch builds new ones.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
    }

    public View getView() {
        return view;
    }
}
