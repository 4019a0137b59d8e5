/*
 * Base AsyncTask for card tasks whose background work yields a ResData. It keeps per-task state
 * that subclasses fill in while reading a card: a cancel flag, a card UID, an ecard code and an
 * error text. The JSON helpers wrap fastjson parsing and return null instead of throwing when the
 * text does not parse, so callers must test the result for null.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import android.os.AsyncTask;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BaseAsyncTask extends AsyncTask<Integer, Integer, ResData> {

    /**读取卡数据超时时间**/
    protected static final int TAG_TIMEOUT = 10000;

    protected static final int C_WZERO_ACCCODE = 0xFD;

    protected static final int C_WZERO_IMPORTID = -1;
    private boolean taskCancelled = false;
    private String errorApduException;
    private String cardUid;

    private String ecardCode;

    public boolean isTaskCancelled() {
        return taskCancelled;
    }

    public void setTaskCancelled(boolean taskCancelled) {
        this.taskCancelled = taskCancelled;
    }

    public void setErrorApduException(String errorApduException) {
        this.errorApduException = errorApduException;
    }

    /**
     * When no message was set, or an empty one was, the default card-read failure text with code
     * 2109 is stored in the field and returned, so later calls return that same text.
     */
    public String getErrorApduException() {
        if (StringUtil.isEmpty(errorApduException)) {
            errorApduException = "读卡失败，请重新放卡（2109）";
        }
        return errorApduException;
    }

    protected String getCardUid() {
        return cardUid;
    }

    protected void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    @Override
    protected ResData doInBackground(Integer... integers) {
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public String getEcardCode() {
        return ecardCode;
    }

    public void setEcardCode(String ecardCode) {
        this.ecardCode = ecardCode;
    }
    protected <T> T json4Obj(String json, Class<T> clazz) {
        T obj = null;
        try {
            obj = JSONObject.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    protected <T> List<T> json4Objs(String json, Class<T> clazz) {
        List<T> obj = null;
        try {
            obj = JSONArray.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
