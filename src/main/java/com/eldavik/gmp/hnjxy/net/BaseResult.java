package com.eldavik.gmp.hnjxy.net;

/**
 * The service's reply envelope: data is the JSON text of the answer, sealed with DataCrypto when
 * encrypt is true.
 */
public class BaseResult {
    private boolean result;
    private int code;
    private String message;
    private String data;
    private boolean encrypt;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public String toString() {
        return "BaseResult{result=" + result + ", code=" + code + ", message='" + message + "', encrypt=" + encrypt + "}";
    }
}
