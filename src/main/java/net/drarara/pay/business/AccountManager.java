package net.drarara.pay.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.model.AccountInfo;
import net.drarara.pay.model.ChangeUserReqData;
import net.drarara.pay.model.ChangeUserResData;
import net.drarara.pay.utils.HttpUtil;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;

/**
 * 支付账户：用宿主token向支付服务换取支付token
 */
public class AccountManager {

    private static final String KEY_ACCOUNT = "xq_drarara_pay_account";
    private static final String KEY_TOKEN = "xq_drarara_pay_token";
    private static final String KEY_INVALID_TIME = "xq_drarara_pay_invalid_time";

    private Context context;

    public AccountManager(Context context) {
        this.context = context;
    }

    /**
     * 保存宿主账户并换取token
     *
     * @param accountJson AccountInfo 的JSON
     */
    public static boolean init(Context context, String accountJson) {
        PayPrefs.put(context, KEY_ACCOUNT, accountJson);
        PayPrefs.put(context, KEY_TOKEN, null);
        return new AccountManager(context).verifyToken("0");
    }

    /**
     * 清除账户和token
     */
    public static void clear(Context context) {
        PayPrefs.put(context, KEY_ACCOUNT, null);
        PayPrefs.put(context, KEY_TOKEN, null);
        PayPrefs.put(context, KEY_INVALID_TIME, null);
    }

    public static String getToken(Context context) {
        return PayPrefs.get(context, KEY_TOKEN);
    }

    /**
     * token 在有效时间内则可用，否则用保存的宿主账户重新换取（网络请求，在后台线程调用）
     *
     * @param ver 接口版本号
     */
    public boolean verifyToken(String ver) {
        String invalidTime = PayPrefs.get(context, KEY_INVALID_TIME);
        if (!TextUtils.isEmpty(getToken(context)) && !TextUtils.isEmpty(invalidTime)
                && System.currentTimeMillis() < Long.parseLong(invalidTime)) {
            return true;
        }
        String account = PayPrefs.get(context, KEY_ACCOUNT);
        if (TextUtils.isEmpty(account)) {
            LogUtil.d("AccountManager", "未设置账户");
            return false;
        }
        AccountInfo accountInfo = JSON.parseObject(account, AccountInfo.class);
        ChangeUserReqData reqData = new ChangeUserReqData();
        reqData.ver = ver;
        reqData.app_id = context.getPackageName();
        reqData.source = accountInfo.getSource();
        reqData.host_token = accountInfo.getHost_token();
        try {
            PayPrefs.put(context, KEY_TOKEN, null);
            ChangeUserResData resData = new ChangeUserResData();
            resData.parseJson(HttpUtil.post(context, "/user/change", reqData.toJSONObject()));
            if (!"0".equals(resData.code)) {
                LogUtil.d("AccountManager", "换取token失败：" + resData.msg);
                return false;
            }
            PayPrefs.put(context, KEY_TOKEN, resData.token);
            PayPrefs.put(context, KEY_INVALID_TIME, resData.invalid_time);
            DrararaPay.setPaymentDomain(resData.pay_domain);
            return true;
        } catch (Exception e) {
            LogUtil.d("AccountManager", "换取token异常：" + e.getMessage());
            return false;
        }
    }
}
