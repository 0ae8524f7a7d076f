/*
 * Shows a confirm dialog whose texts come from a ConfirmDialogBean passed in the arguments under
 * the "data" key. onCreateView reads the bean into a field, and buildDialogView then inflates the
 * layout, fills the title and message, and shows either a single middle button or a left/right
 * pair. Every visible button shares one ConfirmClickListener, which runs the matching action held
 * by this fragment and then dismisses it. The bean must be read before buildDialogView runs,
 * because that method draws only from the field.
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
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.util.CommonUtils;

public class ConfirmDialogFragment extends TimedDialogFragment {

    private ConfirmDialogBean dialogBean;
    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new ConfirmClickListener(this);

    /**
     * 绘制Dialog弹窗
     */
    private View buildDialogView() {
        View dialog = null;
        dialog = View.inflate(getActivity(), R.layout.layout_dialog_confirm, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.confirm_title);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.confirm_message);

        TextView leftBtnTextView = (TextView) dialog.findViewById(R.id.btn_left);
        TextView rightBtnTextView = (TextView) dialog.findViewById(R.id.btn_right);
        TextView middleBtnTextView = (TextView) dialog.findViewById(R.id.btn_middle);
        // 双按钮布局
        View twoButtonLayout = dialog.findViewById(R.id.layout_two_btn);

        // Without a bean there is nothing to draw, and onCreateView then returns null as its view.
        if (dialogBean == null) {
            return null;
        }
        // 绘制标题、信息内容
        if (!CommonUtils.isEmpty(dialogBean.getTitle())) {
            titleTextView.setText(dialogBean.getTitle());
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        messageTextView.setText(dialogBean.getMessage());

        // 绘制左右/中间按钮
        if (!CommonUtils.isEmpty(dialogBean.getMiddleBtnTip())) {
            middleBtnTextView.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);

            middleBtnTextView.setText(dialogBean.getMiddleBtnTip());
            middleBtnTextView.setOnClickListener(clickListener);
        } else {
            middleBtnTextView.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);

            leftBtnTextView.setText(dialogBean.getLeftBtnTip());
            leftBtnTextView.setOnClickListener(clickListener);

            rightBtnTextView.setText(dialogBean.getRightBtnTip());
            rightBtnTextView.setOnClickListener(clickListener);
        }

        // Clears the window's default background so that only the inflated layout is drawn. The
        // dialog can also be cancelled by an outside touch or the back key.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content view is set, so that the dialog window shows no title bar
        // above the custom layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogBean = (ConfirmDialogBean) getArguments().getSerializable("data");
        View view = buildDialogView();
        return view;
    }
}
