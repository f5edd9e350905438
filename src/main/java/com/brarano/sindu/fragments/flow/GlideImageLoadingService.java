/*
 * Image loader that the banner slider calls to draw its slides. Each overload starts a Glide
 * request with a placeholder and a cross-fade into the target ImageView, scoped by that view's own
 * context.
 */
package com.brarano.sindu.fragments.flow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brarano.sindu.R;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.network.Net;

import ss.com.bannerslider.ImageLoadingService;

public class GlideImageLoadingService implements ImageLoadingService {


    Context context;

    public GlideImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {

        // Only this overload passes the URL through Net.rewrite before loading; the placeholder is
        // the black background drawable.
        GlideApp.with(imageView.getContext())
                .load(Net.rewrite(url))

                .placeholder(R.drawable.background_black)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(resource)
                .placeholder(R.drawable.background_black)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {

        // The caller's placeholder and error drawables replace the fixed black background, and the
        // URL is loaded as given, without Net.rewrite.
        GlideApp.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(errorDrawable)
                .into(imageView);
    }
}
