package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * Stand-in for the RichText library (com.zzhoujay.richtext, not served by the registries): the
 * members MessageDetailActivity calls. It renders the HTML into the TextView through
 * android.text.Html; images are not fetched, so there is nothing to cache.
 */
public class RichText {

    public static boolean debugMode;

    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static void initCacheDir(Context context) {
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText autoFix(boolean autoFix) {
        return this;
    }

    public RichText cache(CacheType cacheType) {
        return this;
    }

    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(html));
        return this;
    }

    public static void recycle() {
    }
}
