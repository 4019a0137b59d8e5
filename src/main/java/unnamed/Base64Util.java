/*
 * Converts between bytes or files and Base64 text using Android's Base64 with DEFAULT flags, whose
 * encoded output is padded and wrapped with line breaks. The file helpers chain a whole-file read
 * with encodeBase64, or decodeBase64 with a write, holding the full content in memory.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Base64Util {

	private static final int BUFFER_SIZE = 1024;

	public static byte[] decodeBase64(String base64Data) throws Exception {
		// Malformed Base64 makes Android's decoder throw IllegalArgumentException.
		return Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
	}

	public static String encodeBase64(byte[] data) throws Exception {
		return new String(Base64.encode(data, Base64.DEFAULT));
	}

	public static String encodeFileToBase64(String path) throws Exception {
		byte[] buffer = readFileBytes(path);
		return encodeBase64(buffer);
	}

	public static void decodeBase64ToFile(String path, String base64Data) throws Exception {
		byte[] buffer = decodeBase64(base64Data);
		writeBytesToFile(buffer, path);
	}

	public static byte[] readFileBytes(String filename) throws Exception {
		// A missing file yields an empty array rather than an error, so encodeFileToBase64 then
		// returns an empty string.
		byte[] bytes = new byte[0];
		File file = new File(filename);
		if (file.exists()) {
			FileInputStream is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(2 * BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
				bos.flush();
			}
			bos.close();
			is.close();
			bytes = bos.toByteArray();
		}
		return bytes;
	}

	public static void writeBytesToFile(byte[] bytes, String path) throws Exception {
		InputStream is = new ByteArrayInputStream(bytes);
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// An existing file is kept by createNewFile and then truncated by the FileOutputStream, so
		// its old content is replaced.
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			fos.flush();
		}
		fos.close();
		is.close();
	}
}
