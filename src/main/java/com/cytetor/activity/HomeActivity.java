/*
 * Hosts the five-tab home screen: home, brand, evaluate, cart and mine. tabTitles, tabIcons,
 * tabIndicators and fragments are filled in that order, so currentTab indexes all of them alike.
 * switchFragment swaps the fragment and marks the chosen tab with drawable level 1 and a visible
 * indicator. The activity turns off BaseActivity's own status pages and page tracking, and shows
 * cart, evaluation and message counts as bottom-tab badges. Back uses a double-press exit unless
 * the fragment registered through onActivity consumes it.
 */
package com.cytetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.collection.CollectionRequest;
import com.cytetor.fragment.BrandPageFragment;
import com.cytetor.fragment.CartFragment;
import com.cytetor.fragment.EvaluateFragment;
import com.cytetor.fragment.HomeFragment;
import com.cytetor.fragment.MineFragment;
import com.cytetor.d.ActivityListener;
import com.cytetor.d.CountListener;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <p>
 * 首页
 * <p>
 * 包含几个模块,
 * <ul>
 * <li>缺省状态实现模块</li>
 * <li>标题栏模块</li>
 * <li>内容区模块</li>
 * </ul>
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ActivityListener {

	// 双击后退退出
	private long lastBackPressTime;

	/** 标题栏 */
	private String[] tabTitles;

	/**
	 * Fragment事务
	 */
	private FragmentTransaction fragmentTransaction;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private LoadStateFragment backKeyHandler;

	/**
	 * 调用更新后是否已经提示过用户
	 */
	private boolean updateChecked;
	private ArrayList<View> tabIcons = new ArrayList<View>();
	private ArrayList<View> tabIndicators = new ArrayList<View>();
	private FrameLayout fragmentContainer;
	private int currentTab = 0;
    private View mineBadge;
    private TextView evaluateBadge;
    private TextView cartBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CollectionRequest.getInastance().initRequestQueue(this);
		// These calls precede setContentView because BaseActivity reads the status-page flag while
		// building the layout. setCartIconEnabled(false) only stores the flag, so it needs no
		// title bar yet.
		setUseParentStatusPage(false);
		setPageTrackDisabled(true);
		setCartIconEnabled(false);
		setContentView(R.layout.activity_home);
		// networkMonitor was set in super.onCreate, and updateListener already exists because
		// field initialisers run at construction.
		networkMonitor.setCountListener(updateListener);
		MobclickAgent.openActivityDurationTrack(false);

        // 初始化标题栏
        tabTitles = new String[]{getResources().getString(R.string.title_home),
                getResources().getString(R.string.title_brand), getResources().getString(R.string.title_evaluate),
                getResources().getString(R.string.title_my_cart), getResources().getString(R.string.title_mine)};
        hideLeftButton();
        setTabName(tabTitles[0]);
        // 初始化底部标签
        initTitleBar();

        // 初始化Fragment
        refreshCartCount();

        showLoading();
        initCart();
        // 检查版本更新
        initStatusViews();
	}

	/**
	 * Description:有新版本且未提示过时显示升级对话框
	 */
	private void initStatusViews() {

		// The upgrade dialog is shown only when a result exists, it does not report noUpdate, and
		// this instance has not shown it yet.
		if((CytetorApplication.upgradeResult != null)
				&& (!CytetorApplication.upgradeResult.result.noUpdate) && !updateChecked) {
			DialogFactory.showDialog(10000, CytetorApplication.upgradeResult.result).show(
					getSupportFragmentManager(), "");
			updateChecked = true;
		}
	}

	/**
	 * Description:初始化底部标签
	 */
	private void initTitleBar() {

        // Each tab layout reports its clicks to onClick here. Icon drawables use level 1 for the
        // selected tab and 0 for the rest, so the home tab starts selected.
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        ImageView tabIcon = (ImageView) bodyView.findViewById(R.id.tab_home);
        bodyView.findViewById(R.id.tab_home_layout).setOnClickListener(this);
        tabIcon.getDrawable().setLevel(1);
        tabIcons.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.tab_brand);
        bodyView.findViewById(R.id.tab_brand_layout).setOnClickListener(this);
        tabIcon.getDrawable().setLevel(0);
        tabIcons.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.tab_evaluate);
        bodyView.findViewById(R.id.tab_evaluate_layout).setOnClickListener(this);
        tabIcon.getDrawable().setLevel(0);
        tabIcons.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.tab_cart);
        bodyView.findViewById(R.id.tab_cart_layout).setOnClickListener(this);
        tabIcon.getDrawable().setLevel(0);
        tabIcons.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.tab_mine);
        bodyView.findViewById(R.id.tab_mine_layout).setOnClickListener(this);
        tabIcon.getDrawable().setLevel(0);
        tabIcons.add(tabIcon);
        // 标签指示器
        tabIcon = (ImageView) bodyView.findViewById(R.id.indi_home);
        // Indicators are added in the same order as the icons, so index i in both lists belongs to
        // the same tab.
        tabIndicators.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.indi_brand);
        tabIndicators.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.indi_evaluate);
        tabIndicators.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.indi_cart);
        tabIndicators.add(tabIcon);
        tabIcon = (ImageView) bodyView.findViewById(R.id.indi_mine);
        tabIndicators.add(tabIcon);

        evaluateBadge = (TextView) bodyView.findViewById(R.id.tab_evaluate_new);
        mineBadge = bodyView.findViewById(R.id.tab_mine_new);
        cartBadge = (TextView) bodyView.findViewById(R.id.tab_cart_new);
        setEvaluateBadge(CytetorApplication.getAssessmentCountRemind());
    }

    /**
     * Description 初始化各标签的Fragment，并显示首页
     */
    private void refreshCartCount() {
        int action;
        Fragment fragment;
        // ------------初始换首页-------------------
        action = R.id.fragment_container;
        // Only the home fragment is attached now; the other four are created here and attached
        // later by switchFragment. The list order must match tabTitles and the tab icons.
        fragment = new HomeFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(action, fragment);
        fragmentTransaction.commit();
        fragments.add(fragment);
        // -------------------------------------------------
        fragment = new BrandPageFragment();
        fragments.add(fragment);
        fragment = new EvaluateFragment();
        fragments.add(fragment);
        fragment = new CartFragment();
        fragments.add(fragment);
        fragment = new MineFragment();
        fragments.add(fragment);
    }

    /**
     * Description:切换Fragment
     */
    private void switchFragment() {
        Fragment fragment = fragments.get(currentTab);
        int action = R.id.fragment_container;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(action, fragment);
        fragmentTransaction.commit();
        // Every tab is reset on each switch: the current one gets level 1 and a visible indicator,
        // and all others get level 0 and a hidden indicator.
        for (int i = 0; i < tabIcons.size(); i++) {
            if (currentTab == i) {
                ((ImageView) tabIcons.get(currentTab)).getDrawable().setLevel(1);
                ((ImageView) tabIndicators.get(currentTab)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) tabIcons.get(i)).getDrawable().setLevel(0);
                ((ImageView) tabIndicators.get(i)).setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Description 刷新购物车数量
	 */
	private void initCart() {
		// Badge counts are refreshed only for a logged-in user. The cart badge is then set from
		// the count CytetorApplication holds at this moment.
		if(LoginSession.isLoggedIn(this)){
			CytetorApplication.refreshBadgeCounts();
		}
		setCartCount(CytetorApplication.getCartCount());
	}

	@Override
	public void setCartCount(int count) {
		// Replaces BaseActivity's title count: the count goes to the bottom cart badge, with no
		// cartIconEnabled check. CartCountListenerImpl calls this when the dispatcher reports a
		// count.
		if (count > 0) {
			cartBadge.setText(count + "");
			cartBadge.setVisibility(View.VISIBLE);
		} else {
			cartBadge.setVisibility(View.GONE);
		}
	}

	private CountListener updateListener = new HomeTabListener(this);

    @Override
    public void onActivity(LoadStateFragment fragment) {
        // Stored so onKeyDown can ask this fragment whether a back press should be consumed.
        backKeyHandler = fragment;

    }

    @Override
    public void onMessageCountChanged(int count) {
        // Only shows the mine badge. A zero count leaves it unchanged; clearMineBadge is what
        // hides it.
        if (count > 0) {
            mineBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
	 * Desc:设置待评价个数
	 *
	 */
	public void setEvaluateBadge(int count) {
		if (count > 0) {
            // Counts over 99 show "N", so 150 shows "N" and 42 shows "42". A zero count also
            // resets the stored reminder to 0.
            if (count > 99) {
                evaluateBadge.setText("N");
            } else {
                evaluateBadge.setText(count + "");
            }
            evaluateBadge.setVisibility(View.VISIBLE);
		} else {
			evaluateBadge.setVisibility(View.GONE);
			CytetorApplication.setAssessmentCountRemind(0);
		}

	}

	@Override
	public void clearMineBadge() {
        mineBadge.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1015 opens the message center.
		if (resultCode == RESULT_OK && requestCode == 1015) {
			ActivityLauncher.openMessageCenter(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tab_home_layout:
                MobclickAgent.onEvent(this, "tab_homepage");
                // Each branch does nothing when its tab is already current. Only the home and mine
                // branches call showBody.
                if (currentTab != 0) {
                    currentTab = 0;
                    showBody();
                    switchFragment();
                    setTabName(tabTitles[currentTab]);
                    hideLeftButton();
                    hideRightButtons();
                    setRightTitle("");
                }
                break;
            case R.id.tab_brand_layout:
                MobclickAgent.onEvent(this, "tab_brand");
                if (currentTab != 1) {
                    currentTab = 1;
                    switchFragment();
                    hideLeftButton();
                    hideRightButtons();

                    setRightTitle("");
                    setTabName(tabTitles[currentTab]);
                }
                break;
            case R.id.tab_evaluate_layout:
                MobclickAgent.onEvent(this, "tab_evaluation");
                if (currentTab != 2) {
                    currentTab = 2;
                    switchFragment();
                    hideLeftButton();
                    hideRightButtons();
                    setRightTitle("");
                    // 标题
                    setTabName(tabTitles[currentTab]);
                    // 刷新
                    setEvaluateBadge(0);
					// Opening the evaluate tab clears the badge and the stored reminder through
					// setEvaluateBadge(0), then calls clearCountListener, which onDestroy also
					// calls.
					networkMonitor.clearCountListener();
                }
                break;
            case R.id.tab_cart_layout:
                MobclickAgent.onEvent(this, "tab_cart");
                if (currentTab != 3) {
                    currentTab = 3;
                    switchFragment();
                    setTabName(tabTitles[currentTab]);
                    setRightTitle("");
                    // 左边按钮是否显示
                    hideLeftButton();
                    hideRightButtons();
                    // The cast relies on index 3 holding the CartFragment. Its refresh runnable
                    // stays as the right action after leaving this tab, because the other branches
                    // hide the right button rather than clearing the action.
                    setRightClickAction(((CartFragment) fragments.get(currentTab)).getRefreshRunnable());
                }
                break;
            case R.id.tab_mine_layout:
                MobclickAgent.onEvent(this, "tab_usercenter");
                if (currentTab != 4) {
                    currentTab = 4;
                    showBody();
                    switchFragment();
                    setTabName(tabTitles[currentTab]);
                    setRightTitle("");
                    // 左边按钮是否显示
                    hideLeftButton();
                    // The mine tab keeps the right button as the message icon, with the unread
                    // count drawn in the shared count view.
                    setMessageIconVisible(true);
                    // 右边按钮
                    setRightClickAction(new NetworkCheckRunnable(this, this));
                }
                break;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CollectionRequest.getInastance().stopRequestQueue();
		networkMonitor.clearCountListener();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// While the registered fragment reports needsLoad, a back press is consumed and
				// nothing else happens.
				if(!(backKeyHandler != null && backKeyHandler.needsLoad())) {

					// Two presses within 2000 ms exit. A press at 0 ms shows the hint and records
					// the time, a second press at 1500 ms finishes, and one at 2500 ms only shows
					// the hint again.
					if(System.currentTimeMillis() - lastBackPressTime > 2000L) {
						Toast.makeText(this, getString(R.string.tip_exit_app), Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					}else {
						MobclickAgent.onKillProcess(this);
						finish();
					}
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to the home tab without the analytics event or showBody, and without checking
        // whether it is already current.
        if (intent.getBooleanExtra("toRecommend", false)) {
            currentTab = 0;
            switchFragment();
            setTabName(tabTitles[currentTab]);
            hideLeftButton();
            hideRightButtons();
        }

    }

    @Override
	protected void onPause() {
		super.onPause();
		// Sent in addition to the session pause and resume that BaseActivity already reports.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
