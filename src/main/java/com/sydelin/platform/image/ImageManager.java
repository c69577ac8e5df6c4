package com.sydelin.platform.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows images from their URLs through Universal Image Loader (set up when the platform starts). */
public class ImageManager {

    public static void displayImage(String url, ImageView imageView) {
        // ImageLoader.getInstance() must have been initialised before the first call.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
