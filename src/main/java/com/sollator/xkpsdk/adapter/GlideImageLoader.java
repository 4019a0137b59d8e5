package com.sollator.xkpsdk.adapter;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.sollator.imagepicker.loader.ImageLoader;
import com.sollator.xkpsdk.R;

import java.io.File;

import unnamed.aai;
import unnamed.rv;
import unnamed.un;

/**
 * Shows local images for the picker. path is wrapped as a file Uri, so it must be a non-null file
 * path and not a URL.
 */
public class GlideImageLoader implements ImageLoader {
  @Override
  public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
    aai options = new aai().m().f(R.mipmap.default_image).h(R.mipmap.default_image).b(Priority.HIGH).b(un.b);
    rv.a(activity).a(Uri.fromFile(new File(path))).a(options).a(imageView);
  }

  @Override
  public void clearMemoryCache() {

  }
}
