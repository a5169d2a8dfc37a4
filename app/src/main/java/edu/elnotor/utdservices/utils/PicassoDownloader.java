package edu.elnotor.utdservices.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads an image from a URL into a view, through Picasso's cache.
 */
public class PicassoDownloader {

    public static void downloadImage(String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    /**
     * Scales the image to the view's size, keeping its proportions.
     */
    public static void downloadImageAndFit(String url, ImageView imageView) {
        Picasso.get().load(url).fit().centerInside().into(imageView);
    }
}
