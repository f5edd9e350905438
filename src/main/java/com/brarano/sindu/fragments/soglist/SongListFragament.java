/*
 * Inflates the song list layout, stores its views in package-visible fields, and hands itself to
 * SongListFrgmentPresenter. The type and id given to newInstance travel in the fragment arguments
 * under "type" and "id". Order matters in onCreateView: the presenter is created and initialised
 * after the view fields are set, while setFavourite and setMyPlaylistOptions run only after the
 * toolbar menu is inflated and kept in menu.
 */
package com.brarano.sindu.fragments.soglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brarano.sindu.R;

/**
 * The song list screen inside the main screen: a playlist (type 1) or an artist (type 2) under a
 * collapsing header. SongListFrgmentPresenter loads and fills it.
 */
public class SongListFragament extends Fragment {

    AdView adview;
    RecyclerView playList;
    CollapsingToolbarLayout collpsingToolbar;
    TextView subTitle;
    ImageView poster;
    ImageView circleImage;
    Menu menu;
    SongListFrgmentPresenter presenter;

    public static SongListFragament newInstance(int type, int id) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("id", id);
        SongListFragament fragment = new SongListFragament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.song_list_fragament, container, false);
        adview = v.findViewById(R.id.adview);
        playList = v.findViewById(R.id.playList);
        collpsingToolbar = v.findViewById(R.id.collpsingToolbar);
        subTitle = v.findViewById(R.id.subTitle);
        poster = v.findViewById(R.id.poster);
        circleImage = v.findViewById(R.id.circleImage);
        presenter = SongListFrgmentPresenter.newInstance(this);
        // Runs after the view fields are assigned but before this view's toolbar menu is inflated,
        // so menu does not yet hold it.
        presenter.init();

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.toolbar_menu);
        menu = toolbar.getMenu();
        // Routes the like and edit items to the presenter; every click, including other items, is
        // reported as handled by returning true.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.like) {
                presenter.likeBtnClick();
            } else if (item.getItemId() == R.id.edit) {
                presenter.gotoPlaylistEdit();
            }
            return true;
        });
        presenter.setFavourite();
        presenter.setMyPlaylistOptions();
        return v;
    }
}
