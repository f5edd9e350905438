/*
 * Fills an item row holder's poster, menu, title, subtitle and parent fields from the inflated row
 * layout at construction and nulls them again on unbind. Each lookup is required, so a missing id
 * or a mismatched view class throws at once instead of leaving a null field.
 */
package com.brarano.sindu.fragments.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;
import com.brarano.sindu.customViews.CSImageView;

public class SearchSections$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchSections.ItemViewHolder target;

  public SearchSections$ItemViewHolder_ViewBinding(SearchSections.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error message raised when the lookup fails.
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", CSImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchSections.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.poster = null;
    target.menu = null;
    target.mainTitle = null;
    target.subTitle = null;
    target.parent = null;
  }
}
