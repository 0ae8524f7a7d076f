/*
 * Feeds the brand pager from BrandPageFragment's shared lists. Page count and pages come from its
 * fragments list, and each tab title comes from the matching category name.
 */
package com.cytetor.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

class BrandPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final BrandPageFragment brandPage;

    public BrandPagerAdapter(BrandPageFragment page, FragmentManager fm) {
        super(fm);
        brandPage = page;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when none is attached for that position, and
        // this returns the same stored instance each time.
        return brandPage.fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return brandPage.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside cates. When both lists have the same size it equals
        // the position itself.
        return brandPage.cates.get(position % brandPage.cates.size()).cate_name;
    }
}
