package unnamed;

import android.util.DisplayMetrics;
import android.view.Window;

public class ScreenUtils2 {

    /** The height in pixels of the display the window is on. */
    public static int getScreenHeight(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
