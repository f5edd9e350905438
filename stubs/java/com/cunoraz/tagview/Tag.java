// Stand-in for the unserved TagView library: only the members this app calls.
package com.cunoraz.tagview;

import android.graphics.Color;

/**
 * One tag: its text and how TagView draws it.
 */
public class Tag {
    public String text;
    public int layoutColor = Color.GRAY;
    public boolean isDeletable = false;
    public int deleteIndicatorColor = Color.WHITE;

    public Tag(String text) {
        this.text = text;
    }
}
