/*
 * Downloads one URL to a directory on an AsyncTask. The background step streams the response to
 * disk and returns the file's absolute path, or null on any failure. onPostExecute then hands that
 * value to the DownloadCallback on the main thread. Only the first URL passed to execute is used.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	public static void download(String dir, String fileName, DownloadCallback callback, String url) {
		// AsyncTask.execute must be called from the main thread.
		new DownloadTask(dir, fileName, callback).execute(url);
	}

	static class DownloadTask extends AsyncTask<String, Integer, String> {
		private String downloadDir, fileName;
		private DownloadCallback callback;

		private DownloadTask(String dir, String fileName, DownloadCallback callback) {
			downloadDir = dir;
			this.fileName = fileName;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadFile(params);
		}

		protected String downloadFile(String... params) {
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			// External storage must be mounted even when dir is elsewhere; otherwise the result is
			// null.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return null;
			}
			URL url = null;
			InputStream is = null;
			FileOutputStream fos = null;
			File file = null;
			String savePath = null;
			HttpURLConnection conn = null;
			try {
				url = new URL(params[0]);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				is = conn.getInputStream();
				File dir = new File(downloadDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (TextUtils.isEmpty(fileName)) {
					// With no file name, the last path segment is used, so a URL ending in
					// /files/b.apk saves as b.apk, and the field keeps this name.
					String[] segs = params[0].split("/");
					fileName = segs[segs.length - 1];
				}
				file = new File(downloadDir, fileName);
				savePath = file.getAbsolutePath();
				fos = new FileOutputStream(file, false);
				int len = 0;
				byte[] buf = new byte[1024];
				// Running byte total, published after each chunk.
				int tmp = 0;
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					tmp += len;
					publishProgress(tmp);
				}
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
				savePath = null;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return savePath;
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloadComplete(result);
		}

		protected void onDownloadComplete(String result) {
			super.onPostExecute(result);
			if (callback != null) {
				callback.onDownloaded(result);
			}
		}
	}

	public interface DownloadCallback {
		void onDownloaded(String result);
	}
}
