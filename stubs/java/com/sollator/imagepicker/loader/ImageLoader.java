/*
 * Stand-in for the image picker module's image loader interface, which is not in the tree and not
 * served: the members the device SDK's GlideImageLoader implements.
 */
package com.sollator.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
