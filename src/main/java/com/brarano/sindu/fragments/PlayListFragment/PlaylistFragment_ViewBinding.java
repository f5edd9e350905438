/*
 * Links PlaylistFragment's annotated fields to views in its inflated layout and clears them again.
 * The constructor looks up each view by id in source and assigns it directly into the fragment's
 * package-private fields. unbind nulls the same seven fields and refuses a second call.
 */
package com.brarano.sindu.fragments.PlayListFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.brarano.sindu.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the playlist layout
    // must contain all seven views, the ad view included.
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'pageTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'playList'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.pageTitleContainer = Utils.findRequiredViewAsType(source, R.id.pageTitleContainer, "field 'pageTitleContainer'", LinearLayout.class);
    target.adview = Utils.findRequiredViewAsType(source, R.id.adview, "field 'adview'", AdView.class);
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // Calling unbind twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.title = null;
    target.toolbar = null;
    target.playList = null;
    target.backBtn = null;
    target.pageTitleContainer = null;
    target.adview = null;
  }
}
