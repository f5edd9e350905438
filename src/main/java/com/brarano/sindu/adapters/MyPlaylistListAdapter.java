/*
 * Lists Playlist items with a rounded, cross-faded cover image and a name, and passes the tapped
 * Playlist to Callbacks.OnSelectPlaylist. ViewHolder is an inner class but still receives the
 * adapter explicitly, and it reads the adapter's list and callbacks only when a tap happens. The
 * constructor stores the given list as it is, replacing the empty default.
 */
package com.brarano.sindu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brarano.sindu.R;
import com.brarano.sindu.constants.C;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Playlist;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistListAdapter extends RecyclerView.Adapter<MyPlaylistListAdapter.ViewHolder> {
    List<Playlist> list = new ArrayList<>();
    Callbacks callbacks;
    public MyPlaylistListAdapter(List<Playlist> list, Callbacks callbacks) {
        this.list = list;
        this.callbacks = callbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_create_item, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Playlist item = list.get(position);
        GlideApp.with(holder.image.getContext())
                .load(item.getImage() )
                .placeholder(R.drawable.placeholder_corner_radius)
                .transforms(new CenterCrop(), new RoundedCorners(C.IMAGE_CORNER_RADIUS))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.image);
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyPlaylistListAdapter adapter;
        @BindView(R.id.image)
        ImageView image ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.parent)
        LinearLayout parent;

        public ViewHolder(View itemView, MyPlaylistListAdapter myPlaylistListAdapter) {
            super(itemView);
            this.adapter = myPlaylistListAdapter;
            // bind must come before the listeners are set, because parent, image and name are null
            // until then.
            ButterKnife.bind(this, itemView);
            // The row and both of its child views take the click, so tapping any of them selects
            // the same playlist.
            parent.setOnClickListener(this);
            image.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The Playlist is looked up when the tap happens, not at bind time, so it is whatever
            // item sits at that position in the list then.
            adapter.callbacks.OnSelectPlaylist(adapter.list.get(getAdapterPosition()));
        }
    }

    public interface Callbacks {

        public  void OnSelectPlaylist(Playlist playlist);
    }
}
