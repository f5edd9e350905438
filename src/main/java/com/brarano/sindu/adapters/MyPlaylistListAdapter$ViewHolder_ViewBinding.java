/*
 * Finds MyPlaylistListAdapter.ViewHolder's parent, image and name in the row view by id, checking
 * each one against its field type, and sets them to null on unbind. unbind clears target before
 * the fields, so calling it twice throws IllegalStateException.
 */
package com.brarano.sindu.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class MyPlaylistListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyPlaylistListAdapter.ViewHolder target;

  @UiThread
  public MyPlaylistListAdapter$ViewHolder_ViewBinding(MyPlaylistListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The holder sets its click listener on all three views right after binding, so each of them
    // must be found here.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPlaylistListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.image = null;
    target.name = null;
  }
}
