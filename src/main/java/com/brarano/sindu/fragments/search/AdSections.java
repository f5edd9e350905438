/*
 * Supplies one section to a sectioned RecyclerView adapter; the section shows a single native ad
 * row built from the ad_view_item layout. The adapter asks the section for its item count and its
 * view holder. The holder binds the ad view by id and listens for clicks on it.
 */
package com.brarano.sindu.fragments.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brarano.sindu.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class AdSections  extends StatelessSection {

    SectionedRecyclerViewAdapter adapter;

    public AdSections(SectionedRecyclerViewAdapter adapter) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.ad_view_item)
                .build()
        );
        this.adapter=adapter;
    }

    @Override
    public int getContentItemsTotal() {
        // The count is always one, so the section takes exactly one position in the adapter,
        // whatever the search results hold.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view,this);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }



    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.native_ad_search)
        TemplateView native_ad;

        AdSections sections;


        public ItemViewHolder(View itemView,AdSections sections) {
            super(itemView);
            // Binding has to come before the listener line, because native_ad is null until it is
            // bound.
            ButterKnife.bind(this,itemView);
            this.sections = sections;
            this.native_ad.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {



        }
    }
}
