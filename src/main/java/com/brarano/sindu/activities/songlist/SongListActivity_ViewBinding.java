/*
 * ButterKnife view binding for SongListActivity. It looks up each annotated view by id and writes
 * it into the activity's field, and unbind clears those fields again.
 */
package com.brarano.sindu.activities.songlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brarano.sindu.R;
import com.brarano.sindu.customViews.FloatingPlayActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class SongListActivity_ViewBinding implements Unbinder {
  private SongListActivity target;

  @UiThread
  public SongListActivity_ViewBinding(SongListActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongListActivity_ViewBinding(SongListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name identifies the field in that error.
    target.collpsingToolbar = Utils.findRequiredViewAsType(source, R.id.collpsingToolbar, "field 'collpsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.playList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'playList'", RecyclerView.class);
    target.circleImage = Utils.findRequiredViewAsType(source, R.id.circleImage, "field 'circleImage'", CircleImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingPlayActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListActivity target = this.target;
    // unbind works only once: the target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.collpsingToolbar = null;
    target.toolbar = null;
    target.poster = null;
    target.appBarLayout = null;
    target.subTitle = null;
    target.playList = null;
    target.circleImage = null;
    target.fab = null;
  }
}
