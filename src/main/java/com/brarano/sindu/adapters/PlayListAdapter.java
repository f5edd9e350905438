/*
 * Feeds a RecyclerView with one of three lists (playlists, artists or songs), chosen by the type
 * fixed at construction, and every row uses the same layout. onBindViewHolder and getItemCount
 * both switch on that type, so the list that gets filled must be the one the type selects. Binding
 * the row three from the end of the active list asks the callbacks to load more. A row click goes
 * from the holder back to the adapter and on to the callbacks with the type attached. setData
 * fills only the playlist or artist list, from a page object.
 */
package com.brarano.sindu.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brarano.sindu.R;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.C;
import com.brarano.sindu.customViews.CustomListItem;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.interfaces.AdapterDataType;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.ArtistsPage;
import com.brarano.sindu.models.PlayListsPage;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {
    private final String TAG = "PlayListAdapter";

    /**
     * Stays null until setCallbacks runs; every use checks for null, so clicks and paging requests
     * are dropped until then.
     */
    Callbacks callbacks;
    /**
     * Selects which of the three lists is read; both constructors overwrite this default.
     */
    int type = AdapterTypes.PLAYLIST_TYPE;
    /**
     * The lists start empty so getItemCount returns 0 before data arrives; the setters replace the
     * reference rather than copying the caller's list.
     */
    List<Playlist> playlists = new ArrayList<>();
    List<Artist> artists = new ArrayList<>();
    List<Song> songs = new ArrayList<>();

    /**
     * The adapter reads the caller's song list directly, not a copy of it.
     */
    public PlayListAdapter(int type, List<Song> songs) {
        this.type = type;
        this.songs = songs;
    }

    public PlayListAdapter(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, parent, false);

        return new ViewHolder(view,this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 1, 4, 5: playlists; 2: artists; 3: songs
        switch (type) {
            // Podcast and common-data rows are drawn exactly like playlists, like count included.
            // An unknown type binds nothing, which matches getItemCount returning 0 for it.
            case AdapterTypes.PLAYLIST_TYPE:
            case AdapterTypes.PODCAST_TYPE:
            case AdapterTypes.COMMON_DATA_TYPE:
                setPlaylistData(holder, position);
                setLikeCount(holder, position);
                break;
            case AdapterTypes.ARTIST_TYPE:
                setArtistData(holder, position);
                break;
            case AdapterTypes.SONG_TYPE:
                setSongData(holder, position);
                break;
        }
    }


    /**
     * Loads the poster centre-cropped with rounded corners, then sets the name and owner name and
     * checks for paging. A playlist with no user is logged and shown with a fixed fallback
     * subtitle instead of throwing.
     */
    public void setPlaylistData(ViewHolder holder, int position) {
        Playlist playlist = getPlaylists().get(position);
        getPlaylistPoster(position);
        GlideApp.with(holder.item.poster.getContext()).load(playlist.getImage())
                .placeholder(R.drawable.placeholder_corner_radius)
                .transforms(new CenterCrop(), new RoundedCorners(C.IMAGE_CORNER_RADIUS))
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.placeholder)
                .into(holder.item.poster);
        holder.item.title.setText(playlist.getName());
        if (playlist.getUser() == null) Log.e(TAG, " name  : " + playlist.getName());
        String subtitle = playlist.getUser() == null ? "No user-----" : playlist.getUser().getName();
        holder.item.subTitle.setText(subtitle);
        // Paging fires when the third-from-last row binds, e.g. position 17 of 20. With exactly 3
        // items it fires at position 0, and with 1 or 2 items it never fires because size - 3 is
        // negative.
        if (position == getPlaylists().size() - 3 && callbacks != null) callbacks.loadMore(this.type);


    }

    /**
     * Hides the like grid when the numeric favourite count is zero or below, but still sets the
     * text from the string form of the count.
     */
    private void setLikeCount(ViewHolder holder, int position) {
        Playlist playlist = getPlaylists().get(position);
        int visible = playlist.getFavouriteInt() > 0
                ? View.VISIBLE : View.GONE;

        holder.item.followersGrid.setVisibility(visible);
        holder.item.likeCount.setText(playlist.getFavourite());
    }

    public void setSongData(ViewHolder holder, int position) {
        Song song = songs.get(position);
        GlideApp.with(holder.item.poster.getContext()).load(song.getImage())
                .placeholder(R.drawable.placeholder_corner_radius)
                .transforms(new CenterCrop(), new RoundedCorners(C.IMAGE_CORNER_RADIUS))
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.placeholder)
                .into(holder.item.poster);
        holder.item.title.setText(song.getName());
        // A null artist name shows as empty text, so a recycled row does not keep the previous
        // song's artist.
        if (song.getArtistName() == null) holder.item.subTitle.setText("");
        else {
            holder.item.subTitle.setText(song.getArtistName());
        }
        // Uses the same third-from-last rule as playlists, applied to the song list.
        if (position == getSongs().size() - 3 && callbacks != null) callbacks.loadMore(this.type);
    }

    /**
     * Switches the item to its artist layout and loads a circle-cropped image with circular
     * placeholders. The subtitle is the track count, e.g. 12 gives "12 Tracks ".
     */
    public void setArtistData(ViewHolder holder, int position) {
        holder.item.setArtistLayout();
        Artist artist = getArtists().get(position);
        holder.item.setArtistLayout();
        GlideApp.with(holder.item.poster.getContext()).load(artist.getImage())
                .placeholder(R.drawable.placeholder_circle)
                .transforms(new CenterCrop(), new CircleCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.placeholder_circle)
                .into(holder.item.poster);
        holder.item.title.setText(artist.getName());

        holder.item.subTitle.setText(artist.getSongs_count() + " Tracks ");

        if (position == getArtists().size() - 3 && callbacks != null) callbacks.loadMore(this.type);

    }

    /**
     * Cycles through three drawables by position: position 0 gives (0+1)%3 = 1 (new_release), 1
     * gives 2 (popular), 2 gives 0 (chill), then the cycle repeats. The last return is reached
     * only when position + 1 is negative, because Java's remainder keeps the sign.
     */
    public int getPlaylistPoster(int position) {
        switch ((position + 1) % 3) {
            case 0:
                return R.drawable.chill_tracks;
            case 1:
                return R.drawable.new_release;
            case 2:
                return R.drawable.popular_plalist;

        }
        return R.drawable.kk;
    }

    @Override
    public int getItemCount() {
        // Must agree with onBindViewHolder's switch; the three playlist-like types all count the
        // playlist list.
        switch (type) {
            case AdapterTypes.PLAYLIST_TYPE:
                return getPlaylists().size();
            case AdapterTypes.PODCAST_TYPE:
                return getPlaylists().size();
            case AdapterTypes.COMMON_DATA_TYPE:
                return getPlaylists().size();
            case AdapterTypes.ARTIST_TYPE:
                return getArtists().size();
            case AdapterTypes.SONG_TYPE:
                return getSongs().size();
            default:
                return 0;
        }
    }

    /**
     * Only the item view listens for clicks; the parent frame is bound but not listened to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PlayListAdapter adapter;
        @BindView(R.id.item)
        CustomListItem item;
        @BindView(R.id.parent)
        FrameLayout parent;

        public ViewHolder(View itemView, PlayListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            // Binding must come before setOnClickListener, since item is null until ButterKnife
            // fills it.
            ButterKnife.bind(this, itemView);
            item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item:
                    // Sends the holder's current adapter position, which RecyclerView reports as
                    // -1 while the row is waiting to be removed.
                    adapter.onItemClick(getAdapterPosition());
                    break;
            }

        }
    }

    /**
     * Adds the adapter's type to the click so the receiver can tell which list the position refers
     * to.
     */
    public void onItemClick(int position) {
        if (callbacks != null) callbacks.onItemClick(position, this.type);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * Handles only PLAYLIST_TYPE and ARTIST_TYPE; any other dataType leaves every list unchanged.
     * data must be the page class matching dataType, or the cast throws ClassCastException.
     */
    public void setData(int dataType, AdapterDataType data) {
        switch (dataType) {
            case AdapterTypes.PLAYLIST_TYPE:
                setPlaylists(((PlayListsPage) data).getData());
                break;
            case AdapterTypes.ARTIST_TYPE:
                setArtists(((ArtistsPage) data).getData());
                break;
        }

    }

    /**
     * Both methods receive the adapter's type as albumType.
     */
    public interface Callbacks {
        void onItemClick(int position, int albumType);

        void loadMore(int albumType);
    }
}
