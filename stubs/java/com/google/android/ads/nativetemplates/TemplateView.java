// Stand-in for the native ad templates' TemplateView (com.google.android.ads.nativetemplates, a
// source module never published): a FrameLayout built in code that shows the native ad's headline
// on a solid background.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    private TextView headline;

    public TemplateView(Context context) {
        super(context);
        init();
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        headline = new TextView(getContext());
        headline.setGravity(Gravity.CENTER);
        headline.setTextColor(Color.DKGRAY);
        headline.setBackgroundColor(Color.LTGRAY);
        headline.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        headline.setVisibility(View.GONE);
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // The styles the app builds set nothing, so there is nothing to apply.
    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        headline.setVisibility(View.VISIBLE);
    }
}
