/*
 * Inflates the common load-failure layout, sizes it to fill its parent and makes the whole view
 * clickable. A click goes to LoadFailClickListener. That listener uses the fragment field when it
 * is set, and otherwise calls retry, which casts the context to BaseActivity and calls reload.
 * Callers place getView() into a container, as LoadStateFragment does.
 */
package com.cytetor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytetor.R;

public class LoadFailView {

    private Context context;

    private View view;

    /**
     * Created during field initialization, before either constructor body runs, so setupView can
     * attach it.
     */
    private View.OnClickListener clickListener = new LoadFailClickListener(this);

    /**
     * Null when the one-argument constructor is used; the click listener then falls back to
     * retry().
     */
    public LoadStateFragment fragment;

    public LoadFailView(Context context, LoadStateFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        setupView();
    }

    public LoadFailView(Context context) {
        this.context = context;
        setupView();
    }

    /** 初始化、设置UI */
    private void setupView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_loadfail, null);
        }
        // Inflating with a null root leaves no layout params, so the first branch creates them;
        // the cast expects any existing params to be RelativeLayout ones.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
        view.setOnClickListener(clickListener);
    }

    /** 重试 */
    public void retry() {
        ((BaseActivity) context).reload();
    }

    public View getView() {
        return view;
    }
}
