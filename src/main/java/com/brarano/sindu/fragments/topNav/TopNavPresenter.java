package com.brarano.sindu.fragments.topNav;

import com.brarano.sindu.interfaces.ViewPagerListener;

/**
 * Moves the tab pager and tells the page that is shown to refresh.
 */
public class TopNavPresenter {

    TopNavFragment fragment;

    public TopNavPresenter(TopNavFragment fragment) {
        this.fragment = fragment;
    }

    public void viewpagerScrollTo(int position) {
        fragment.viewPager.setCurrentItem(position);
    }

    public void onPageSelected(int position) {
        // FragmentPagerAdapter tags each page it adds with the pager's id and the position.
        Object page = fragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + fragment.viewPager.getId() + ":" + position);
        if (page instanceof ViewPagerListener) {
            ((ViewPagerListener) page).updateUI();
        }
    }
}
