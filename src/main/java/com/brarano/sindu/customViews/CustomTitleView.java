/*
 * A frame layout holding a title text and a forward arrow image, inflated from custom_title_view
 * and bound with ButterKnife. Each constructor that takes attributes inflates and binds first,
 * then copies the ctvTitle attribute into the title, because the bound field must exist before
 * setText. The context-only constructor neither inflates nor binds. A view built that way has no
 * children, and its title and forwardBtn fields stay null.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.sindu.R;

public class CustomTitleView extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in init and used by setupCustomAttrs and setTitle.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.forwardBtn)
    ImageView forwardBtn;

    public CustomTitleView(@NonNull Context context) {
        super(context);
    }


    public CustomTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        setupCustomAttrs(context, attrs, 0, 0);
    }

    public CustomTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setupCustomAttrs(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        setupCustomAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setupCustomAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes let a theme attribute or a style resource supply ctvTitle
        // when the XML does not set it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView, defStyleAttr, defStyleRes);
        // When the attribute is unset this is null and the title shows no text.
        String text = typedArray.getString(R.styleable.CustomTitleView_ctvTitle);
        title.setText(text);
        // Returns the typed array to the framework; it must not be read after this call.
        typedArray.recycle();
    }

    private void init(){
        // Adds the layout's views as children of this frame. Binding has to come after this,
        // because it looks the ids up among those children.
        inflate(getContext(), R.layout.custom_title_view, this);
        ButterKnife.bind(this, this);
    }

    public void setTitle(String titleText){
        this.title.setText(titleText);
    }

    /**
     * Only the three View visibility constants are applied. Any other int is ignored and the arrow
     * keeps its current visibility.
     */
    public void setArrowVisibility(int visibility){
        switch (visibility){
            case INVISIBLE:
                forwardBtn.setVisibility(INVISIBLE);
                break;
            case VISIBLE:
                forwardBtn.setVisibility(VISIBLE);
                break;
            case GONE:
                forwardBtn.setVisibility(GONE);
                break;
        }
    }
}
