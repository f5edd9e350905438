/*
 * Fills CustomTitleView's title and forwardBtn fields by looking each one up by id under a source
 * view and casting it to its declared type. unbind sets both fields back to null, and a second
 * unbind throws.
 */
package com.brarano.sindu.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class CustomTitleView_ViewBinding implements Unbinder {
  private CustomTitleView target;

  @UiThread
  public CustomTitleView_ViewBinding(CustomTitleView target) {
    // Uses the view itself as the source, so the ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public CustomTitleView_ViewBinding(CustomTitleView target, View source) {
    this.target = target;

    // A lookup fails with an error if the id is absent or the view has another class; the quoted
    // field name identifies the failing field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.forwardBtn = Utils.findRequiredViewAsType(source, R.id.forwardBtn, "field 'forwardBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTitleView target = this.target;
    // A null target means unbind has already run, so a repeat call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.forwardBtn = null;
  }
}
