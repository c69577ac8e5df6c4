package com.sydelin.platform.image;

import android.widget.ImageView;

import com.sydelin.platform.image.core.ImageLoader;

/** Shows images from their URLs through the platform's image loader (set up when the platform starts). */
public class ImageManager {

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
