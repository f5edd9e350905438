/*
 * ButterKnife binding that fills AddToPlaylistDialog's four view fields from the given root view.
 * findRequiredViewAsType throws if an id is absent or its view has another type. unbind nulls
 * those fields and its own target.
 */
package com.brarano.sindu.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class AddToPlaylistDialog_ViewBinding implements Unbinder {
  private AddToPlaylistDialog target;

  @UiThread
  public AddToPlaylistDialog_ViewBinding(AddToPlaylistDialog target, View source) {
    this.target = target;

    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToPlaylistDialog target = this.target;
    // Because target is cleared below, a second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.create = null;
    target.list = null;
    target.image = null;
    target.name = null;
  }
}
