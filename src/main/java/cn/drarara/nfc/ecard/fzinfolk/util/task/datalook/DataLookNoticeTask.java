package cn.drarara.nfc.ecard.fzinfolk.util.task.datalook;

import android.content.Context;

import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res.ResQueryUnclaimedDetail4DL;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseParser;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;

import com.alibaba.fastjson.JSONObject;

/**
 * Asks the DataLook card system, through the TSM (DataLookQuery), for the payments not yet on the
 * card with this physical id. The card itself is not read. 100 carries the answer as trans param.
 */
public class DataLookNoticeTask extends BaseParser {
    private TsmApiClient network;
    private IBaseCallBack callBack;
    private String uid;

    public DataLookNoticeTask(Context context, String uid, String customerCode, String unitCode, String msisdn, IBaseCallBack callBack, IApduCallback apduCallback) {
        this.uid = uid;
        this.callBack = callBack;
        network = new TsmApiClient(context, customerCode, unitCode, msisdn);
    }

    @Override
    public ResData execute() {
        callBack.updateProgress("正在读取卡信息，不要移开哦", true);
        JSONObject param = new JSONObject();
        param.put("cardphyid", uid);
        ResData result = network.sendDataTransfer("DataLookQuery", param.toJSONString());
        if (result.getRESULT() != 100) {
            return result;
        }
        ResQueryUnclaimedDetail4DL detail = parseJson(result.getBODY(), ResQueryUnclaimedDetail4DL.class);
        if (detail == null) {
            return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
        }
        result.setTransParam(detail);
        return result;
    }
}
