/*
 * Implements the image picker's ImageLoader by loading local files through Glide. The path is
 * wrapped as a file Uri and center-cropped, and default_image shows while loading and on failure.
 */
package com.sollator.xkpsdk.adapter;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.sollator.imagepicker.loader.ImageLoader;
import com.sollator.xkpsdk.R;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {
  @Override
  public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
    // The width and height arguments are not used; the target ImageView and centerCrop set the
    // size. DiskCacheStrategy.ALL caches both the source and the transformed image.
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.default_image).error(R.mipmap.default_image).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
    Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
  }

  @Override
  public void clearMemoryCache() {

  }
}
