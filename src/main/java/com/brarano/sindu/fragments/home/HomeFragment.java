/*
 * Home screen with sections for charts, new releases, popular artists and playlists, events,
 * dynamic sections and native ads. onCreateView inflates and binds every widget, builds a
 * HomePresenter and calls its init, then sets the fragment as click listener on the title and
 * chart views. Clicks are routed by view id: every chart-area view goes to the presenter's
 * chartClick, while each list title opens a list screen through navigaterToPlayLists with its
 * adapter type and title.
 */
package com.brarano.sindu.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chuross.AspectRatioImageView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.brarano.sindu.R;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.customViews.CustomNativeAdView;
import com.brarano.sindu.customViews.CustomTitleView;
import com.brarano.sindu.customViews.DynamicSectionView;
import com.brarano.sindu.interfaces.ViewPagerListener;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class HomeFragment extends Fragment implements View.OnClickListener, ViewPagerListener {



    @BindView(R.id.playList)
    RecyclerView playList;
    @BindView(R.id.charts)
    CustomTitleView charts;
    @BindView(R.id.artistList)
    RecyclerView artistList;
    @BindView(R.id.newReleaseList)
    RecyclerView newReleaseList;
    @BindView(R.id.popularPoster)
    AspectRatioImageView popularPoster;
    @BindView(R.id.newRelease)
    CustomTitleView newRelease;
    @BindView(R.id.chartTitle)
    TextView chartTitle;
    @BindView(R.id.chartDescription)
    TextView chartDescription;
    @BindView(R.id.chartSection)
    LinearLayout chartSection;
    @BindView(R.id.popularArtist)
    CustomTitleView popularArtist;
    @BindView(R.id.popularPlaylist)
    CustomTitleView popularPlaylist;
    @BindView(R.id.events)
    CustomTitleView events;
    @BindView(R.id.eventList)
    DiscreteScrollView eventList;

    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    HomePresenter presenter;
    @BindView(R.id.dynamicSections)
    DynamicSectionView dynamicSections;
    @BindView(R.id.eventSecction)
    LinearLayout eventSecction;
    @BindView(R.id.native_ad)
    TemplateView nativeAd;
    @BindView(R.id.native_ad_2)
    TemplateView nativeAd2;
    @BindView(R.id.customNativeAdView)
    CustomNativeAdView customNativeAdView;
    @BindView(R.id.customNativeAdView2)
    CustomNativeAdView customNativeAdView2;


    /**
     * Holds the inflated root that onCreateView returns.
     */
    View view;

    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        // Binding must come first: the listener calls below use the bound fields, which are null
        // before it.
        ButterKnife.bind(this, view);

        this.presenter = HomePresenter.newInstance(this);

        // init runs before any listener is attached, so no click can reach the presenter before it
        // is set up.
        presenter.init();
        newRelease.setOnClickListener(this);
        charts.setOnClickListener(this);
        popularArtist.setOnClickListener(this);
        popularPlaylist.setOnClickListener(this);
        chartSection.setOnClickListener(this);
        chartTitle.setOnClickListener(this);
        popularPoster.setOnClickListener(this);
        chartTitle.setOnClickListener(this);
        chartDescription.setOnClickListener(this);

        return view;
    }

    @Override
    public void getName() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {

        // Any id without a case is ignored.
        switch (v.getId()) {
            case R.id.newRelease:
                // The list type, the clicked view and the title are passed to the presenter
                // unchanged.
                presenter.navigaterToPlayLists(AdapterTypes.SONG_TYPE, v, "New Release");
                break;
            // Five ids share the same chartClick call: charts, chartTitle, chartDescription,
            // chartSection and popularPoster.
            case R.id.charts:
                presenter.chartClick();
                break;
            case R.id.chartTitle:
                presenter.chartClick();
                break;
            case R.id.chartDescription:
                presenter.chartClick();
                break;
            case R.id.chartSection:
                presenter.chartClick();
                break;
            case R.id.popularPoster:
                presenter.chartClick();
                break;
            // The artist and playlist titles follow the new-release pattern and differ only in
            // adapter type and title.
            case R.id.popularArtist:
                presenter.navigaterToPlayLists(AdapterTypes.ARTIST_TYPE, v, "Popular Artists");
                break;
            case R.id.popularPlaylist:
                presenter.navigaterToPlayLists(AdapterTypes.PLAYLIST_TYPE, v, "Popular Playlists");
                break;

        }
    }
}
