package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import cn.drarara.android.sdk.pay.NewCapPay;

/**
 * Downloads the pay app's APK when the offered version is newer than the installed one and hands
 * it to the package installer; reports through NewCapPay's broadcasts.
 */
public class AppDownloader {

	/**
	 * @param installedVersion versionName of the installed app, "0.0" when it is not installed
	 * @param apkVersion       offered version: the digits of a versionName ("1.17" is 117)
	 */
	public void checkAndDownload(final Context context, String installedVersion, String apkURL, int apkVersion) {
		if (Integer.parseInt("0" + installedVersion.replaceAll("\\D", "")) >= apkVersion) {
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
				install.setDataAndType(Uri.fromFile(new File(result)), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}, apkURL);
	}
}
