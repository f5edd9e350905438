/*
 * ButterKnife binding for CSImageView. The constructor looks up circleImage and squareImage by id
 * in source and assigns them to the target's fields, and unbind clears them. The one-argument form
 * searches the target view itself.
 */
package com.brarano.sindu.customViews;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CSImageView_ViewBinding implements Unbinder {
  private CSImageView target;

  @UiThread
  public CSImageView_ViewBinding(CSImageView target) {
    this(target, target);
  }

  @UiThread
  public CSImageView_ViewBinding(CSImageView target, View source) {
    this.target = target;

    target.circleImage = Utils.findRequiredViewAsType(source, R.id.circleImage, "field 'circleImage'", CircleImageView.class);
    target.squareImage = Utils.findRequiredViewAsType(source, R.id.squareImage, "field 'squareImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CSImageView target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImage = null;
    target.squareImage = null;
  }
}
