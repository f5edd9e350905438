// Stand-in for the unserved AspectRatioImageView library: only the members this app calls.
package com.github.chuross;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose height is its width times a ratio. The ratio comes from a float layout attribute
 * named "ratio" (app:ratio, which the app declares), and is 1 without it.
 */
public class AspectRatioImageView extends AppCompatImageView {
    private float ratio = 1f;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("ratio".equals(attrs.getAttributeName(i))) {
                ratio = attrs.getAttributeFloatValue(i, 1f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.round(width * ratio));
    }
}
