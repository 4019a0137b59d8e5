package unnamed;

import java.io.File;

/** Progress of ImageCompressor, one onSuccess or onError per image. */
public interface CompressCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
