/*
 * Keeps each tab's icon in step with its selection, using a blue drawable when selected and a grey
 * one when not, chosen by tab position. initIcons must run after the tabs exist. It makes the
 * first tab blue and the rest grey, then registers the layout as its own selection listener so
 * later selection changes flip the icons.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.brarano.sindu.R;

public class CustomTabLayout extends TabLayout implements TabLayout.BaseOnTabSelectedListener {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Tabs added after this call get no initial icon from here, though they still get one when
     * selected or unselected.
     */
    public void initIcons(){
        setIconsForAllTabs();
        addOnTabSelectedListener(this);
    }

    public void setIconsForAllTabs(){
        for(int i=0;i< getTabCount();i++){
            // The index stays below getTabCount, so every tab exists. Position 0 starts as
            // selected, e.g. four tabs give home_blue, person_grey, flow_grey, search_grey.
            getTabAt(i).setIcon(getIconSelected(i == 0, i));
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        tab.setIcon(getIconSelected(true, tab.getPosition()));
    }

    @Override
    public void onTabUnselected(Tab tab) {
        tab.setIcon(getIconSelected(false, tab.getPosition()));
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    /**
     * Positions 0 to 3 map to the home, person, flow and search icons. Any other position gets
     * home_grey whether selected or not, e.g. position 5 selected still returns home_grey.
     */
    public int getIconSelected(boolean isSelected, int pos){
        switch (pos){
            case 0:
                return isSelected?R.drawable.home_blue: R.drawable.home_grey;
            case 1:
                return isSelected?R.drawable.person_blue: R.drawable.person_grey;
            case 2:
                return isSelected?R.drawable.flow_blue: R.drawable.flow_grey;
            case 3:
                return isSelected?R.drawable.search_blue: R.drawable.search_grey;
            default:
                return R.drawable.home_grey;
        }
    }
}
