/*
 * ButterKnife binding class. It fills the edit fragment's seven @BindView fields from the inflated
 * layout and clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType,
 * which throws if the id is absent or the view has another type, and names the quoted field in the
 * message.
 */
package com.brarano.sindu.fragments.playlistEdit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.tagview.TagView;
import com.brarano.sindu.R;

public class PlaylistEditFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private PlaylistEditFragment target;

  @UiThread
  public PlaylistEditFragment_ViewBinding(PlaylistEditFragment target, View source) {
    this.target = target;

    target.uplaodIcon = Utils.findRequiredViewAsType(source, R.id.uplaodIcon, "field 'uplaodIcon'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.tagInput = Utils.findRequiredViewAsType(source, R.id.tagInput, "field 'tagInput'", EditText.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistEditFragment target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call is caught by the check above.
    this.target = null;

    target.uplaodIcon = null;
    target.image = null;
    target.addBtn = null;
    target.name = null;
    target.tagInput = null;
    target.tagView = null;
    target.backBtn = null;
  }
}
