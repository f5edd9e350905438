/*
 * Binds the ad row's TemplateView into an AdSections.ItemViewHolder from its inflated view, and
 * later sets it to null. The constructor must run before the field is read, and unbind works only
 * once.
 */
package com.brarano.sindu.fragments.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brarano.sindu.R;

public class AdSections$ItemViewHolder_ViewBinding implements Unbinder {
  private AdSections.ItemViewHolder target;

  public AdSections$ItemViewHolder_ViewBinding(AdSections.ItemViewHolder target, View source) {
    this.target = target;

    target.native_ad = Utils.findRequiredViewAsType(source, R.id.native_ad_search, "field 'native_ad'", TemplateView.class);
  }

  @Override
  public void unbind() {
    AdSections.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.native_ad = null;
  }
}
