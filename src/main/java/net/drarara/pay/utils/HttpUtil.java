package net.drarara.pay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.business.AccountManager;

/**
 * 向支付服务（DrararaPay.getPayDomain()）POST JSON，带上已换取的token；在后台线程调用
 */
public class HttpUtil {

    public static String post(Context context, String path, JSONObject body) throws IOException {
        String token = AccountManager.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
        LogUtil.d("HttpUtil", "请求" + path + "：" + body);
        HttpURLConnection conn = (HttpURLConnection) new URL(DrararaPay.getPayDomain() + path).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toJSONString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try {
                byte[] b = new byte[1024];
                int len;
                while ((len = in.read(b)) != -1) {
                    buf.write(b, 0, len);
                }
            } finally {
                in.close();
            }
            String result = buf.toString("UTF-8");
            LogUtil.d("HttpUtil", "返回" + path + "：" + result);
            return result;
        } finally {
            conn.disconnect();
        }
    }
}
