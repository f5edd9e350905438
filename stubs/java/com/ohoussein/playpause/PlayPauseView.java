// Stand-in for the unserved PlayPauseView library: only the members this app calls.
package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round button showing a play triangle (isPlay true, the start state) or two pause bars. The
 * circle takes the theme's accent colour and the icon is white.
 */
public class PlayPauseView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean isPlay = true;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        circlePaint.setColor(found ? accent.data : Color.DKGRAY);
        iconPaint.setColor(Color.WHITE);
    }

    public void toggle() {
        change(!isPlay, true);
    }

    /**
     * Shows the play icon when isPlay is true, the pause icon otherwise. The icon switches at once
     * whether or not withAnim is set.
     */
    public void change(boolean isPlay, boolean withAnim) {
        if (this.isPlay == isPlay) return;
        this.isPlay = isPlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float size = radius * 0.45f;
        path.reset();
        if (isPlay) {
            path.moveTo(cx - size * 0.7f, cy - size);
            path.lineTo(cx + size, cy);
            path.lineTo(cx - size * 0.7f, cy + size);
            path.close();
        } else {
            float bar = size * 0.6f;
            path.addRect(cx - size * 0.8f, cy - size, cx - size * 0.8f + bar, cy + size, Path.Direction.CW);
            path.addRect(cx + size * 0.8f - bar, cy - size, cx + size * 0.8f, cy + size, Path.Direction.CW);
        }
        canvas.drawPath(path, iconPaint);
    }
}
