/*
 * Defines a section for the sectioned RecyclerView adapter that reports zero content items, so it
 * contributes no item rows, while header creation and binding go to the library base class. It
 * stores a type number, the adapter it belongs to, and two listener interfaces set through
 * setters: one for item clicks with position and type, one for page-based load-more requests for
 * each kind of content.
 */
package com.brarano.sindu.fragments.favourite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class FavouriteSection  extends StatelessSection {
    SectionedRecyclerViewAdapter adapter;
    int type;
    Callbacks callbacks;
    LoadMoreCallback loadMoreCallback;

    /**
     * SectionParameters decide which layouts the base class uses for header and items; type is
     * kept for getType and setType.
     */
    public FavouriteSection(SectionParameters sectionParameters, int type, SectionedRecyclerViewAdapter adapter) {
        super(sectionParameters);
        this.adapter = adapter;
        this.type=type;
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return super.getHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
    }

    /**
     * With a total of 0 the adapter counts no item rows for this section, so only its header takes
     * a place in the list.
     */
    @Override
    public int getContentItemsTotal() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View view) {

        }
    }
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
        @Override
        public void onClick(View view) {

        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface Callbacks{
       public void onItemClick(int position,int type);
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public LoadMoreCallback getLoadMoreCallback() {
        return loadMoreCallback;
    }

    public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * Unlike SearchSections.LoadMoreCallback, each method here receives only a page number, with
     * no position or section.
     */
    public interface LoadMoreCallback{
        void loadMorePlaylist(int page);
        void loadMoreArtists(int page);
        void loadMoreSongs(int page);
    }

}
