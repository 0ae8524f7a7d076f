/*
 * Wraps each screen's content in a shared layout that has a title bar, a body area and three
 * status areas for loading, load failure and no network. The first setContentView call inflates
 * that layout, builds the status views and the title bar, and attaches the body. For that reason,
 * setUseParentStatusPage and setShowLoadingFirst must be called before it, and the title setters
 * must be called after it. showLoading, showLoadFail, showNoNetwork and showBody choose which
 * container is visible, and reload shows loading before calling the onReload hook. Title clicks go
 * to TitleLeftClickListener and TitleRightClickListener, which read leftClickAction,
 * rightClickAction and cartIconEnabled. The lifecycle methods register listeners with the shared
 * CallbackDispatcher, track the activity in CytetorApplication, and report pause and resume to
 * push and analytics.
 */
package com.cytetor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.app.CytetorApplication;
import com.cytetor.database.DatabaseManager;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.ItemListener;
import com.cytetor.d.PositionListener;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;
import com.umeng.analytics.MobclickAgent;

/**
 * @className BaseActivity
 * @description 所有Activity的基类，提供统一的标题, 包括:
 * <pre>
 * 1. 标题栏，可以设置左侧和右侧的文字
 * 2. 可以选择是否提供购物车功能，选择后会在标题右侧显示小购物车，并显示当前购物车内商品数量
 * 3. 初始化统计服务
 * </pre>
 */
public class BaseActivity extends FragmentActivity {

    /** the cart number shown on the cart icon */
    TextView cartCountView;
    /** the title bar of the activity */
    public LinearLayout titleContainer;
    /** the body view of activity */
    protected LinearLayout bodyContainer;
    /** the title text view */
    private TextView tabNameText;
    /** the left title text view */
    private TextView leftTitleText;
    /** the right title text view */
    private TextView rightTitleText;
    /** the left button of title */
    private ImageView leftButton;
    /** the right button of title */
    private ImageView rightButton;
    /** the root view of base activity. he holds title bar and body view */
    private View baseView;
    /** the body view of activity */
    protected View bodyView;
    /** show the loading page first if this is true, otherwise show the body */
    private boolean showLoadingFirst = true;
    /** whether to use the status pages of this base activity */
    private boolean useParentStatusPage = true;
    /**
     * check if activity is in foreground
     */
    public static boolean foreground = false;
    /**
     * flag indicating whether shows the message icon
     */
    boolean messageIconShown;

    /**
     * does the current activity has cart icon on the right of title
     */
    boolean cartIconEnabled = false;
    /**
     * whether to disable this page to be included in page track of UMeng
     */
    private boolean pageTrackDisabled = false;
    /** the listener for switching cart count in the right side of title */
    private PositionListener cartCountListener = new CartCountListenerImpl(this);

    /**
     * listener registered with networkMonitor
     */
    private ItemListener networkListener = new UnreadBadgeCallback(this);

    /**
     * Description 回调分发器
     */
    public CallbackDispatcher networkMonitor;

    /** listener for left button click, use default if this value is null */
    Runnable leftClickAction = null;
    /** listener for right button click */
    Runnable rightClickAction = null;
    /** 左键监听 */
    private View.OnClickListener leftClickListener = new TitleLeftClickListener(this);
    /** 右键监听 */
    private View.OnClickListener rightClickListener = new TitleRightClickListener(this);

    /**
     * API: loading view
     */
    protected LoadingView loadingView;

    /**
     * API: fail view
     */
    protected LoadFailView failView;

    /**
     * API: no network view
     */
    protected NoNetworkView noNetworkView;

    /**
     * 加载view
     */
    protected LinearLayout loadingContainer;
    /**
     * 失败view
     */
    protected LinearLayout loadFailContainer;
    /**
     * 无网络view
     */
    protected LinearLayout noNetworkContainer;

