/*
 * Fills ArtistAdapter.ViewHolder's poster, title and subTitle from the row view by id, checking
 * each view's type, and sets them to null on unbind. unbind clears target first, so a second call
 * throws IllegalStateException.
 */
package com.brarano.sindu.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtistAdapter.ViewHolder target;

  @UiThread
  public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder target, View source) {
    this.target = target;

    // Searching source rather than the whole window keeps each holder's fields tied to that row's
    // own views.
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ArtistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.title = null;
    target.subTitle = null;
  }
}
