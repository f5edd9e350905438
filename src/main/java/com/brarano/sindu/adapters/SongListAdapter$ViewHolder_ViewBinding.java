/*
 * Fills a song row holder's six view fields (poster, menu, both titles, parent frame and
 * visualizer) from the inflated row, failing on any missing id or wrong class. unbind nulls those
 * fields so the holder drops its view references.
 */
package com.brarano.sindu.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;
import com.brarano.sindu.customViews.VisualizerView;

public class SongListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SongListAdapter.ViewHolder target;

  public SongListAdapter$ViewHolder_ViewBinding(SongListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    // The visualizer must be a VisualizerView, because the adapter passes it the song, the audio
    // service and the row position during each bind.
    target.visualizer = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizer'", VisualizerView.class);
  }

  @Override
  public void unbind() {
    SongListAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind throws rather than nulling them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.menu = null;
    target.mainTitle = null;
    target.subTitle = null;
    target.parent = null;
    target.visualizer = null;
  }
}
