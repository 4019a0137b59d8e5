package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏显示
 */
public class ScreenUtils {

	/**
	 * 隐藏状态栏；hideNavigation 为 true 时同时隐藏导航栏
	 */
	public static void setFullScreen(Activity activity, boolean hideNavigation) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (hideNavigation) {
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
