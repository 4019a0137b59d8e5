/*
 * Parses JSON text into an instance of the given class with fastjson, returning null for empty
 * input or for text that fails to parse.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

public class JsonParser {

    public <T> T parseJson(String dataSrc, Class<T> clazz) {
        T param;
        if (StringUtil.isEmpty(dataSrc)) {
            return null;
        }
        try {
            param = JSONObject.parseObject(dataSrc, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            param = null;
        }
        return param;
    }
}
