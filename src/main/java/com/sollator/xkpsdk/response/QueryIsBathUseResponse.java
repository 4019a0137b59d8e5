package com.sollator.xkpsdk.response;

/**
 * 洗浴使用码状态
 */
public class QueryIsBathUseResponse extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    /** "0" 关闭，"1" 开启 */
    public static class Data {
        private String isbathpasswd;

        public String getIsbathpasswd() {
            return isbathpasswd;
        }
    }
}
