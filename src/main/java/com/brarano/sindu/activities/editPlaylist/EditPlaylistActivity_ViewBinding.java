/*
 * Connects EditPlaylistActivity's view fields to the views in its layout and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one looks up each id under the given root. findRequiredViewAsType fails if a view
 * is missing or has another type, and the quoted field name appears in the message.
 */
package com.brarano.sindu.activities.editPlaylist;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.tagview.TagView;
import com.brarano.sindu.R;

public class EditPlaylistActivity_ViewBinding implements Unbinder {
    private EditPlaylistActivity target;

    public EditPlaylistActivity_ViewBinding(EditPlaylistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditPlaylistActivity_ViewBinding(EditPlaylistActivity target, View source) {
        this.target = target;

        target.uplaodIcon = Utils.findRequiredViewAsType(source, R.id.uplaodIcon, "field 'uplaodIcon'", ImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.tagInput = Utils.findRequiredViewAsType(source, R.id.tagInput, "field 'tagInput'", EditText.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
        target.publicSwitch = Utils.findRequiredViewAsType(source, R.id.publicSwitch, "field 'publicSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        EditPlaylistActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks this binding as used up even while the fields
        // are still being released.
        this.target = null;

        // Setting each field to null means the activity no longer holds its views after unbind.
        target.uplaodIcon = null;
        target.image = null;
        target.addBtn = null;
        target.name = null;
        target.tagInput = null;
        target.tagView = null;
        target.backBtn = null;
        target.parent = null;
        target.save = null;
        target.publicSwitch = null;
    }
}
