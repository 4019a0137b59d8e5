/*
 * Carries a bath code lookup reply: BaseEntity fields plus a nested Data with bathCode,
 * isbathpasswd and status strings, each printable through toString.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

public class FindBathCodeResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "FindBathCodeResponse{" +
                "data=" + data +
                '}';
    }
    /**
     * Data is a non-static inner class, so each instance needs an enclosing FindBathCodeResponse.
     */
    public class Data {
        private String bathCode;
        private String isbathpasswd;
        private String status;
        public String getBathCode() {
            return bathCode;
        }

        public void setBathCode(String bathCode) {
            this.bathCode = bathCode;
        }

        public String getIsbathpasswd() {
            return isbathpasswd;
        }

        public void setIsbathpasswd(String isbathpasswd) {
            this.isbathpasswd = isbathpasswd;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        @NonNull
        @Override
        public String toString() {
            // Each value is wrapped in single quotes. A null field therefore prints as 'null', the
            // same as the text null, while an empty string prints as ''.
            return "Data{" +
                    "bathCode='" + bathCode + '\'' +
                    ", isbathpasswd='" + isbathpasswd + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
