package cmbapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the CMB app-pay SDK (not served by any registry here). There is no CMB app on this
 * machine, so every request takes the H5 way: the request data is posted to the request's H5 URL
 * and that page's answer {respCode, respMsg} goes to the handler given to handleIntent. Only the
 * page's respCode 0 means paid: an answer without one, or no answer, is not paid (-1).
 */
public class CMBApiFactory {

    public static CMBApi createCMBAPI(Context context, String appId) {
        return new CMBApi() {
            private CMBEventHandler handler;

            @Override
            public void handleIntent(Intent intent, CMBEventHandler handler) {
                this.handler = handler;
            }

            @Override
            public void sendReq(final CMBRequest request) {
                if (TextUtils.isEmpty(request.mRequestData) || TextUtils.isEmpty(request.mH5Url)) {
                    throw new IllegalArgumentException("request data and H5 url are required");
                }
                new Thread() {
                    @Override
                    public void run() {
                        final CMBResponse response = new CMBResponse();
                        try {
                            HttpURLConnection conn = (HttpURLConnection) new URL(request.mH5Url).openConnection();
                            conn.setDoOutput(true);
                            OutputStream out = conn.getOutputStream();
                            out.write(request.mRequestData.getBytes("UTF-8"));
                            out.close();
                            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                            byte[] b = new byte[1024];
                            int len;
                            while ((len = in.read(b)) != -1) {
                                buf.write(b, 0, len);
                            }
                            JSONObject answer = JSON.parseObject(buf.toString("UTF-8"));
                            Integer code = answer.getInteger("respCode");
                            response.mRespCode = code == null ? -1 : code; // no code: not paid
                            response.mRespMsg = answer.getString("respMsg");
                        } catch (Exception e) {
                            response.mRespCode = -1;
                            response.mRespMsg = String.valueOf(e.getMessage());
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResp(response);
                            }
                        });
                    }
                }.start();
            }
        };
    }
}
