/*
 * Shows a title-less loading dialog with a transparent window. Its tip text comes from the "data"
 * argument, and the layout's own text stays when that argument is empty. Touching outside the
 * dialog or pressing back dismisses it.
 */
package com.cytetor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

public class LoadingDialogFragment extends TimedDialogFragment {

    private String tipText;

    /**
     * Must run after the dialog exists, because it uses getDialog() to set the cancel behaviour
     * and to clear the window background so that only the inflated layout shows.
     */
    private View createLoadingView() {
        ViewGroup viewGroup = (ViewGroup) View.inflate(getActivity(), R.layout.layout_dialog_loading, null);

        TextView tipsTV = (TextView) viewGroup.findViewById(R.id.tip);
        if (!CommonUtils.isEmpty(tipText))
            tipsTV.setText(tipText);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return viewGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipText = getArguments().getString("data");
        return createLoadingView();
    }
}
