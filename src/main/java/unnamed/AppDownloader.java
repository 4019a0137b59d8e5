package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.drarara.android.sdk.pay.NewCapPay;

/**
 * Downloads the pay app's APK when the offered version is newer than the installed one and hands
 * it to the package installer; reports through NewCapPay's broadcasts.
 */
public class AppDownloader {

	/**
	 * @param installedVersion versionName of the installed app, "0.0" when it is not installed
	 * @param apkVersion       offered version: major * 100 + minor ("1.17" is 117)
	 */
	public void checkAndDownload(final Context context, String installedVersion, String apkURL, int apkVersion) {
		if (!isOlder(installedVersion, apkVersion)) {
			return;
		}
		if (!"0.0".equals(installedVersion)) {
			context.sendBroadcast(new Intent(NewCapPay.actionResultUpdate));
		}
		String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		FileDownloader.download(dir, "drarara_pay_" + apkVersion + ".apk", new FileDownloader.DownloadCallback() {
			@Override
			public void onDownloaded(String result) {
				if (result == null) {
					context.sendBroadcast(new Intent(NewCapPay.actionResultError));
					return;
				}
				context.sendBroadcast(new Intent(NewCapPay.actionResultDownOver));
				Intent install = new Intent(Intent.ACTION_VIEW);
				File apkFile = new File(result);
				if (Build.VERSION.SDK_INT >= 24) {
					// the app's FileProvider, as ApkDownloadService installs its APK
					install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile), "application/vnd.android.package-archive");
				} else {
					install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				}
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}, apkURL);
	}

	/** Compares the versionName part by part ("2.0" is newer than 117, "1.9" older) with major.minor of apkVersion. */
	private static boolean isOlder(String installedVersion, int apkVersion) {
		String[] parts = installedVersion.split("\\.");
		int[] offered = {apkVersion / 100, apkVersion % 100};
		for (int i = 0; i < Math.max(parts.length, offered.length); i++) {
			int have = i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D", "")) : 0;
			int want = i < offered.length ? offered[i] : 0;
			if (have != want) {
				return have < want;
			}
		}
		return false;
	}
}
