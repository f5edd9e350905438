/*
 * Connects PopupMenuDialog's annotated fields to views in an inflated layout, and later
 * disconnects them. The constructor looks each id up in the source view and assigns the typed view
 * straight into the target's package-private fields. ButterKnife.bind reaches this class through
 * the target's class name. unbind clears those same fields and can run only once.
 */
package com.brarano.sindu.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class PopupMenuDialog_ViewBinding implements Unbinder {
  private PopupMenuDialog target;

  public PopupMenuDialog_ViewBinding(PopupMenuDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout lacking any of these views fails at bind time.
    target.addToQue = Utils.findRequiredViewAsType(source, R.id.addToQue, "field 'addToQue'", LinearLayout.class);
    target.playNext = Utils.findRequiredViewAsType(source, R.id.playNext, "field 'playNext'", LinearLayout.class);
    target.addToFavourite = Utils.findRequiredViewAsType(source, R.id.addToFavourite, "field 'addToFavourite'", LinearLayout.class);
    target.removeFavourite = Utils.findRequiredViewAsType(source, R.id.removeFavourite, "field 'removeFavourite'", LinearLayout.class);
    target.addToPlaylist = Utils.findRequiredViewAsType(source, R.id.addToPlaylist, "field 'addToPlaylist'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.songName, "field 'songName'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
  }

  @Override
  public void unbind() {
    PopupMenuDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addToQue = null;
    target.playNext = null;
    target.addToFavourite = null;
    target.removeFavourite = null;
    target.addToPlaylist = null;
    target.share = null;
    target.image = null;
    target.songName = null;
    target.artist = null;
  }
}
