/*
 * Supplies a RecyclerView with one fixed-size cover image per song, each loaded through Glide with
 * a cross-fade and a placeholder. Slide width and height come from the constructor. The list
 * starts empty and is replaced whole by setList.
 */
package com.brarano.sindu.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brarano.sindu.R;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The now-playing carousel: one slide a song, showing its cover. Adapter position = player window
 * index.
 */
public class SongSliderAdapter extends RecyclerView.Adapter<SongSliderAdapter.ViewHolder> {

    int width;
    int height;
    List<Song> list = new ArrayList<>();

    public SongSliderAdapter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setList(List<Song> list) {
        // Keeps the caller's list by reference and sends no change notification, so the shown
        // slides change only once the adapter is notified.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cover = new ImageView(parent.getContext());
        // Each slide is the ImageView itself, sized by RecyclerView.LayoutParams to the width and
        // height given at construction.
        cover.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(cover);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideApp.with(holder.cover.getContext()).load(list.get(position).getCover())
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.placeholder)
                .into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        ViewHolder(ImageView cover) {
            super(cover);
            this.cover = cover;
        }
    }
}
