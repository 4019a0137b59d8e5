package unnamed;

import android.util.Log;

/**
 * The app's logger: every form writes to logcat under one tag, or under the tag it is given.
 */
public class AppLog {

	private static final String TAG = "AppLog";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void print(String msg) {
		Log.v(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
