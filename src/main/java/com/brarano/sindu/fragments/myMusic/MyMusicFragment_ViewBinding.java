/*
 * Assigns MyMusicFragment's view fields from views found by id under a given root, and clears them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType, which fails with
 * the field name in its message when a view is missing or has the wrong type. unbind can succeed
 * only once: it drops its target reference first and throws on any later call, then nulls every
 * field it set, so the fragment stops holding those views.
 */
package com.brarano.sindu.fragments.myMusic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brarano.sindu.R;
import com.brarano.sindu.customViews.CustomNativeAdView;
import com.brarano.sindu.customViews.CustomTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyMusicFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private MyMusicFragment target;

  /**
   * Must run on the UI thread, after the fragment's layout has been inflated into source.
   */
  @UiThread
  public MyMusicFragment_ViewBinding(MyMusicFragment target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.recentPlayList = Utils.findRequiredViewAsType(source, R.id.recentPlayList, "field 'recentPlayList'", RecyclerView.class);
    target.shuffle = Utils.findRequiredViewAsType(source, R.id.shuffle, "field 'shuffle'", LinearLayout.class);
    target.downloaded = Utils.findRequiredViewAsType(source, R.id.downloaded, "field 'downloaded'", LinearLayout.class);
    target.downloadedTitle = Utils.findRequiredViewAsType(source, R.id.downloadedTitle, "field 'downloadedTitle'", TextView.class);
    target.favourite = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'favourite'", LinearLayout.class);
    target.favouriteTitle = Utils.findRequiredViewAsType(source, R.id.favouriteTitle, "field 'favouriteTitle'", TextView.class);
    target.playlist = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'playlist'", LinearLayout.class);
    target.playlistTitle = Utils.findRequiredViewAsType(source, R.id.playlistTitle, "field 'playlistTitle'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", LinearLayout.class);
    target.artistTitle = Utils.findRequiredViewAsType(source, R.id.artistTitle, "field 'artistTitle'", TextView.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", LinearLayout.class);
    target.aboutTitle = Utils.findRequiredViewAsType(source, R.id.aboutTitle, "field 'aboutTitle'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
    target.logoutTitle = Utils.findRequiredViewAsType(source, R.id.logoutTitle, "field 'logoutTitle'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    target.shuffleMyMusicIcon = Utils.findRequiredViewAsType(source, R.id.shuffleMyMusicIcon, "field 'shuffleMyMusicIcon'", ImageView.class);
    target.shuffleMyMusic = Utils.findRequiredViewAsType(source, R.id.shuffleMyMusic, "field 'shuffleMyMusic'", TextView.class);
    target.recenlyPlayedTitle = Utils.findRequiredViewAsType(source, R.id.recenlyPlayedTitle, "field 'recenlyPlayedTitle'", CustomTitleView.class);
    // The native_ad field is bound to the view with id native_ad_profile, so the field name and
    // the id differ.
    target.native_ad = Utils.findRequiredViewAsType(source, R.id.native_ad_profile, "field 'native_ad'", TemplateView.class);
    target.customNativeAdView = Utils.findRequiredViewAsType(source, R.id.customNativeAdView, "field 'customNativeAdView'", CustomNativeAdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMusicFragment target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer points at
    // the fragment even while the fields are being nulled.
    this.target = null;

    // Nulls the same set of fields the constructor assigned; a field added there needs a matching
    // line here.
    target.profileImage = null;
    target.name = null;
    target.recentPlayList = null;
    target.shuffle = null;
    target.downloaded = null;
    target.downloadedTitle = null;
    target.favourite = null;
    target.favouriteTitle = null;
    target.playlist = null;
    target.playlistTitle = null;
    target.artist = null;
    target.artistTitle = null;
    target.about = null;
    target.aboutTitle = null;
    target.logout = null;
    target.logoutTitle = null;
    target.parent = null;
    target.shuffleMyMusicIcon = null;
    target.shuffleMyMusic = null;
    target.recenlyPlayedTitle = null;
    target.native_ad = null;
    target.customNativeAdView = null;
  }
}