    /**
     * Description:初始化状态view
     */
    private void initStatusViews() {
        // Runs once, from the first setContentView call, after baseView has been inflated. The
        // body view is stretched to fill bodyContainer.
        bodyContainer = (LinearLayout) baseView.findViewById(R.id.bodyContent);
        titleContainer = (LinearLayout) baseView.findViewById(R.id.titleContent);
        loadingContainer = (LinearLayout) baseView.findViewById(R.id.loadingContent);
        loadFailContainer = (LinearLayout) baseView.findViewById(R.id.loadFailContent);
        noNetworkContainer = (LinearLayout) baseView.findViewById(R.id.noNetworkContent);
        bodyContainer.addView(bodyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // useParentStatusPage and showLoadingFirst are read only here, so their setters take
        // effect only before setContentView. When the flag is false, the three status view objects
        // stay null and nothing is added to their containers, which is why the show methods
        // null-check loadingView.
        if (useParentStatusPage) {
            loadingView = new LoadingView(this);
            loadingContainer.addView(loadingView.getView());
            failView = new LoadFailView(this);
            loadFailContainer.addView(failView.getView());
            noNetworkView = new NoNetworkView(this);
            noNetworkContainer.addView(noNetworkView.getView());
            // Picks the first page shown. With the default true, the body stays hidden behind the
            // loading animation until the subclass calls showBody or another status method.
            if (showLoadingFirst) {
                showLoading();
            } else {
                showBody();
            }
        }
    }

    /**
     * Description:初始化标题栏
     */
    private void initTitleBar() {
        // Inflated with no parent, so the title view normally has no layout params yet and the
        // null branch creates them. Either way the bar fills the width and takes its height from
        // the title_bar_height dimension.
        final View titleView = LayoutInflater.from(this).inflate(R.layout.common_head, null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.title_bar_height));
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) getResources().getDimension(R.dimen.title_bar_height);
        }
        titleView.setLayoutParams(layoutParams);
        leftButton = (ImageView) titleView.findViewById(R.id.btn_title_left);
        // The icon and the text on each side share one listener, so whichever is visible triggers
        // the same left or right action.
        leftButton.setOnClickListener(leftClickListener);
        rightButton = (ImageView) titleView.findViewById(R.id.btn_title_right);
        rightButton.setOnClickListener(rightClickListener);
        tabNameText = (TextView) titleView.findViewById(R.id.tv_title_tabname);
        leftTitleText = (TextView) titleView.findViewById(R.id.tv_title_left);
        leftTitleText.setOnClickListener(leftClickListener);
        rightTitleText = (TextView) titleView.findViewById(R.id.tv_title_right);
        rightTitleText.setOnClickListener(rightClickListener);
        // This count view also serves as the unread-message badge in setMessageIconVisible, so its
        // text and background depend on which method wrote last.
        cartCountView = (TextView) titleView.findViewById(R.id.tv_title_cart_count);
        titleContainer.addView(titleView);
    }

    /**
     * Description 设置购物车商品数量显示
     */
    private void refreshCartCount() {
        // Reads the count straight from CytetorApplication, unlike setCartCount, which shows a
        // count handed in by the caller. Nothing happens unless the cart icon is enabled.
        if (cartIconEnabled) {
            if (CytetorApplication.getCartCount() > 0) {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText(CytetorApplication.getCartCount() + "");
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Description 设置购物车数量显示
     */
    public void setCartCount(int count) {
        // Reached through CartCountListenerImpl when the dispatcher reports a count. It acts only
        // with the cart icon enabled: a count of 3 shows "3", while 0 or a negative count hides
        // the number.
        if (cartIconEnabled) {
            if (count > 0) {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText(count + "");
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Description 处理左键
     *
     * @param action 左键操作
     */
    public void setLeftClickAction(Runnable action) {
        // A null action restores the default, where the left button finishes the activity and may
        // open the home screen.
        leftClickAction = action;
    }

	/**
	 * Description: 消息数量变化，子类可复写
	 *
	 * @param count 消息数量
	 */
	public void onMessageCountChanged(int count) {
	}
    /**
     * Description 处理右键
     *
     * @param action 右键操作
     */
    public void setRightClickAction(Runnable action) {
        // Takes precedence over the cart shortcut, and stays set until replaced, even after the
        // right button is hidden.
        rightClickAction = action;
    }

    /**
     * Description 修改tabname
     *
     * @param name 显示的tabname
     */
    public void setTabName(String name) {
        tabNameText.setText(name);
    }

    /**
     * Description 设置是否显示加载页面
     *
     * @param showLoadingFirst 是否显示加载页面
     */
    public void setShowLoadingFirst(boolean showLoadingFirst) {
        this.showLoadingFirst = showLoadingFirst;
    }

    /**
     * 设置左侧标题的文字，参数为null或空串则忽略设置，显示左侧图标
     *
     * @param title 标题
     */
    public void setLeftTitle(String title) {
        // Blank text, such as "  ", which trims to empty, is ignored and the left icon stays.
        // Otherwise the text replaces the icon.
        if ((title != null) && (!title.trim().equalsIgnoreCase(""))) {
            leftTitleText.setText(title);
            leftTitleText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Description:是否使用父界面状态页
     *
     * @param b 是否使用
     */
    public void setUseParentStatusPage(boolean b) {
        this.useParentStatusPage = b;
    }

    /**
     * 设置标题右侧文字，参数为null或空串则隐藏右侧文字
     *
     * @param title 标题
     */
    public void setRightTitle(String title) {
        // With the cart icon enabled, the given text is not shown; the cart icon and its count are
        // made visible instead. Null or blank text only hides the right text and leaves the icon
        // as it was.
        if (title != null && !title.trim().equalsIgnoreCase("")) {
            if (cartIconEnabled) {
                rightButton.setVisibility(View.VISIBLE);
                cartCountView.setVisibility(View.VISIBLE);
                rightTitleText.setVisibility(View.GONE);
            } else {
                rightTitleText.setText(title);
                rightTitleText.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
            }
        } else {
            rightTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否将当前页面包括页面统计中
     *
     * @param disabled 是否不开启页面统计
     */
    public void setPageTrackDisabled(boolean disabled) {
        this.pageTrackDisabled = disabled;
    }

    /**
     * 设置是否在标题右侧显示购物车，若是，购物车ICON上也会同时显示购物车内商品数量
     *
     * @param cartIconEnabled 购物车ICON是否显示在标题右侧
     */
    public void setCartIconEnabled(boolean cartIconEnabled) {
        // Needs the title bar, so it must follow setContentView. Passing false only stores the
        // flag and does not hide an icon already shown. The count view is made visible first, and
        // refreshCartCount then hides it again when the cart is empty.
        this.cartIconEnabled = cartIconEnabled;
        if (this.cartIconEnabled) {
            rightButton.setImageResource(R.drawable.ic_right_cart);
            rightButton.setVisibility(View.VISIBLE);
            cartCountView.setVisibility(View.VISIBLE);
            rightTitleText.setVisibility(View.GONE);
            refreshCartCount();
        }
    }

    /**
     * Description 显示加载页面
     */
    public void showLoading() {

        // With the activity's own status pages, the body stays visible and loadingView is null, so
        // the loading container is shown but no animation starts.
        if (useParentStatusPage) {
            bodyContainer.setVisibility(View.GONE);
        } else {
            bodyContainer.setVisibility(View.VISIBLE);
        }
        loadingContainer.setVisibility(View.VISIBLE);
        loadFailContainer.setVisibility(View.GONE);
        noNetworkContainer.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.startAnimation();
        }
    }

    /**
     * Description:设置右侧文字是否可点击
     *
     * @param isClickable 是否可点击
     */
    public void setRightClickable(boolean isClickable) {
        rightTitleText.setClickable(isClickable);
    }

    /**
     * Description 加载正常显示内容
     */
    public void showBody() {
        // Without a body view no container is switched, but the loading animation is still
        // stopped.
        if (bodyView != null) {
            bodyContainer.setVisibility(View.VISIBLE);
            // 管理错误和loading界面
            loadingContainer.setVisibility(View.GONE);
            loadFailContainer.setVisibility(View.GONE);
            noNetworkContainer.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }

    /**
     * Description:设置站内消息
     *
     * @param isVisible 是否显示
     */
    @SuppressLint("NewApi")
    public void setMessageIconVisible(boolean isVisible) {

        // The flag is stored even when isVisible is false, but false changes no view. Nothing is
        // drawn until the title bar exists either.
        this.messageIconShown = isVisible;
        if (isVisible && cartCountView != null) {
            if (LoginSession.isLoggedIn(this.getApplicationContext())) {
                // Reads the unread count for the logged-in user id from DatabaseManager
                // synchronously, since the int is returned directly.
                int unreadMessageCount = DatabaseManager.getInstance().getUnreadMessageCount(
                        LoginSession.getUid(getApplicationContext()));
                if (unreadMessageCount > 0) {
                    cartCountView.setBackground(getResources().getDrawable(R.drawable.bg_unread_message_num));
                    cartCountView.setVisibility(View.VISIBLE);
                    // Counts above nine are capped in the badge text: 5 shows "5", and 12 shows
                    // "9+".
                    if (unreadMessageCount <= 9) {
                        cartCountView.setText(String.valueOf(unreadMessageCount));
                    } else {
                        cartCountView.setText("9+");
                    }
                } else {
                    cartCountView.setVisibility(View.GONE);
                }
            } else {
                cartCountView.setVisibility(View.GONE);
            }
            // The right icon switches to the message icon whether or not a badge is shown, and the
            // right text is hidden.
            rightButton.setVisibility(View.VISIBLE);
            rightTitleText.setVisibility(View.GONE);
            rightButton.setImageResource(R.drawable.mine_icon_message);
        }
    }

    /**
     * Description 加载失败
     */
    public void showLoadFail() {

        // Follows the same body rule as showLoading, but only the failure container is shown and
        // any running loading animation is stopped.
        if (useParentStatusPage) {
            bodyContainer.setVisibility(View.GONE);
        } else {
            bodyContainer.setVisibility(View.VISIBLE);
        }
        loadingContainer.setVisibility(View.GONE);
        noNetworkContainer.setVisibility(View.GONE);
        loadFailContainer.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }

    /**
     * Description 无网络
     */
    public void showNoNetwork() {

        if (useParentStatusPage) {
            bodyContainer.setVisibility(View.GONE);
        } else {
            bodyContainer.setVisibility(View.VISIBLE);
        }
        loadingContainer.setVisibility(View.GONE);
        loadFailContainer.setVisibility(View.GONE);
        noNetworkContainer.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }

    /**
     * Description:可复写函数，重新拉取需要的数据
     */
    protected void onReload() {
    }

    /**
     * Description:重新拉取数据
     */
    public void reload() {
        // Logs the flag on every call. With the activity's own status pages, nothing else happens;
        // otherwise the loading page is shown before the subclass fetches again through onReload.
        TemaiLog.logErrorWithTag("BaseActivity", "reload ----- isUseParentStatusPage = " + useParentStatusPage);
        if (useParentStatusPage) {
            showLoading();
            onReload();
        }
    }

	/**
	 * Description: if true, press RETURN key and go to home activity.
	 */
	public boolean needsHomeOnExit() {
		// Read by TitleLeftClickListener after the default left action finishes the activity;
		// returning true also opens the home screen.
		return false;
	}

    public void clearMineBadge() {
    }

    /**
     * Description:隐藏左侧按钮
     */
    public void hideLeftButton() {
        if (leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Description:隐藏右侧按钮
     */
	public void hideRightButtons() {
		// The right-side views are hidden only once the title bar exists. The message flag is
		// cleared with them, so the icon no longer counts as shown.
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
			if (rightTitleText != null) {
				rightTitleText.setVisibility(View.GONE);
			}
			if (cartCountView != null) {
				cartCountView.setVisibility(View.GONE);
			}
			messageIconShown = false;
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the cart-count and badge listeners with the shared dispatcher instance and
        // adds the activity to the application's list. onDestroy removes these same objects.
        networkMonitor = CallbackDispatcher.getInstance();
        networkMonitor.addPositionListener(cartCountListener);
        networkMonitor.addItemListener(networkListener);
        CytetorApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Any exception during cleanup is swallowed, so super.onDestroy still runs. A garbage
        // collection is requested afterwards.
        try {
            networkMonitor.removePositionListener(cartCountListener);
            networkMonitor.removeItemListener(networkListener);
            CytetorApplication.removeActivity(this);
            Runtime.getRuntime().gc();
        } catch (Exception exception) {
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // foreground is static and shared by every activity of this class, so it holds whatever
        // the last onPause or onResume of any of them set.
        foreground = false;
        JPushInterface.onPause(this);
        // Page tracking uses the simple class name as the page name and is skipped when
        // setPageTrackDisabled(true) was called. The session pause is reported either way.
        if (!pageTrackDisabled) {
            MobclickAgent.onPageEnd(CommonUtils.getSimpleClassName(this));
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        foreground = true;
        JPushInterface.onResume(this);
        if (!pageTrackDisabled) {
            MobclickAgent.onPageStart(CommonUtils.getSimpleClassName(this));
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * Description 设置要显示的内容
     * <p>
     * 继承BaseActivity的界面, 如果希望使用BaseActivity自定义的setContentView()方法,请调用改方法
     * </p>
     *
     * @param bodyView 内容视图
     */
    public void setBodyView(View bodyView) {
        // Only stores the view; initStatusViews adds bodyView to the layout when the first
        // setContentView runs.
        this.bodyView = bodyView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and routes the view through setContentView(View), so layout
        // ids also get the title bar and status pages.
        bodyView = View.inflate(this, layoutResID, null);
        setContentView(bodyView);
    }

    @Override
    public void setContentView(View view) {
        bodyView = view;
        // Only the first call builds baseView, then the status views, then the title bar. This
        // order matters because initTitleBar adds into the titleContainer that initStatusViews
        // looks up. Later calls only replace the bodyView field and change nothing on screen.
        if (baseView == null) {
            baseView = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
            initStatusViews();
            initTitleBar();
            super.setContentView(baseView);
        }
    }
}
