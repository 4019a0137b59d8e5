/*
 * Base for parsers whose query() result comes from an overridden execute(); here execute returns
 * null. parseCardResult turns a raw card reply into a ResData by checking its status with
 * ApduUtil2. The number and JSON helpers fall back to 0 or null on bad input rather than throwing.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;

import com.alibaba.fastjson.JSONObject;

public class BaseParser {
    /**
     * query() and execute() are one call: a query task overrides execute().
     */
    public ResData query() {
        return execute();
    }

    public ResData execute() {
        return null;
    }

    protected <T> T parseJson(String dataSrc, Class<T> clazz) {
        T param = null;
        try {
            param = JSONObject.parseObject(dataSrc, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    protected ResData parseCardResult(byte[] REC) {
        ResData resData;
        // On a failing status, the status hex goes in BODY with code 2109 and the mapped message,
        // or the default read-failure text when no message maps. A good status gives a ResData
        // built from the response data alone.
        if (!ApduUtil2.isSuccess(REC)) {//返回码有问题
            String BODY = ApduUtil2.getStatusHex(REC);
            String errorApduException = ApduUtil2.getErrorMessage(BODY);
            if (StringUtil.isEmpty(errorApduException)) {
                errorApduException = "读卡失败，请重新放卡（2109）";
                resData = new ResData(2109, errorApduException);
                resData.setBODY(BODY);
            } else {
                resData = new ResData(2109, errorApduException);
                resData.setBODY(BODY);
            }
        } else {
            //返回码正确
            resData = new ResData(ApduUtil2.getResponseData(REC));
        }
        return resData;
    }

    protected int parseInt(String intStr) {
        int res = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, so null and malformed text
            // both give 0, which cannot be told apart from a real zero.
            res = Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }

    protected double parseDouble(String doubleStr) {
        double res = 0;
        try {
            // Double.parseDouble throws NullPointerException for null, which is not caught here;
            // malformed text gives 0.
            res = Double.parseDouble(doubleStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }
}
