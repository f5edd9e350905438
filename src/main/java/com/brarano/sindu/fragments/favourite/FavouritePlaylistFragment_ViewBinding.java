/*
 * Connects the five view fields of FavouritePlaylistFragment, the toolbar, back button, both
 * titles and the list, to views in the inflated layout. The constructor finds each by id, casts it
 * to the field's type and fails if one is absent; unbind nulls every field so the fragment stops
 * referencing the views.
 */
package com.brarano.sindu.fragments.favourite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class FavouritePlaylistFragment_ViewBinding implements Unbinder {
  private FavouritePlaylistFragment target;

  public FavouritePlaylistFragment_ViewBinding(FavouritePlaylistFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'pageTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.playList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'playList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavouritePlaylistFragment target = this.target;
    // Guards against a second unbind: target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.backBtn = null;
    target.pageTitle = null;
    target.title = null;
    target.playList = null;
  }
}
