/*
 * A list row with a poster, a title, a subtitle, a followers row and a like icon with its count.
 * Every constructor inflates the layout and binds these views in init. Callers fill in the public
 * fields themselves; the methods here only center the titles for an artist layout and load the
 * poster through Glide, either with rounded corners or cropped to a circle.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brarano.sindu.R;
import com.brarano.sindu.glide.GlideApp;

public class CustomListItem extends FrameLayout {
    @BindView(R.id.poster)
    public ImageView poster;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.subTitle)
    public TextView subTitle;
    @BindView(R.id.followersGrid)
    public LinearLayout followersGrid;
    @BindView(R.id.likeIcon)
    public ImageView likeIcon;
    @BindView(R.id.likeCount)
    public TextView likeCount;


    public CustomListItem(Context context) {
        super(context);
        init();
    }

    public CustomListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.custom_list_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Centers both text lines horizontally. Nothing in this class sets the gravity back.
     */
    public void setArtistLayout() {
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        subTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setPosterImage(String url) {
        // Loads the placeholder poster drawable, showing the home drawable while it loads,
        // center-cropped with corners rounded at a radius of 30 pixels.
        GlideApp.with(getContext())
                .load(R.drawable.placeholder_poster)
                .placeholder(R.drawable.home_blue)
                .centerCrop()
                .transform(new RoundedCorners(30))
                .into(poster);
    }

    public void setPosterImageCircle(String url) {
        // Same source and loading drawable as setPosterImage, but cropped to a circle instead of
        // rounded corners.
        GlideApp.with(getContext())
                .load(R.drawable.placeholder_poster)
                .placeholder(R.drawable.home_blue)
                .centerCrop()
                .transform(new CircleCrop())
                .into(poster);
    }

}
