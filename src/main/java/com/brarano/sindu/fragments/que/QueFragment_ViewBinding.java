/*
 * ButterKnife binding that sets backBtn and playList from the inflated layout, throwing if a view
 * is missing or has the wrong type, and sets both fields back to null on unbind.
 */
package com.brarano.sindu.fragments.que;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class QueFragment_ViewBinding implements Unbinder {
  private QueFragment target;

  @UiThread
  public QueFragment_ViewBinding(QueFragment target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.playList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'playList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.playList = null;
  }
}
