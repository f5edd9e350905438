/*
 * Provides one titled section of a sectioned RecyclerView list showing playlists, artists or
 * songs, the kind being fixed by the type passed at construction. The library asks
 * getContentItemsTotal and the bind methods for rows, and binding routes by type to a setter that
 * fills the shared item layout and, near the end of the list, may request another page through
 * LoadMoreCallback. Clicks from the holders come back into onItemClick or onPopupMenuClick, which
 * turn adapter positions into list indexes before calling the ItemClickListener or starting
 * playback. The search flag switches between search results (header with view-all, no paging) and
 * a paged list.
 */
package com.brarano.sindu.fragments.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.Modes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.customViews.CSImageView;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class SearchSections extends StatelessSection {
    /**
     * Selects which of the three lists backs this section; a value matching none of the
     * AdapterTypes cases yields an empty section that binds nothing.
     */
    int type;
    /**
     * The lists start empty so counts read 0 before a setter supplies data; only the list matching
     * type is ever read.
     */
    List<Playlist> playlists = new ArrayList<>();
    List<Song> songs = new ArrayList<>();
    List<Artist> artists = new ArrayList<>();
    Callbacks callbacks;
    ItemClickListener clickListener;
    LoadMoreCallback loadMoreCallback;
    String sectonTitle;
    /**
     * When false, onBindItemViewHolder hides the menu icon on every row after the type-specific
     * setter has run.
     */
    boolean showMenu = true;
    /**
     * True marks a search-results section: the header shows view-all, loafMore never pages, and
     * song playback uses the fixed title PlayList.
     */
    boolean search = true;
    SectionedRecyclerViewAdapter adapter;

    /**
     * Leaves search at its default of true; use the four-argument form to build a paged,
     * non-search section.
     */
    public SearchSections(int type, String sectonTitle, SectionedRecyclerViewAdapter adapter) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.search_list_item)
                .headerResourceId(R.layout.search_list_header_item)
                .build());
        this.type = type;
        this.sectonTitle = sectonTitle;
        this.adapter = adapter;

    }

    public SearchSections(int type, String sectonTitle, SectionedRecyclerViewAdapter adapter, boolean search) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.search_list_item)
                .headerResourceId(R.layout.search_list_header_item)
                .build());
        this.type = type;
        this.sectonTitle = sectonTitle;
        this.search = search;
        this.adapter = adapter;

    }


    /**
     * Sizes are read from the current list on each call, so a list swapped in through a setter
     * changes the row count on the next query.
     */
    @Override
    public int getContentItemsTotal() {
        switch (type) {
            case AdapterTypes.PLAYLIST_TYPE:
                return playlists.size();

            case AdapterTypes.ARTIST_TYPE:
                return artists.size();

            case AdapterTypes.SONG_TYPE:
                return songs.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {

        return new ItemViewHolder(view, this);
    }

    /**
     * The setters use position directly as the index into the list chosen by type.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        switch (type) {
            case AdapterTypes.PLAYLIST_TYPE:
                setPlaylistData(itemHolder, position);
                break;
            case AdapterTypes.ARTIST_TYPE:
                setArtistData(itemHolder, position);
                break;

            case AdapterTypes.SONG_TYPE:
                setSongData(itemHolder, position);
                break;

        }

        // Runs after the setter so that showMenu set to false overrides the VISIBLE that
        // setSongData may have just applied.
        if (!isShowMenu()) {
            itemHolder.menu.setVisibility(View.GONE);
        }


    }


    /**
     * Artists always hide the menu; the subtitle is the song count plus Tracks, so a count of 12
     * shows "12 Tracks".
     */
    public void setArtistData(ItemViewHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.mainTitle.setText(artist.getName());
        holder.subTitle.setText(String.valueOf(artist.getSongs_count()) + " Tracks");
        holder.menu.setVisibility(View.GONE);

        holder.poster.setCircleImage(artist.getImage(), null);

        // Paging fires when the third-from-last row binds: with 20 artists, binding index 17 calls
        // loafMore. A list with fewer than three items never reaches a matching index.
        if (position == artists.size() - 3) loafMore(holder, position);

    }

    public void setPlaylistData(ItemViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        // Empty subtitle when there is no user or no user name, otherwise " By " followed by the
        // name.
        String by = playlist.getUser() == null || playlist.getUser().getName() == null ? "" : " By " + playlist.getUser().getName();
        setData(playlist.getImage(), playlist.getName(), by, holder);
        holder.menu.setVisibility(View.GONE);


        if (position == playlists.size() - 3) loafMore(holder, position);
    }

    public void setSongData(ItemViewHolder holder, int position) {
        Song song = songs.get(position);
        setData(song.getImage(), song.getName(), song.getArtistName(), holder);
        // Visibility is set both ways because a recycled holder may still carry GONE from an
        // earlier bind.
        if (Modes.isOfflieMode())
            holder.menu.setVisibility(View.GONE);
        else
            holder.menu.setVisibility(View.VISIBLE);

        if (position == songs.size() - 3) loafMore(holder, position);


    }


    /**
     * Shared by playlists and songs; artists call setCircleImage instead of this square form.
     */
    public void setData(String image, String name, String subTitle, ItemViewHolder holder) {
        holder.mainTitle.setText(name);
        holder.subTitle.setText(subTitle);
        holder.poster.setSquareImage(image, null);
    }


    /**
     * position comes from getAdapterPosition and spans the whole adapter; getPositionInSection
     * turns it into the index into this section's list before dispatch.
     */
    public void onItemClick(ItemViewHolder holder, int position) {
        int itemPosition = adapter.getPositionInSection(position);
        switch (type) {
            case AdapterTypes.PLAYLIST_TYPE:
                if (clickListener != null) clickListener.OnClickPlaylist(itemPosition, playlists, this);
                break;
            case AdapterTypes.ARTIST_TYPE:
                if (clickListener != null) clickListener.OnClickArtist(itemPosition, artists, this);
                break;

            case AdapterTypes.SONG_TYPE:
                // Songs skip the click listener and start playback of the whole list from the
                // clicked index, titled PlayList for search results or the section title
                // otherwise.
                String title = search ? "PlayList" : sectonTitle;
                MedialPlayer.getInstance().playSongList(songs, itemPosition, title, PlaylistType.CUSTOM_TYPE);
                break;
        }
    }

    /**
     * Converts the adapter position the same way as onItemClick, then hands this section and the
     * list index to the click listener.
     */
    public void onPopupMenuClick(ItemViewHolder holder, int position) {
        int itemPosition = adapter.getPositionInSection(position);
        clickListener.onPopupMenuClick(this, itemPosition);

    }
    /**
     * Returns early when no callback is set or the section shows search results, so only
     * non-search sections page; otherwise reports the type, the bound index and this section to
     * the callback method for that type.
     */
    public void loafMore(ItemViewHolder holder, int position) {
        if (loadMoreCallback == null) {
            return;
        }

        if (search) {
            return;
        }

        switch (type) {
            case AdapterTypes.PLAYLIST_TYPE:
                loadMoreCallback.loadMorePlaylist(type, position, this);
                break;
            case AdapterTypes.ARTIST_TYPE:
                loadMoreCallback.loadMoreArtists(type, position, this);
                break;

            case AdapterTypes.SONG_TYPE:
                loadMoreCallback.loadMoreSongs(type, position, this);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view, this);
    }

    /**
     * The view-all link appears only in search sections, and its click reports this section's type
     * through callbacks.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.title.setText(sectonTitle);
        if (search)
            headerHolder.viewAll.setVisibility(View.VISIBLE);
        else
            headerHolder.viewAll.setVisibility(View.GONE);


    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.viewAll)
        TextView viewAll;
        SearchSections sections;

        public HeaderViewHolder(View itemView, SearchSections sections) {
            super(itemView);
            this.sections = sections;

            // Binding runs before the listener is attached because viewAll stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            viewAll.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.viewAll) {
                sections.callbacks.onClickViewAll(sections.type);
            }
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SearchSections sections;
        @BindView(R.id.poster)
        CSImageView poster;
        @BindView(R.id.menu)
        ImageView menu;

        @BindView(R.id.mainTitle)
        TextView mainTitle;
        @BindView(R.id.subTitle)
        TextView subTitle;
        @BindView(R.id.parent)
        FrameLayout parent;


        public ItemViewHolder(View itemView, SearchSections sections) {
            super(itemView);
            // Must bind first, since the listener calls below need the injected views.
            ButterKnife.bind(this, itemView);

            this.sections = sections;
            poster.setOnClickListener(this);
            mainTitle.setOnClickListener(this);
            subTitle.setOnClickListener(this);
            parent.setOnClickListener(this);
            menu.setOnClickListener(this);

        }

        /**
         * Five views route clicks here: the menu icon takes the popup path, and any other view
         * counts as a click on the item.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.menu) {
                sections.onPopupMenuClick(this, getAdapterPosition());
            } else {
                sections.onItemClick(this, getAdapterPosition());
            }
        }
    }

    /**
     * Returns the song list only for song sections, and null for any other type.
     */
    public List<Song> getSongList() {
        if (type != AdapterTypes.SONG_TYPE)
            return null;
        else
            return songs;
    }

    /**
     * Stores the given list itself rather than a copy and returns this, so calls can be chained
     * with setCallbacks.
     */
    public SearchSections setArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    public SearchSections setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        return this;
    }

    public SearchSections setSongs(List<Song> songs) {
        this.songs = songs;
        return this;
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    public SearchSections setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }


    /**
     * Receives the section type when the header view-all link is clicked.
     */
    public static interface Callbacks {
        void onClickViewAll(int type);

    }

    /**
     * Playlist and artist clicks pass the list index, the full list and the section;
     * onPopupMenuClick receives the section and index for a menu-icon click.
     */
    public static interface ItemClickListener {
        void OnClickPlaylist(int position, List<Playlist> playlists, SearchSections sections);

        void OnClickArtist(int position, List<Artist> artists, SearchSections sections);

        void OnClickSong(int position, List<Song> songs, SearchSections sections);

        void onPopupMenuClick(SearchSections sections, int position);
    }

    /**
     * Called from loafMore with the section type, the index of the row that triggered paging and
     * the section, one method per content type.
     */
    public static interface LoadMoreCallback {
        void loadMorePlaylist(int type, int position, SearchSections sections);

        void loadMoreArtists(int type, int position, SearchSections sections);

        void loadMoreSongs(int type, int position, SearchSections sections);
    }

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public LoadMoreCallback getLoadMoreCallback() {
        return loadMoreCallback;
    }

    public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public String getSectonTitle() {
        return sectonTitle;
    }

    public void setSectonTitle(String sectonTitle) {
        this.sectonTitle = sectonTitle;
    }

    /**
     * Read on every item bind, so a change applies only to rows bound afterwards.
     */
    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }
}
