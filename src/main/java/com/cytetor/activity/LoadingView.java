package com.cytetor.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytetor.R;

/**
 * Full-size loading panel. Its animation is the background of anim_loading, which must be an
 * AnimationDrawable or setup throws ClassCastException.
 */
public class LoadingView {

    private Context context;

    private View view;

    private ImageView imageView;

    AnimationDrawable animation;

    ViewTreeObserver.OnPreDrawListener preDrawListener = new LoadingPreDrawListener(this);

    public LoadingView(Context context) {
        this.context = context;
        setupView();
    }

    /** 初始化、设置UI */
    private void setupView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_loading, null);
        }
        // Inflated with no parent, so the params start null. Both branches end at match-parent in
        // both directions.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
        imageView = (ImageView) view.findViewById(R.id.anim_loading);
        animation = (AnimationDrawable) imageView.getBackground();
    }

    /** 开始加载动画 */
    public void startAnimation() {
        // Starting is deferred to a pre-draw callback on the view tree. Any earlier registration
        // is removed first so the listener is registered at most once.
        imageView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /** 停止加载动画 */
    public void stopAnimation() {
        // Removes the pending pre-draw start; does not stop when there is no animation or it is
        // already stopped.
        imageView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    public View getView() {
        return view;
    }
}
