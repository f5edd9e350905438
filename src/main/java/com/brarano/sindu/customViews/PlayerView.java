/*
 * A frame layout that inflates the sliding_top layout into itself and runs ButterKnife binding on
 * itself, declaring no bound fields of its own. Every constructor calls init, including the
 * context-only one, so each instance holds the layout's children.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.brarano.sindu.R;

public class PlayerView extends FrameLayout {
    public PlayerView(@NonNull Context context) {
        super(context);
        init();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        // Each call appends another copy of the layout's views, and the constructors already call
        // it once.
        inflate(getContext(), R.layout.sliding_top, this);
        ButterKnife.bind(this, this);
    }
}
