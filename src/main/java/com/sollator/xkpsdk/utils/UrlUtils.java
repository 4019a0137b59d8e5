package com.sollator.xkpsdk.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析二维码中的链接：地址与查询参数
 */
public class UrlUtils {

    public static class UrlEntity implements Serializable {
        /** 问号前的地址 */
        public String baseUrl;
        /** 查询参数 */
        public Map<String, String> params = new HashMap<>();
    }

    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        String[] parts = url.trim().split("\\?", 2);
        entity.baseUrl = parts[0];
        if (parts.length > 1) {
            for (String pair : parts[1].split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue[0].length() > 0) {
                    entity.params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
        }
        return entity;
    }
}
