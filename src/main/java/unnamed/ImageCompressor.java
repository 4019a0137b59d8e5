package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Re-encodes images as JPEG files in the cache folder, lowering the quality until a file fits the
 * maximum size (in MB). Works on a background thread; the callback runs on the main thread.
 */
public class ImageCompressor {

    private final Context context;
    private int maxSize;
    private int quality;
    private final List<Uri> uris = new ArrayList<>();
    private CompressCallback callback;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor load(List<Uri> uris) {
        this.uris.addAll(uris);
        return this;
    }

    public ImageCompressor setCallback(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        ThreadUtils.execute(() -> {
            for (Uri uri : uris) {
                try {
                    File file = compress(uri);
                    main.post(() -> callback.onSuccess(file));
                } catch (Exception e) {
                    main.post(() -> callback.onError(e));
                }
            }
        });
    }

    private File compress(Uri uri) throws Exception {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int q = quality;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            q -= 10;
        } while (out.size() > maxSize * 1024 * 1024 && q > 0);
        File file = new File(context.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        }
        return file;
    }
}
