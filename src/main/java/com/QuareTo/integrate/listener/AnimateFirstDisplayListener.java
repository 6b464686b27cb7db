/*
 * Image loader listener that fades in an image the first time its URI completes loading in this
 * process, and keeps the aspect ratio of the most recently loaded bitmap in a static field.
 */
package com.QuareTo.integrate.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so the fade-once rule holds across every instance and thread.
     */
    public static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    boolean cacheFound;
    public static int videoWidth;
    public static double aspectRatio = 1.f;

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
            // The cast avoids integer division, e.g. 1280x720 gives 1.777 rather than 1; each load
            // overwrites it.
            aspectRatio = (double)loadedImage.getWidth()/loadedImage.getHeight();
        }
    }


}
