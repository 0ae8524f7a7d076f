/*
 * Hosts a tab strip and a pager with one CategoryListFragment per category. When its view is
 * created, it builds the pages at once if Constant already holds the category list. If the list is
 * missing and the device is offline, it shows a no-network state. Otherwise it asks the
 * application to load categories, and BrandCateCallback builds the pages once they arrive. The
 * fragments and cates lists are package-visible and are read by index from BrandPagerAdapter,
 * BrandPageChangeListener and BrandCateCallback.
 */
package com.cytetor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytetor.R;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.d.CateListener;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BrandPageFragment extends LoadStateFragment {
	/**
	 * Holds one page fragment per entry in cates, in the same order. The adapter takes its page
	 * count and its items from this list.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private TabPageIndicator indicator;
	ArrayList<Cate> cates;
	private View rootView;
	private CateListener cateCallback = new BrandCateCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView survives view re-creation and is inflated again only after onDestroy() clears it. The
		// theme is set first because the theme in effect at inflation styles the layout.
		if (rootView == null) {
			getActivity().setTheme(R.style.StyledIndicators);
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_brand, null);
		}
		View contentView = setContentView(rootView);
		cates = Constant.getCateList();
		if (cates != null && cates.size() > 0) {
			initStateViews();
		} else if(!CommonUtils.isNetworkConnected(getActivity())) {
			setLoadOnAttach(false);
			showNoNetwork();
		}else {
			CytetorApplication.loadCategories(cateCallback );
		}

		return contentView;
	}

	@Override
	protected boolean needsLoad() {
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadOnAttach(true);
		setStateEnabled(true);
	}

	/**
	 * Called from onCreateView and from BrandCateCallback, and both check first that cates is
	 * non-empty. A call after onDestroy() has cleared rootView returns without doing anything.
	 */
	final void initStateViews() {
		if (rootView == null) {
			return;
		}
		viewPager = (ViewPager) rootView.findViewById(R.id.brand_pager);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.brand_indicator);

		// The fragments are rebuilt only when their count differs from cates. A new list of the
		// same length keeps the existing fragment instances.
		if (fragments.size() < 0 || fragments.size() != cates.size()) {
			fragments.clear();
			for (int i = 0; i < cates.size(); i++) {
				// Inside this loop i % cates.size() is always i, so page i gets category i.
				Fragment fragment = CategoryListFragment.newInstance(cates.get(i % cates.size()));
				fragments.add(fragment);
			}
		}

		// A new adapter is set on every call. The child fragment manager is used because the pages
		// are nested inside this fragment.
		viewPager.setAdapter(new BrandPagerAdapter(this, getChildFragmentManager()));

		if (indicator != null) {
			indicator.setViewPager(viewPager);
			indicator.setVisibility(View.VISIBLE);
			indicator.postInvalidate();
			// The listener is set on the indicator, because setViewPager makes the indicator the
			// pager's own page-change listener.
			indicator.setOnPageChangeListener(new BrandPageChangeListener(this));
		}
		// onPageSelected may not fire for the first page. Page 0 therefore loads itself from
		// CategoryListFragment.onViewCreated when its cateId matches the first category.
		viewPager.setCurrentItem(0);

		showContent();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears Fragment's private field "mChildFragmentManager" by reflection; failures are ignored
		try {

			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}
	/**
	 * onResume() and onPause() pair the analytics start and end for the "homepage" page.
	 */
	@Override  
    public void onResume() {  
        super.onResume();  
        //友盟统计  
        MobclickAgent.onPageStart("homepage"); //统计页面  
    }
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计  
		MobclickAgent.onPageEnd("homepage");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// fragments and cates survive this, so a rebuilt page with the same category count reuses
		// the old fragment instances.
		pagerAdapter = null;
		viewPager = null;
		indicator = null;
		rootView = null;
	}
}
