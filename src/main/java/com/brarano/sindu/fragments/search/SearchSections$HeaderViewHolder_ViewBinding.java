/*
 * Connects a section header holder's title and viewAll fields to their views in the inflated
 * header layout, failing fast if either view is missing or of the wrong type, and clears them
 * again on unbind.
 */
package com.brarano.sindu.fragments.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class SearchSections$HeaderViewHolder_ViewBinding implements Unbinder {
  private SearchSections.HeaderViewHolder target;

  public SearchSections$HeaderViewHolder_ViewBinding(SearchSections.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSections.HeaderViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewAll = null;
  }
}
