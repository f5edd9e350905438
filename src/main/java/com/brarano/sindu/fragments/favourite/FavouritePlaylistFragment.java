/*
 * Hosts a list screen for favourite playlists, artists or songs, or for downloaded songs.
 * newInstance packs type, title and a downloaded flag into the arguments; onCreateView binds the
 * views, creates a FavouritePlaylistPresenter that reads those arguments and fills the
 * RecyclerView, and wires the back button. onResume asks the presenter to redraw the list.
 */
package com.brarano.sindu.fragments.favourite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;
import com.brarano.sindu.constants.Modes;

public class FavouritePlaylistFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.pageTitle)
    TextView pageTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.playList)
    RecyclerView playList;

    FavouritePlaylistPresenter presenter;

    public static FavouritePlaylistFragment newInstance(int type, String title,boolean downloaded) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putString("title",title);
        args.putBoolean("downloaded",downloaded);

        FavouritePlaylistFragment fragment = new FavouritePlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favourite_playlist_fragment, container, false);
        ButterKnife.bind(this, v);
        // The presenter is created here, before init and before onResume, so refreshData in
        // onResume always has a presenter to call.
        presenter = FavouritePlaylistPresenter.newInstance(this);
        backBtn.setOnClickListener(this);
        // In offline mode the back button is hidden, though its click listener stays attached.
        if(Modes.isOfflieMode()){
            backBtn.setVisibility(View.GONE);
        }else{
            backBtn.setVisibility(View.VISIBLE);
        }
        presenter.init();

        return v;

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // Delegates to the hosting activity's back handling.
                getActivity().onBackPressed();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshData();
    }
}
