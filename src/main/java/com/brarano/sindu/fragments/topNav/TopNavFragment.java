/*
 * Builds the main screen's pager with four pages created by position, links the tab bar to it, and
 * sets the tab icons. Page selections are forwarded to a TopNavPresenter created here with this
 * fragment.
 */
package com.brarano.sindu.fragments.topNav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarano.sindu.R;
import com.brarano.sindu.customViews.CustomTabLayout;
import com.brarano.sindu.fragments.flow.FlowFragment;
import com.brarano.sindu.fragments.home.HomeFragment;
import com.brarano.sindu.fragments.myMusic.MyMusicFragment;
import com.brarano.sindu.fragments.search.SearchFragment;

/**
 * The main screen's four tabs (home, my music, flow, search) over a pager, in the order of the tab
 * icons.
 */
public class TopNavFragment extends Fragment {

    public TopNavPresenter presenter;
    ViewPager viewPager;
    CustomTabLayout tabLayout;

    public static TopNavFragment newInstance() {
        return new TopNavFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.top_nav_fragment, container, false);
        viewPager = v.findViewById(R.id.viewPager);
        tabLayout = v.findViewById(R.id.tabLayout);
        presenter = new TopNavPresenter(this);
        // A limit of 3 with 4 pages keeps every page within range of any selected one, so
        // switching tabs does not destroy created pages.
        viewPager.setOffscreenPageLimit(3);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is resumed; the others
        // stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return HomeFragment.newInstance();
                    case 1: return MyMusicFragment.newInstance();
                    case 2: return FlowFragment.newInstance();
                    // Any position from 3 up gives the search page; getCount keeps positions
                    // within 0 to 3.
                    default: return SearchFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.onPageSelected(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Called after setupWithViewPager has created one tab per page.
        tabLayout.initIcons();
        return v;
    }
}
