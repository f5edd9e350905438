/*
 * Fills SectionView's four view fields by looking each up by id under a source view and casting it
 * to its declared type. The binding holds the target until unbind, which sets the fields back to
 * null and refuses a second call.
 */
package com.brarano.sindu.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.sindu.R;

public class SectionView_ViewBinding implements Unbinder {
  private SectionView target;

  @UiThread
  public SectionView_ViewBinding(SectionView target) {
    // Searches the view's own children, which SectionView.init inflated just before binding.
    this(target, target);
  }

  @UiThread
  public SectionView_ViewBinding(SectionView target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent or the view has another class, so section_item must
    // contain all four ids with these types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.forwardBtn = Utils.findRequiredViewAsType(source, R.id.forwardBtn, "field 'forwardBtn'", ImageView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.titleContainer, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionView target = this.target;
    // A null target means the bindings were already cleared, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.forwardBtn = null;
    target.titleContainer = null;
  }
}
