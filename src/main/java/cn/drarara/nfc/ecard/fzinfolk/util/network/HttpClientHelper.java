package cn.drarara.nfc.ecard.fzinfolk.util.network;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Sends a POST over the platform's HttpURLConnection, with 30-second timeouts, and hands back its
 * status, headers and body as an HttpResponse. The caller reads and closes the body.
 */
public class HttpClientHelper {

    public static HttpResponse execute(Context context, HttpPost post) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) post.getURI().toURL().openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            post.getEntity().writeTo(out);
        } finally {
            out.close();
        }
        int code = connection.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage()));
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    response.addHeader(header.getKey(), value);
                }
            }
        }
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in != null) {
            response.setEntity(new InputStreamEntity(in));
        }
        return response;
    }
}
