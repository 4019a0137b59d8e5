package cn.drarara.nfc.ecard.fzinfolk.util.task.datalook;

import android.content.Context;

import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res.ResQueryUnclaimedDetail4DL;
import cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res.UnclaimedRecord;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseParser;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.WanXiaoLKInfoBean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts all the DataLook payments on the card in one load: INITIALIZE FOR LOAD of their sum, the
 * DataLook system signs it (DataLookClaim → hostdatetime, mac2), CREDIT FOR LOAD, then the TAC is
 * reported (DataLookNotify).
 */
public class DataLookTask extends BaseParser {
    private TsmApiClient network;
    private IBaseCallBack callBack;
    private IApduCallback apduCallback;
    private String uid;
    private ResQueryUnclaimedDetail4DL unclaim;
    private List<ResReplacementBean> results = new ArrayList<>();
    private WanXiaoLKInfoBean info = new WanXiaoLKInfoBean();

    public DataLookTask(Context context, String uid, ResQueryUnclaimedDetail4DL unclaim, String customerCode, String unitCode, String msisdn, IBaseCallBack callBack, IApduCallback apduCallback) {
        this.uid = uid;
        this.unclaim = unclaim;
        this.callBack = callBack;
        this.apduCallback = apduCallback;
        network = new TsmApiClient(context, customerCode, unitCode, msisdn);
    }

    public List<ResReplacementBean> getResults() {
        return results;
    }

    public WanXiaoLKInfoBean getInfo() {
        return info;
    }

    public ResData claim() {
        callBack.updateProgress("正在领款，不要移动卡片哦", true);
        List<ResReplacementBean> beans = new ArrayList<>();
        List<Integer> txids = new ArrayList<>();
        int amount = 0;
        for (UnclaimedRecord record : unclaim.getTradelist()) {
            beans.add(new ResReplacementBean(record.getTxid(), Integer.parseInt(record.getTxamt()), record.getTxname()));
            txids.add(record.getTxid());
            amount += Integer.parseInt(record.getTxamt());
        }
        info.setUid(uid);
        info.setOutId(unclaim.getIdserial());
        info.setCardType("2");
        JSONObject param = new JSONObject();
        param.put("cardphyid", uid);
        param.put("txids", txids);
        try {
            apduCallback.openSEConnection();
            apduCallback.transceiveAPDU("00A40000023F00");
            if (!ApduUtil2.isSuccess(apduCallback.transceiveAPDU("00A4000002DF03"))
                    || !ApduUtil2.isSuccess(apduCallback.transceiveAPDU("0020000003000000"))) {
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            byte[] command = HexUtil.toBytes("805000020B0100000000000000000000");
            ByteUtil2.copy(ByteUtil2.fromInt(amount), 0, command, 6, 4);
            byte[] response = apduCallback.transceiveAPDU(command);
            if (!ApduUtil2.isSuccess(response)) {
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            byte[] data = ApduUtil2.getData(response);
            param.put("amount", amount);
            param.put("cardbefbal", ByteUtil2.toInt(new byte[]{data[0], data[1], data[2], data[3]}));
            param.put("dpscnt", ByteUtil2.toInt(data, 4));
            param.put("random", HexUtil.toHex(new byte[]{data[8], data[9], data[10], data[11]}));
            param.put("mac1", HexUtil.toHex(new byte[]{data[12], data[13], data[14], data[15]}));
            ResData result = network.sendDataTransfer("DataLookClaim", param.toJSONString());
            if (result.getRESULT() != 100) {
                return result;
            }
            JSONObject body = JSONObject.parseObject(result.getBODY());
            command = HexUtil.toBytes("805200000B0000000000000000000000");
            ByteUtil2.copy(ByteUtil2.stringToBytes(body.getString("hostdatetime")), 0, command, 5, 7);
            ByteUtil2.copy(HexUtil.toBytes(body.getString("mac2")), 0, command, 12, 4);
            response = apduCallback.transceiveAPDU(command);
            boolean ok = ApduUtil2.isSuccess(response);
            param.put("tac", ok ? ApduUtil2.getResponseData(response) : "");
            param.put("isok", ok ? 1 : 0);
            network.sendDataTransfer("DataLookNotify", param.toJSONString());
            for (ResReplacementBean bean : beans) {
                if (ok) {
                    info.addChild(bean);
                    results.add(bean);
                } else {
                    info.addChild4Fail(bean);
                }
            }
            return ok ? new ResData(100, "领款成功！") : new ResData(2109, "读卡失败，请重新放卡（2109）");
        } catch (Exception e) {
            e.printStackTrace();
            network.logError("FZinfoLK4DataLook", e);
            return new ResData(2107, "读卡失败，请重新放卡（2109）");
        } finally {
            apduCallback.closeSEConnection();
        }
    }
}
