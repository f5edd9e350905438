/*
 * Binds the two child views of a CustomDownloadBtn by id and clears them on unbind. The
 * one-argument constructor looks the views up under the button itself; findRequiredViewAsType
 * throws if a view is missing or has another type. A second unbind throws IllegalStateException
 * because the first one sets target to null.
 */
package com.brarano.sindu.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class CustomDownloadBtn_ViewBinding implements Unbinder {
  private CustomDownloadBtn target;

  public CustomDownloadBtn_ViewBinding(CustomDownloadBtn target) {
    this(target, target);
  }

  public CustomDownloadBtn_ViewBinding(CustomDownloadBtn target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomDownloadBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
  }
}
