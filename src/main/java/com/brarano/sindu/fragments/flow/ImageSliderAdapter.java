/*
 * Slider adapter over a fixed list of ten image URLs built at construction; each slide binds the
 * URL at its position.
 */
package com.brarano.sindu.fragments.flow;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class ImageSliderAdapter extends SliderAdapter {


    List<String> images = new ArrayList<>();


    public ImageSliderAdapter() {


        // The loop runs for numbers 1 to 10, so slide position 0 shows image 1 and position 9
        // shows image 10.
        for (int imageNumber = 1; imageNumber < 11; imageNumber++) {
            images.add("http://media-host.example/images/" + imageNumber + ".jpg");
        }



    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(images.get(position));
    }
}
