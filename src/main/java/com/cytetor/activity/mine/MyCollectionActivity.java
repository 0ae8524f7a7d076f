/*
 * Shows two pages of saved items in a ViewPager: index 0 for goods and index 1 for activities,
 * each with its own tab label and indicator image. onCreate builds the fragments before the pager,
 * because both the pager adapter and the first right-button action read the fragments list. A tab
 * tap sets currentTab and moves the pager. refreshCartCount restyles the tabs, turns off edit mode
 * on the selected page, points the right title button at that page's refresh task and reports the
 * tab type as an analytics event.
 */
package com.cytetor.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.fragment.CollectionFragment;
import com.cytetor.fragment.CollectionFragment2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;

	private List<ImageView> indicators = new ArrayList<ImageView>();
	private List<TextView> tabTexts = new ArrayList<TextView>();
	private View tabSingle, tabActivity;

	/**
	 * Index 0 must hold a CollectionFragment and index 1 a CollectionFragment2, because
	 * refreshCartCount casts each by position.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 0 means goods and 1 means activities. The same value also indexes indicators and tabTexts.
	 */
	int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTrackDisabled(true);
		setContentView(R.layout.activity_my_collection);
		setTabName(getString(R.string.title_my_collection));
		showBody();
		// Must run before initStatusViews and before fragments.get(0) below. With an empty list,
		// that get would throw IndexOutOfBoundsException.
		initTitleBar();
		initStatusViews();
		currentTab = 0;
		setRightClickAction(((CollectionFragment) fragments.get(currentTab)).getRefreshTask());
	}

	/**
	 * 初始化翻页控件和标签
	 */
	private void initStatusViews() {
		viewPager = (ViewPager) findViewById(R.id.body);
		viewPager.setAdapter(new CollectionPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(pageChangeListener);
		tabSingle = findViewById(R.id.tab_single);
		tabSingle.setOnClickListener(this);
		tabActivity = findViewById(R.id.tab_activity);
		tabActivity.setOnClickListener(this);

		ImageView indicator = (ImageView) findViewById(R.id.indicator_single);
		indicators.add(indicator);
		indicator = (ImageView) findViewById(R.id.indicator_activity);
		indicators.add(indicator);
		TextView txt = (TextView) findViewById(R.id.sigle);
		tabTexts.add(txt);
		txt = (TextView) findViewById(R.id.activity);
		tabTexts.add(txt);
	}

	/**
	 * 创建两个收藏页
	 */
	private void initTitleBar() {
		CollectionFragment fragment = new CollectionFragment();
		fragments.add(fragment);
		CollectionFragment2 fragment2 = new CollectionFragment2();
		fragments.add(fragment2);
	}

	final void refreshCartCount() {
		// The loop bound is fragments.size(), so indicators and tabTexts need at least that many
		// entries. initStatusViews adds two to each, matching the two fragments.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == currentTab) {
				indicators.get(i).setVisibility(View.VISIBLE);
				tabTexts.get(i).setTextColor(getResources().getColor(R.color.red));
			} else {
				indicators.get(i).setVisibility(View.GONE);
				tabTexts.get(i).setTextColor(getResources().getColor(R.color.detail_tab_txt_normal));
			}
		}
		Map<String, String> maps = new HashMap<String, String>();
		// A currentTab other than 0 or 1 still restyles the tabs, but it changes no page and sends
		// the event with no type.
		if (currentTab == 0) {
			maps.put("type", "good");
			((CollectionFragment) fragments.get(currentTab)).setEditMode(false);
			setRightClickAction(((CollectionFragment) fragments.get(currentTab)).getRefreshTask());
			((CollectionFragment) fragments.get(currentTab)).updateTitle();
		} else if (currentTab == 1) {
			maps.put("type", "activity");
			((CollectionFragment2) fragments.get(currentTab)).setEditMode(false);
			setRightClickAction(((CollectionFragment2) fragments.get(currentTab)).getRefreshTask());
			((CollectionFragment2) fragments.get(currentTab)).updateTitle();
		}
		// Sends the Umeng event my_collection_click with value 1, tagged with the type chosen
		// above.
		MobclickAgent.onEventValue(this, "my_collection_click", maps, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * viewpager翻页监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new CollectionPageChangeListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the tab already selected does nothing. Otherwise only currentTab and the pager
		// change here, and the tab styling is not touched in this method.
		case R.id.tab_single: {
			if (currentTab != 0) {
				currentTab = 0;
				viewPager.setCurrentItem(0);
			}
			break;
		}
		case R.id.tab_activity: {
			if (currentTab != 1) {
				currentTab = 1;
				viewPager.setCurrentItem(1);
			}
			break;
		}
		}
	}

}
