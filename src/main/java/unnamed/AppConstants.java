package unnamed;

import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;

import java.io.File;

public class AppConstants {

    /** Where an updated JS bundle is kept; while it exists it wins over the bundle in the assets. */
    public static final String JS_BUNDLE_PATH =
            new File(KailuApplication.getAppContext().getFilesDir(), "bundle/index.android.jsbundle").getPath();
}
