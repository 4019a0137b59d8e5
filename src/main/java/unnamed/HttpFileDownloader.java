/*
 * Downloads a URL with a conditional GET. The body goes to savePath plus ".temp" and is renamed to
 * savePath only after a 200 response is fully written. That response's Last-Modified header is
 * kept in the instance and sent as If-Modified-Since next time, so reuse one instance or restore
 * the value with setLastModified. A 304 leaves savePath untouched, and any other status throws.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader {

	private String lastModified;

	public void download(String url, String savePath) throws Exception {
		File tempFile = new File(savePath+".temp");
		HttpURLConnection connection = null;
		try {
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			// Only the connect timeout is set; reads have none.
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			if (!TextUtils.isEmpty(lastModified)) {
				connection.setRequestProperty("If-Modified-Since", lastModified); // 设置文件上次更新时间
			}
			File file = tempFile;
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			int responseCode = connection.getResponseCode(); // 相应码
			switch (responseCode) {
			case 200:
				InputStream is = connection.getInputStream();
				try {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
				// Stored only after a complete write, so a failed download keeps the previous
				// value.
				lastModified = connection.getHeaderField("Last-Modified");
				tempFile.renameTo(new File(savePath));
				break;
			case 304:
				AppLog.log("文件无更新，服务端返回代码：" + responseCode);
				break;
			default:
				AppLog.log("下载文件失败，服务端返回代码：" + responseCode);
				throw new Exception("下载文件失败，服务端返回代码：" + responseCode);
			}
		} catch (Exception e) {
			// Removes the partial temp file on any failure, including a bad status, then rethrows.
			tempFile.delete();
			e.printStackTrace();
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
