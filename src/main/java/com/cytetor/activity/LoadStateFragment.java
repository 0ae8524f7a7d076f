/*
 * Base fragment that wraps a subclass's body view in a layout holding four containers (body,
 * loading, load-failure and no-network) and switches which one is visible. A subclass passes its
 * view through setContentView. That method inflates the wrapper once, rebuilds the state views and
 * returns the wrapper detached from any earlier parent. Each show method makes exactly one
 * container visible and starts or stops the loading animation, and retry shows loading and then
 * calls onRetry. The context comes from onAttach, so setContentView needs the fragment attached,
 * and setLoadOnAttach and setStateEnabled take effect only if called before setContentView.
 */
package com.cytetor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.d.ActivityListener;

public abstract class LoadStateFragment extends Fragment {

    /**
     * Holds the subclass's view; it is emptied and refilled on each setContentView.
     */
    private LinearLayout bodyContent;

    /**
     * The loading view currently in loadingContent; initStateViews stops its animation before
     * replacing it.
     */
    private LoadingView loadingView;

    private LinearLayout loadingContent;

    private LinearLayout loadFailContent;

    private LinearLayout noNetworkContent;

    private View bodyView;

    /**
     * Wrapper inflated from fragment_base on the first setContentView and reused on later calls.
     */
    private View contentView;

    /**
     * Set in onAttach and used to inflate every view here, so nothing can be built before
     * attachment.
     */
    private Context context;

    /**
     * Chooses whether initStateViews starts in the loading state or the body state.
     */
    private boolean loadOnAttach = true;

    /**
     * When false, initStateViews leaves the three state containers empty and calls no show method,
     * and retry does nothing.
     */
    private boolean stateEnabled = true;

    /**
     * Rebuilds all four containers and, when states are enabled, fills the three state containers
     * with fresh views and picks the initial state. The old loading animation is stopped first so
     * the replaced LoadingView keeps neither a running animation nor a registered pre-draw
     * listener.
     */
    private void initStateViews() {
        bodyContent = (LinearLayout) contentView.findViewById(R.id.bodyContent);
        // Clearing first also detaches a bodyView passed in again, since addView rejects a child
        // that already has a parent.
        bodyContent.removeAllViews();
        bodyContent.addView(bodyView);
        loadingContent = (LinearLayout) contentView.findViewById(R.id.loadingContent);
        loadFailContent = (LinearLayout) contentView.findViewById(R.id.loadFailContent);
        noNetworkContent = (LinearLayout) contentView.findViewById(R.id.noNetworkContent);
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        loadingContent.removeAllViews();
        loadFailContent.removeAllViews();
        noNetworkContent.removeAllViews();
        if (stateEnabled) {
            loadingView = new LoadingView(context);
            loadingContent.addView(loadingView.getView());
            // Passing this routes the failure view's click to this fragment's retry() instead of
            // the activity's reload.
            LoadFailView loadFailView = new LoadFailView(context, this);
            loadFailContent.addView(loadFailView.getView());
            NoNetworkView noNetworkView = new NoNetworkView(context);
            noNetworkContent.addView(noNetworkView.getView());
            if (loadOnAttach) {
                showLoading();
            } else {
                showContent();
            }
        }
    }

    /** 显示加载失败界面 */
    protected void showLoadFail() {
        // The catch covers calls made before setContentView, when the containers are still null;
        // the stack trace is printed and visibility is left unchanged. The other show methods work
        // the same way.
        try {
            bodyContent.setVisibility(View.GONE);
            loadFailContent.setVisibility(View.VISIBLE);
            noNetworkContent.setVisibility(View.GONE);
            loadingContent.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示无网络界面 */
    protected void showNoNetwork() {
        try {
            bodyContent.setVisibility(View.GONE);
            loadFailContent.setVisibility(View.GONE);
            loadingContent.setVisibility(View.GONE);
            noNetworkContent.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 子页面可重写此方法来重试数据加载 */
    protected void onRetry() {}

    /** 显示加载中界面并重试数据加载 */
    protected void retry() {
        // With states disabled the loading container holds no view, so nothing is shown or
        // retried.
        if (stateEnabled) {
            showLoading();
            onRetry();
        }
    }

    /** 子页面的view请调用此方法来包装state说明的view */
    protected View setContentView(View bodyView) {
        // bodyView must be stored before initStateViews adds it. The wrapper is then removed from
        // any earlier parent so the caller can attach it again.
        this.bodyView = bodyView;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.fragment_base, null);
        }
        initStateViews();
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as the context for inflating the wrapper and the state views.
        this.context = activity;
    }

    protected ActivityListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listener is only set when getActivity() returns an ActivityListener. Otherwise it stays
        // null and onStart() and onDestroyView() skip it.
        if (getActivity() instanceof ActivityListener) {
            listener = (ActivityListener) getActivity();
        }
    }

    /** 设置初始是否显示加载中界面，默认true */
    protected void setLoadOnAttach(boolean load) {
        loadOnAttach = load;
    }

    protected abstract boolean needsLoad();

    /** 显示加载中界面 */
    protected void showLoading() {
        try {
            bodyContent.setVisibility(View.GONE);
            loadFailContent.setVisibility(View.GONE);
            noNetworkContent.setVisibility(View.GONE);
            // Only this state starts the animation; each of the other three show methods stops it.
            loadingContent.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                loadingView.startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置是否显示加载中、加载失败、网络异常界面，默认开启 */
    protected void setStateEnabled(boolean enabled) {
        // Read only in initStateViews and retry, so changing it after setContentView adds or
        // removes no state views until setContentView runs again.
        stateEnabled = enabled;
    }

    /** 显示主界面 */
    public void showContent() {
        try {
            bodyContent.setVisibility(View.VISIBLE);
            loadFailContent.setVisibility(View.GONE);
            noNetworkContent.setVisibility(View.GONE);
            loadingContent.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores a listener cleared by onDestroyView, since a fragment can return to onStart
        // after onDestroyView without a new onCreate.
        if (listener == null && getActivity() instanceof ActivityListener) {
            listener = (ActivityListener) getActivity();
        }
        if (listener != null) {
            // Registers this fragment with the listener. onDestroyView() clears the registration
            // again.
            listener.onActivity(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            // Passes null to undo the registration made in onStart(), then drops the listener until
            // onStart() sets it again.
            listener.onActivity(null);
            listener = null;
        }
    }
}
