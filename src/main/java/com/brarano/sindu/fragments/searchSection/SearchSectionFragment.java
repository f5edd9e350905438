/*
 * Shows one full-page search section (playlists or podcasts, artists, or songs), chosen by the
 * arguments given to newInstance. onCreateView inflates the layout, binds the view fields, and
 * then hands control to a presenter that sets the titles and fills the list. The back button
 * forwards to the host activity's back handling.
 */
package com.brarano.sindu.fragments.searchSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;

public class SearchSectionFragment extends Fragment  implements View.OnClickListener {

    /**
     * Created fresh on each onCreateView; it reads the bound view fields directly, so it depends
     * on the binding done just before it.
     */
    SearchSectionPresenter presenter;

    @BindView(R.id.pageTitle) TextView pageTitle;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.backBtn) ImageView backBtn;
    @BindView(R.id.list) RecyclerView list;


    public SearchSectionFragment(){}

    /**
     * Stores the section type under "type" and the podcast flag under "podcast", the keys the
     * presenter's handleArgs reads back. A fragment built without these arguments falls back to -1
     * and false there.
     */
    public static SearchSectionFragment newInstance(int  mType, boolean isPodcast) {
        Bundle args = new Bundle();
        args.putInt("type", mType);
        args.putBoolean("podcast", isPodcast);
        SearchSectionFragment fragment = new SearchSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.search_section_fragment, container, false);
        // Binding must come before presenter.init, because init writes to list, pageTitle and
        // title right away.
        ButterKnife.bind(this, view);

        presenter = SearchSectionPresenter.newInstance(this);
        presenter.init();

        // The fragment is the listener for the back button only, so onClick does not check which
        // view was tapped.
        backBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        getActivity().onBackPressed();
    }
}
