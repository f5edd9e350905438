/*
 * Builds one row per CommonData entry that has at least one item, with each row holding a
 * SectionView. init removes all existing rows first. For each non-empty entry it then inflates a
 * row, gives its SectionView the data, the stored fragment manager and the entry's name as its
 * title, and appends the row. setFragmentManager must be called before init, because each
 * SectionView receives the manager when it is built.
 */
package com.brarano.sindu.customViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.brarano.sindu.R;
import com.brarano.sindu.models.CommonData;

import java.util.List;

public class DynamicSectionView extends LinearLayout {
    /**
     * Handed to each SectionView when init builds it. Changing it later does not reach rows that
     * already exist.
     */
    FragmentManager fragmentManager;

    public DynamicSectionView(Context context) {
        super(context);
    }

    public DynamicSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicSectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(List<CommonData> commonDataList){
        // Because the old rows are cleared before the checks below, a null or empty list leaves
        // the view empty rather than showing stale sections.
        removeAllViews();
        if(commonDataList == null){
            return;
        }
        if(commonDataList.size() == 0){
            return;
        }
        for(CommonData commonData:commonDataList){

          //If the Data has no content we don't want to show the section
           if(commonData.getData()==null || commonData.getData().getData()==null || commonData.getData().getData().size()==0){
               continue;
           }

            // Passing this with attachToRoot false gives the row layout params from this parent
            // without attaching it; addView attaches it below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_sectionview_item, this, false);
            SectionView sectionView = view.findViewById(R.id.sectionView);
            sectionView.setRecyclerView(commonData, fragmentManager);
            sectionView.setTitle(commonData.getName());
            addView(view);
        }
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
