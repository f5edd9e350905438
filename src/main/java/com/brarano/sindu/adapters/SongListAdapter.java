/*
 * Lists songs from a caller-supplied list; each row shows a poster, the song name, the artist and
 * a visualizer tied to the shared audio service. Two flags change how rows bind: showMenu hides
 * the menu icon, and isQue also gives the visualizer the row position. Clicks on the row views go
 * to the callback given at construction, with taps on the menu icon reported separately.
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

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.customViews.VisualizerView;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Song;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.ViewHolder> {
    /**
     * The holder's click handler calls this without a null check, so the constructor must receive
     * a non-null callback.
     */
    Callbacks callback;
    List<Song> list;

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    /**
     * Read on each bind, so a change shows only on rows bound after it.
     */
    public boolean showMenu = true;

    public boolean isQue() {
        return isQue;
    }

    public void setQue(boolean que) {
        isQue = que;
    }

    /**
     * When true, each bind stores the row position on the visualizer and passes it to updateView.
     */
    public boolean isQue = false;


    public SongListAdapter(List<Song> list, Callbacks callback) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The list is read directly and its size drives getItemCount, so changes to the caller's
        // list affect the next bind and count.
        Song song = list.get(position);
        GlideApp.with(holder.poster.getContext()).load(song.getImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.placeholder)
                .into(holder.poster);
        holder.mainTitle.setText(song.getName());
        holder.subTitle.setText(song.getArtistName());

        // The song and audio service are set on every bind because a recycled row may have shown a
        // different song.
        holder.visualizer.setSong(song);
        holder.visualizer.setAudioService(MedialPlayer.getInstance().getAudioService());
        if (isQue){
            holder.visualizer.setAdapterPosition(position);
            holder.visualizer.updateView(position);
        }else {
            holder.visualizer.updateView();
        }
        // Visibility is set both ways so a recycled row does not keep the previous setting.
        if (showMenu) holder.menu.setVisibility(View.VISIBLE);
        else holder.menu.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.poster)
        ImageView poster;
        @BindView(R.id.menu)
        ImageView menu;
        @BindView(R.id.mainTitle)
        TextView mainTitle;
        @BindView(R.id.subTitle)
        TextView subTitle;
        @BindView(R.id.parent)
        FrameLayout parent;
        @BindView(R.id.visualizer)
        VisualizerView visualizer;
        SongListAdapter adapter;

        /**
         * Views must be bound before the listeners are attached; the visualizer is bound but gets
         * no listener.
         */
        public ViewHolder(View itemView, SongListAdapter adapter) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            parent.setOnClickListener(this);
            mainTitle.setOnClickListener(this);
            poster.setOnClickListener(this);
            subTitle.setOnClickListener(this);
            menu.setOnClickListener(this);

       }

        @Override
        public void onClick(View v) {
            // Menu taps go to onPopupMenuClick; a tap on any other listened view is a row click at
            // the holder's current adapter position.
            switch (v.getId()) {
                case R.id.menu:
                    adapter.callback.onPopupMenuClick(this, getAdapterPosition());
                    break;
                default:
                    adapter.callback.OnItemClick(this, getAdapterPosition());
                    break;

            }
        }
    }


    public interface Callbacks {
        void OnItemClick(ViewHolder holder, int position);

        void onPopupMenuClick(ViewHolder holder, int position);

        void loadMore(ViewHolder holder, int position);
    }

}
