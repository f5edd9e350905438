/*
 * Assigns the fragment's four view fields by looking up each id in the inflated view, and clears
 * them again on unbind. A view that is missing or of the wrong type fails when the binding is
 * built, not later when the field is used.
 */
package com.brarano.sindu.fragments.searchSection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class SearchSectionFragment_ViewBinding implements Unbinder {
  private SearchSectionFragment target;

  public SearchSectionFragment_ViewBinding(SearchSectionFragment target, View source) {
    this.target = target;

    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'pageTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local lets the method null the field first and still clear the views
    // through the local.
    SearchSectionFragment target = this.target;
    // Unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.pageTitle = null;
    target.title = null;
    target.list = null;
    target.backBtn = null;
  }
}
