/*
 * Binds the nineteen annotated views of HomeFragment from its inflated layout by id and type. On
 * unbind it releases them again, so the fragment no longer holds the view tree.
 */
package com.brarano.sindu.fragments.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chuross.AspectRatioImageView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.brarano.sindu.R;
import com.brarano.sindu.customViews.CustomNativeAdView;
import com.brarano.sindu.customViews.CustomTitleView;
import com.brarano.sindu.customViews.DynamicSectionView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on this to detect a repeated
   * call.
   */
  private HomeFragment target;

  /**
   * Must run on the UI thread, as marked, since it reads the view hierarchy.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from source or
    // the view is not of the given class. A layout change that drops or retypes a view therefore
    // surfaces here at bind time rather than later as a null.
    target.playList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'playList'", RecyclerView.class);
    target.artistList = Utils.findRequiredViewAsType(source, R.id.artistList, "field 'artistList'", RecyclerView.class);
    target.newReleaseList = Utils.findRequiredViewAsType(source, R.id.newReleaseList, "field 'newReleaseList'", RecyclerView.class);
    // popularPoster must be an AspectRatioImageView in the layout for this cast to succeed.
    target.popularPoster = Utils.findRequiredViewAsType(source, R.id.popularPoster, "field 'popularPoster'", AspectRatioImageView.class);
    target.newRelease = Utils.findRequiredViewAsType(source, R.id.newRelease, "field 'newRelease'", CustomTitleView.class);
    target.charts = Utils.findRequiredViewAsType(source, R.id.charts, "field 'charts'", CustomTitleView.class);
    target.chartTitle = Utils.findRequiredViewAsType(source, R.id.chartTitle, "field 'chartTitle'", TextView.class);
    target.chartDescription = Utils.findRequiredViewAsType(source, R.id.chartDescription, "field 'chartDescription'", TextView.class);
    target.chartSection = Utils.findRequiredViewAsType(source, R.id.chartSection, "field 'chartSection'", LinearLayout.class);
    target.popularArtist = Utils.findRequiredViewAsType(source, R.id.popularArtist, "field 'popularArtist'", CustomTitleView.class);
    target.popularPlaylist = Utils.findRequiredViewAsType(source, R.id.popularPlaylist, "field 'popularPlaylist'", CustomTitleView.class);
    target.events = Utils.findRequiredViewAsType(source, R.id.events, "field 'events'", CustomTitleView.class);
    // eventList is bound as a DiscreteScrollView, while the other three lists are RecyclerViews.
    target.eventList = Utils.findRequiredViewAsType(source, R.id.eventList, "field 'eventList'", DiscreteScrollView.class);
    target.dynamicSections = Utils.findRequiredViewAsType(source, R.id.dynamicSections, "field 'dynamicSections'", DynamicSectionView.class);
    target.eventSecction = Utils.findRequiredViewAsType(source, R.id.eventSecction, "field 'eventSecction'", LinearLayout.class);
    // The ad ids are native_ad and native_ad_2, while the fields are nativeAd and nativeAd2, so
    // renaming either side means updating this mapping.
    target.nativeAd = Utils.findRequiredViewAsType(source, R.id.native_ad, "field 'nativeAd'", TemplateView.class);
    target.nativeAd2 = Utils.findRequiredViewAsType(source, R.id.native_ad_2, "field 'nativeAd2'", TemplateView.class);
    target.customNativeAdView = Utils.findRequiredViewAsType(source, R.id.customNativeAdView, "field 'customNativeAdView'", CustomNativeAdView.class);
    target.customNativeAdView2 = Utils.findRequiredViewAsType(source, R.id.customNativeAdView2, "field 'customNativeAdView2'", CustomNativeAdView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a view added to one list must also be
    // added to the other.
    target.playList = null;
    target.artistList = null;
    target.newReleaseList = null;
    target.popularPoster = null;
    target.newRelease = null;
    target.charts = null;
    target.chartTitle = null;
    target.chartDescription = null;
    target.chartSection = null;
    target.popularArtist = null;
    target.popularPlaylist = null;
    target.events = null;
    target.eventList = null;
    target.dynamicSections = null;
    target.eventSecction = null;
    target.nativeAd = null;
    target.nativeAd2 = null;
    target.customNativeAdView = null;
    target.customNativeAdView2 = null;
  }
}
