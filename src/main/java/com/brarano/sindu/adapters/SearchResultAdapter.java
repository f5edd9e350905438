/*
 * Shows search results of one kind (artists, playlists or songs) in the search row layout, with
 * the kind fixed at construction. Binding and counting both switch on that kind. Playlists and
 * songs share setData and a square poster, while artists get a circular one. Binding the last row
 * of the active list asks the callbacks for more, and clicks on a row or its menu go from the
 * holder straight to the adapter's callbacks.
 */
package com.brarano.sindu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.customViews.CSImageView;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    /**
     * The holder's click handler reads this without a null check, so setCallbacks must run before
     * any row can be clicked; paging checks for null.
     */
    Callbacks callbacks;
    int type;
    List<Playlist> playlists = new ArrayList<>();
    List<Song> songs = new ArrayList<>();
    List<Artist> artists = new ArrayList<>();


    /**
     * The type decides which list is shown; an unknown type gives zero rows.
     */
    public SearchResultAdapter(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        return new ViewHolder(view, this);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 1: playlists; 2: artists; 3: songs
        switch (type) {
            case AdapterTypes.ARTIST_TYPE:
                setArtistData(holder, position);
                break;
            case AdapterTypes.PLAYLIST_TYPE:
                setPlaylistData(holder, position);
                break;
            case AdapterTypes.SONG_TYPE:
                setSongData(holder, position);
                break;
        }


    }

    public void setArtistData(ViewHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.mainTitle.setText(artist.getName());
        holder.subTitle.setText(artist.getSongs_count() + " Tracks");
        holder.poster.setCircleImage(artist.getImage(), null);
        // Paging fires on the last row only, e.g. position 9 of 10; an empty list binds no rows
        // and so never triggers it.
        if (artists.size() - 1 == position && callbacks != null)
            callbacks.loadMore(this.type);
    }

    public void setPlaylistData(ViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        // The playlist must have a user, because its name is read directly for the subtitle.
        setData(playlist.getImage(), playlist.getName(), playlist.getUser().getName(), holder);
        if (playlists.size() - 1 == position && callbacks != null)
            callbacks.loadMore(this.type);
    }

    public void setSongData(ViewHolder holder, int position) {
        Song song = songs.get(position);
        setData(song.getImage(), song.getName(), song.getArtistName(), holder);
        if (songs.size() - 1 == position && callbacks != null)
            callbacks.loadMore(this.type);
    }


    /**
     * Shared by playlists and songs: sets both titles, then requests a square poster.
     */
    public void setData(String image, String title, String subtitle, ViewHolder holder) {
        holder.mainTitle.setText(title);
        holder.subTitle.setText(subtitle);
        holder.poster.setSquareImage(image, null);
    }


    @Override
    public int getItemCount() {
        switch (type) {
            case AdapterTypes.ARTIST_TYPE:
                return artists.size();
            case AdapterTypes.PLAYLIST_TYPE:
                return playlists.size();
            case AdapterTypes.SONG_TYPE:
                return songs.size();
        }
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SearchResultAdapter adapter;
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

        /**
         * Views must be bound before the listeners are set; all five views route to the same
         * onClick.
         */
        public ViewHolder(View itemView, SearchResultAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            parent.setOnClickListener(this);
            mainTitle.setOnClickListener(this);
            subTitle.setOnClickListener(this);
            poster.setOnClickListener(this);
            menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The menu icon opens the popup. Any other listened view counts as a row click and
            // passes this adapter, so the receiver can read its lists.
            switch (v.getId()) {
                case R.id.menu:
                    adapter.callbacks.onPopupMenuClick(this, getAdapterPosition());
                    break;
                default:
                    adapter.callbacks.onItemClick(this, getAdapterPosition(), adapter);
                    break;

            }

        }
    }

    /**
     * loadMore receives the adapter's type; onItemClick also receives the adapter that owns the
     * clicked row.
     */
    public interface Callbacks {
        void onItemClick(ViewHolder holder, int position, SearchResultAdapter parentAdapter);

        void onPopupMenuClick(ViewHolder holder, int position);

        void loadMore(int type);
    }

    /**
     * The setters return this, so calls can be chained, e.g. new
     * SearchResultAdapter(type).setSongs(list).
     */
    public SearchResultAdapter setArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    public SearchResultAdapter setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        return this;

    }

    public SearchResultAdapter setSongs(List<Song> songs) {
        this.songs = songs;
        return this;

    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public List<Artist> getArtists() {
        return artists;
    }
}
