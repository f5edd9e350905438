/*
 * Connects each view field of MainActivity to its view in the layout and clears them again later.
 * The constructor finds every id under a source view, the window's decor view by default, and
 * casts it to the field's type. ButterKnife's required-view lookup fails with an exception naming
 * the quoted field if a view is missing or has another type. unbind sets the same fields back to
 * null and may be called only once.
 */
package com.brarano.sindu.activities.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.brarano.sindu.R;
import com.brarano.sindu.customViews.CustomDownloadBtn;
import com.brarano.sindu.customViews.CustomPlayPauseView;
import com.brarano.sindu.customViews.CustomSkipButton;
import com.brarano.sindu.customViews.CustomSongImageView;
import com.brarano.sindu.customViews.SongDetailTextView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  private MainActivity target;

  /**
   * Uses the decor view as the source, so setContentView must have run first or every lookup
   * fails.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted string is the field name shown in the error when the lookup or the cast fails.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.slidingHandle = Utils.findRequiredViewAsType(source, R.id.slidingHandle, "field 'slidingHandle'", ImageView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", LinearLayout.class);
    target.slidingContainer = Utils.findRequiredViewAsType(source, R.id.slidingContainer, "field 'slidingContainer'", LinearLayout.class);
    target.songSliderContainer = Utils.findRequiredViewAsType(source, R.id.songSliderContainer, "field 'songSliderContainer'", LinearLayout.class);
    // Bound as DiscreteScrollView, but MainActivity casts it to CustomDiscreteScrollView, so the
    // layout must hold that subclass.
    target.songSlider = Utils.findRequiredViewAsType(source, R.id.songSlider, "field 'songSlider'", DiscreteScrollView.class);
    target.topPlayBtn = Utils.findRequiredViewAsType(source, R.id.topPlayBtn, "field 'topPlayBtn'", CustomPlayPauseView.class);
    target.topForwardBtn = Utils.findRequiredViewAsType(source, R.id.topForwardBtn, "field 'topForwardBtn'", CustomSkipButton.class);
    target.topDetails = Utils.findRequiredViewAsType(source, R.id.topDetails, "field 'topDetails'", LinearLayout.class);
    target.topSongName = Utils.findRequiredViewAsType(source, R.id.topSongName, "field 'topSongName'", SongDetailTextView.class);
    target.topArtistName = Utils.findRequiredViewAsType(source, R.id.topArtistName, "field 'topArtistName'", SongDetailTextView.class);
    target.controlView = Utils.findRequiredViewAsType(source, R.id.controlView, "field 'controlView'", PlayerControlView.class);
    target.playPauseBtn = Utils.findRequiredViewAsType(source, R.id.playPauseBtn, "field 'playPauseBtn'", CustomPlayPauseView.class);
    target.skipBack = Utils.findRequiredViewAsType(source, R.id.skipBack, "field 'skipBack'", CustomSkipButton.class);
    target.skipNext = Utils.findRequiredViewAsType(source, R.id.skipNext, "field 'skipNext'", CustomSkipButton.class);
    target.backgroundPoster = Utils.findRequiredViewAsType(source, R.id.backgroundPoster, "field 'backgroundPoster'", CustomSongImageView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.songName, "field 'songName'", SongDetailTextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", SongDetailTextView.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.downloadBtn, "field 'downloadBtn'", CustomDownloadBtn.class);
    target.playlistName = Utils.findRequiredViewAsType(source, R.id.playlistName, "field 'playlistName'", TextView.class);
    target.popupBtn = Utils.findRequiredViewAsType(source, R.id.popupBtn, "field 'popupBtn'", ImageView.class);
    target.queList = Utils.findRequiredViewAsType(source, R.id.queList, "field 'queList'", TextView.class);
    target.adview = Utils.findRequiredViewAsType(source, R.id.adview, "field 'adview'", AdView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before the fields are nulled, so a second call sees null
    // and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order the constructor set them, so MainActivity holds no view
    // references after unbinding.
    target.container = null;
    target.slidingLayout = null;
    target.slidingHandle = null;
    target.dragView = null;
    target.slidingContainer = null;
    target.songSliderContainer = null;
    target.songSlider = null;
    target.topPlayBtn = null;
    target.topForwardBtn = null;
    target.topDetails = null;
    target.topSongName = null;
    target.topArtistName = null;
    target.controlView = null;
    target.playPauseBtn = null;
    target.skipBack = null;
    target.skipNext = null;
    target.backgroundPoster = null;
    target.songName = null;
    target.artist = null;
    target.downloadBtn = null;
    target.playlistName = null;
    target.popupBtn = null;
    target.queList = null;
    target.adview = null;
  }
}
