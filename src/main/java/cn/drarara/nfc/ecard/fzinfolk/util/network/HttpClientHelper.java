package cn.drarara.nfc.ecard.fzinfolk.util.network;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * Sends a request with Apache's DefaultHttpClient, with 30-second timeouts. The caller reads and
 * closes the body.
 */
public class HttpClientHelper {

    public static HttpResponse execute(Context context, HttpPost post) throws IOException {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return new DefaultHttpClient(params).execute(post);
    }
}
