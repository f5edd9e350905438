// Stand-in for the unserved Banner-Slider library: only the members this app calls.
package ss.com.bannerslider;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Loads slide images; set once with Slider.init before any slide is shown.
 */
public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(@DrawableRes int resource, ImageView imageView);

    void loadImage(String url, @DrawableRes int placeHolder, @DrawableRes int errorDrawable, ImageView imageView);
}
