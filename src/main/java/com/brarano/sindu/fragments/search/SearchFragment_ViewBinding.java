/*
 * Fills the SearchFragment's view fields from its inflated layout, by id and type, and later sets
 * them to null. The constructor needs all seven views to be present in source. unbind releases the
 * views, and it works only once.
 */
package com.brarano.sindu.fragments.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", EditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearBtn'", ImageView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.listContainer, "field 'listContainer'", FrameLayout.class);
    target.historySection = Utils.findRequiredViewAsType(source, R.id.historySection, "field 'historySection'", LinearLayout.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.historyList, "field 'historyList'", RecyclerView.class);
    target.searchSection = Utils.findRequiredViewAsType(source, R.id.searchSection, "field 'searchSection'", LinearLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.searchList, "field 'searchList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Target is cleared before the fields, so a repeat call throws here instead of nulling an
    // already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.clearBtn = null;
    target.listContainer = null;
    target.historySection = null;
    target.historyList = null;
    target.searchSection = null;
    target.searchList = null;
  }
}
