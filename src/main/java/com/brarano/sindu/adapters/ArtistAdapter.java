/*
 * Shows Artist items as rows with a circular image, a name and a track count, and reports row taps
 * to a Callbacks object. Each ViewHolder keeps a reference to the adapter so that its click
 * listener can reach callbacks, passing the holder and its adapter position. The list is stored
 * exactly as given, so whoever changes it must notify the adapter.
 */
package com.brarano.sindu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.brarano.sindu.R;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Artist;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ArtistAdapter extends  RecyclerView.Adapter<ArtistAdapter.ViewHolder>{
    List<Artist> list;
    Callbacks callbacks;
    public ArtistAdapter( List<Artist> list, Callbacks callbacks) {
        this.list = list;
        this.callbacks = callbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View customView = mInflater.inflate(R.layout.artist_list_item,
                viewGroup, false);
        return new ViewHolder(customView, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.title.setText(list.get(position).getName());
        // Example: a songs count of 12 shows "12 Tracks". One song shows "1 Tracks", since there
        // is no singular form.
        holder.subTitle.setText(list.get(position).getSongs_count() +" Tracks");
        // CenterCrop fills the view before CircleCrop cuts the circle. The same placeholder shows
        // while loading and when loading fails.
        GlideApp.with(holder.poster.getContext())
                .load(list.get(position).getImage())
                .placeholder(R.drawable.placeholder)
                .transforms(new CenterCrop(), new CircleCrop())
                .error(R.drawable.placeholder)
                .into(holder.poster);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.poster)
        public CircleImageView poster;
        @BindView(R.id.subTitle)
        public TextView subTitle;
        @BindView(R.id.title)
        public TextView title;
        ArtistAdapter adapter ;
        public ViewHolder(View itemView, ArtistAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the adapter is updating, and that
            // value is passed on unchanged.
            adapter.callbacks.onItemClick(this, getAdapterPosition());
        }
    }
    public interface Callbacks {
        void loadMore();
        public  void onItemClick(ViewHolder holder, int position);
    }
}
