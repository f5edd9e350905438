/*
 * Binds the six child views of a CustomListItem by id into its public fields and sets them back to
 * null on unbind. The one-argument constructor looks the views up under the item itself. Each
 * lookup throws if the id is missing or the view has a different type.
 */
package com.brarano.sindu.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class CustomListItem_ViewBinding implements Unbinder {
  private CustomListItem target;

  public CustomListItem_ViewBinding(CustomListItem target) {
    this(target, target);
  }

  public CustomListItem_ViewBinding(CustomListItem target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.followersGrid = Utils.findRequiredViewAsType(source, R.id.followersGrid, "field 'followersGrid'", LinearLayout.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.likeIcon, "field 'likeIcon'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'likeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomListItem target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.title = null;
    target.subTitle = null;
    target.followersGrid = null;
    target.likeIcon = null;
    target.likeCount = null;
  }
}
