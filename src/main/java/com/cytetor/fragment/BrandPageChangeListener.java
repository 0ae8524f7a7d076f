/*
 * Reacts to tab changes on the brand pager by asking the newly selected category page to load,
 * which it does only if it holds no data yet.
 */
package com.cytetor.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

class BrandPageChangeListener implements ViewPager.OnPageChangeListener {
    final BrandPageFragment brandPage;

    BrandPageChangeListener(BrandPageFragment page) {
        super();
        brandPage = page;
    }

    @Override
    public void onPageSelected(int page) {
        // The fragments list is in the same order as the pager's pages, because BrandPagerAdapter
        // serves its items from this same list.
        Fragment fragment = brandPage.fragments.get(page);
        if(fragment != null && fragment instanceof CategoryListFragment) {
            CategoryListFragment categoryListFragment = (CategoryListFragment) fragment;
            categoryListFragment.onRetry();
        }
    }

    @Override
    public void onPageScrolled(int index, float offset, int offsetPixel) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
