/*
 * Image view that shows a URL either as a circle or as a rounded square. It inflates a layout
 * holding both image views and toggles which one is visible. Each setter hides the other view and
 * loads through a caller-supplied GlideRequest when one is given; otherwise it builds a default
 * request with a placeholder, a center crop and the matching shape transform.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brarano.sindu.R;
import com.brarano.sindu.constants.C;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.glide.GlideRequest;

import de.hdodenhof.circleimageview.CircleImageView;

public class CSImageView extends FrameLayout {

    @BindView(R.id.circleImage)
    CircleImageView circleImage;

    @BindView(R.id.squareImage)
    ImageView squareImage;

    boolean isCircle = false;

    public CSImageView(Context context) {
        super(context);
        init();
    }

    public CSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CSImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation must come before binding, because ButterKnife looks up circleImage and squareImage
     * among the inflated children.
     */
    private void init() {
        inflate(getContext(), R.layout.csimage_view_layout, this);
        ButterKnife.bind(this, this);
    }

    public void setCircleImage(String imageUrl, GlideRequest glideRequest) {

        squareImage.setVisibility(View.GONE);
        circleImage.setVisibility(View.VISIBLE);



        // A supplied request keeps its own options; only the URL and the target are set here.
        if (glideRequest != null) {
            glideRequest
                    .load(imageUrl)
                    .into(circleImage);
        } else {
            final GlideRequest<Drawable> options = GlideApp
                    .with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .transforms(new CenterCrop(), new CircleCrop());

            options.into(circleImage);
        }
    }

    public void setSquareImage(String imageUrl, GlideRequest glideRequest) {

        squareImage.setVisibility(View.VISIBLE);
        circleImage.setVisibility(View.GONE);

        if (glideRequest != null) {
            glideRequest
                    .load(imageUrl)
                    .into(squareImage);
        } else {
            // roundingRadius is read when this request is built, so setRoundingRadius affects only
            // later calls, not an image already loaded.
            final GlideRequest<Drawable> options = GlideApp
                    .with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_corner_radius)
                    .centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(roundingRadius));

            options.into(squareImage);
        }
    }


    /**
     * Defaults to C.IMAGE_CORNER_RADIUS, 20, which RoundedCorners takes as pixels.
     */
    private int roundingRadius = C.IMAGE_CORNER_RADIUS;

    public void setRoundingRadius(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }
}
