/*
 * Binds the three views of FlowFragment from its inflated layout, and clears them again on unbind.
 */
package com.brarano.sindu.fragments.flow;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;
import com.brarano.sindu.customViews.CustomPlayPauseView;

import ss.com.bannerslider.Slider;

public class FlowFragment_ViewBinding implements Unbinder {
  private FlowFragment target;

  @UiThread
  public FlowFragment_ViewBinding(FlowFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", CustomPlayPauseView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", Slider.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    FlowFragment target = this.target;
    // Because target is cleared first, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playBtn = null;
    target.slider = null;
    target.backBtn = null;
  }
}
