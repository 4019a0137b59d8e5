/*
 * Builds JSON request bodies from the stored customer code, unit code, msisdn and optional ecode
 * and card id, adds app version, ICCID and IMEI read per call, and posts them over HTTP. Each
 * public call follows the same path: a private build method makes the body, sendRequest or
 * postToAdmin hands it to doHttpPost, and the reply string is parsed with fastjson into a result
 * bean. Failures never escape as exceptions from the request methods; they become beans with an
 * error code and a user message. Calls are synchronous and do network work, so they block the
 * calling thread.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network;

import android.content.Context;
import android.util.Log;

import cn.drarara.nfc.ecard.fzinfolk.util.DebugLog;
import cn.drarara.nfc.ecard.fzinfolk.util.DeviceInfoHelper;
import cn.drarara.nfc.ecard.fzinfolk.util.DeviceInfoHelper.DeviceInfo2;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.base.response.CommonDataResp;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.DrawMoneyVo;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.LK4SupWisdomDataTransferReq;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.LKDataTransferReq;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.LogUploadReq;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqDrawMoneyLog;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqGetM1SecretBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqGetNfcInductionBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqRechargeM1Bean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResGetNfcInductionBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResRechargeM1Bean;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Client that builds JSON request bodies carrying customer and unit codes, msisdn and device data,
 * and posts them to the TSM endpoints. Network and parse failures come back as result objects with
 * codes rather than exceptions: 10001 means no network, 10003 an empty or unusable reply, and
 * 10004 an exception. The system properties tsm.ecard.example and vmcard.ecard.example, when set,
 * replace the two servers' https://host parts.
 */
public class TsmApiClient {

    private Context context;
    private String customCode;
    private String unitCode;
    private String msisdn;
    /**
     * Stays null until setEcode is called; the data-transfer, SupWisdom, M1 secret and
     * sector-parse bodies send whatever value it holds at build time.
     */
    private String ecode;
    /**
     * Only the five-argument constructor sets this, and only buildDataTransferJson sends it, so
     * with the four-argument constructor that body carries a null card id.
     */
    private String cardId;

    /**
     * Gates every DebugLog start/end marker; it does not change what is sent or returned.
     */
    private boolean debugEnabled = false;

    public TsmApiClient(Context context, String customCode, String unitCode, String msisdn) {
        this.context = context;
        this.customCode = customCode;
        this.unitCode = unitCode;
        this.msisdn = msisdn;
    }

    public TsmApiClient(Context context, String customCode, String unitCode, String msisdn, String cardId) {
        this.context = context;
        this.customCode = customCode;
        this.unitCode = unitCode;
        this.msisdn = msisdn;
        this.cardId = cardId;
    }


    /**
     * Takes effect on the next request, since each method reads the flag as it runs.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Must be called before the request methods if the server needs the ecode, because the bodies
     * copy the field when they are built, not when the client is made.
     */
    public void setEcode(String ecode) {
        this.ecode = ecode;
    }


    /*************************************************************************
     *
     * 下面是构建请求body的方法
     *
     *************************************************************************/

    private String buildDataTransferJson(String code, String param) {
        // Builds the general-purpose body used by sendDataTransfer and queryServiceStatus; it is
        // the only builder that carries the card id as well as customer and unit codes.
        LKDataTransferReq body = new LKDataTransferReq(code, customCode, unitCode, param);
        body.setMsisdn(msisdn);
        body.setEcode(ecode);
        body.setCardId(cardId);
        // Device info is fetched fresh for each body; each getter sits in its own try so a failure
        // on one, say IMEI, still lets app version and ICCID be set, and the missing field is left
        // at its default.
        DeviceInfo2 info = DeviceInfoHelper.getDeviceInfo(context);
        try {
            body.setAppVersion(info.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setIccid(info.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setImei(info.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Carries only the customer code, not the unit code or card id, unlike buildDataTransferJson.
     */
    private String buildSupWisdomJson(String param) {
        LK4SupWisdomDataTransferReq body = new LK4SupWisdomDataTransferReq(customCode, param);
        body.setMsisdn(msisdn);
        body.setEcode(ecode);
        DeviceInfo2 info = DeviceInfoHelper.getDeviceInfo(context);
        try {
            body.setAppVersion(info.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setIccid(info.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setImei(info.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * The card number is the value passed to getM1Secret as cardTrack; both codes, msisdn and
     * ecode go with it.
     */
    private String buildM1SecretJson(String cardNo) {
        ReqGetM1SecretBean body = new ReqGetM1SecretBean();
        body.setCardno(cardNo);
        body.setCustomerCode(customCode);
        body.setUnitCode(unitCode);
        body.setMsisdn(msisdn);
        body.setEcode(ecode);
        DeviceInfo2 info = DeviceInfoHelper.getDeviceInfo(context);
        try {
            body.setAppVersion(info.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setIccid(info.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setImei(info.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Sends the raw sector string with msisdn and ecode but no customer or unit code.
     */
    private String buildParseM1SectorJson(String data) {
        ReqParseM1SectorDataBean body = new ReqParseM1SectorDataBean();
        body.setData(data);
        body.setMsisdn(msisdn);
        body.setEcode(ecode);
        DeviceInfo2 info = DeviceInfoHelper.getDeviceInfo(context);
        try {
            body.setAppVersion(info.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setIccid(info.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setImei(info.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }


    /**
     * M1卡钱包充值的到账查询
     */
    private String buildRechargeM1Json(String track, String cardno, int wallet,
                                       int money, String ctime, String resetTime, long version, String v) {
        ReqRechargeM1Bean body = new ReqRechargeM1Bean();
        body.setSectorData(track);
        body.setCardno(cardno);
        body.setWallet(wallet);
        // The sign is dropped, so a money of -500 is sent as 500; direction has to come from other
        // fields.
        body.setMoney(Math.abs(money));
        body.setV(v);
        // An empty or null ctime is replaced by fourteen zeros so the time field is never blank.
        body.setTime(StringUtil.isNotEmpty(ctime) ? ctime : "00000000000000");
        // The reset time is capped at eight characters: "ABCDEFGHIJ" becomes "ABCDEFGH", an
        // eight-character value passes unchanged, a shorter one is sent as is, and empty becomes
        // eight zeros.
        if (StringUtil.isNotEmpty(resetTime)) {
            if (resetTime.length() == 8) {
                body.setResetTime(resetTime);
            } else if (resetTime.length() > 8) {
                body.setResetTime(resetTime.substring(0, 8));
            } else {
                body.setResetTime(resetTime);
            }
        } else {
            body.setResetTime("00000000");
        }
        body.setVersion(version);
        // Unlike the other builders, this body gets no ecode, customer code or unit code.
        body.setMsisdn(msisdn);
        DeviceInfo2 info = DeviceInfoHelper.getDeviceInfo(context);
        try {
            body.setAppVersion(info.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setIccid(info.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setImei(info.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /*************************************************************************
     *
     * 下面对外提供的接口
     *
     *************************************************************************/

    /**
     * 调用tsm的通用交易接口
     *
     * @param code   交易码
     * @param param  请求数据
     */
    public ResData sendDataTransfer(String code, String param) {
        // A non-zero transport code is handled first; only a zero code reaches the data checks and
        // the parse into ResData.
        try {
            if (debugEnabled) {
                DebugLog.log(context, code + "-[start]");
            }
            CommonDataResp dataResp = postToTsm(buildDataTransferJson(code, param));
            // On failure, a server body that parses to a ResData whose RESULT is not 100 and whose
            // MSG is set is returned as is, so the server's own message wins; otherwise the
            // transport code and message are wrapped.
            if (dataResp.getResultCode() != 0) {
                if (StringUtil.isNotEmpty(dataResp.getData())) {
                    ResData data = JSONObject.parseObject(dataResp.getData(), ResData.class);
                    if (data != null && data.getRESULT() != 100 && StringUtil.isNotEmpty(data.MSG)) {
                        return data;
                    } else {
                        return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
                    }
                }
                return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
            }
            // The end marker is logged only when the transport code was zero, so a missing end
            // marker in the debug log points to a failed request.
            if (debugEnabled) {
                DebugLog.log(context, code + "-[end]");
            }
            String data = dataResp.getData();
            try {
                // An empty data string counts as no reply and gives 10003 rather than an empty
                // ResData.
                if (StringUtil.isEmpty(data)) {
                    return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
                }
                // Replies in the result_/message_ shape are checked first: a false or missing
                // result_ (fastjson's getBooleanValue yields false when absent) returns 10003 with
                // message_ or the default text, and a true one falls through to the ResData parse.
                if (data.contains("result_") && data.contains("message_")) {
                    JSONObject dataJson = null;
                    try {
                        dataJson = JSONObject.parseObject(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataJson != null) {
                        boolean result = dataJson.getBooleanValue("result_");
                        if (!result) {
                            String message = dataJson.getString("message_");
                            return new ResData(10003,
                                    StringUtil.isEmpty(message) ? "抱歉，请求无应答，请稍后重试！" : message);
                        }
                    } else {
                        return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
                    }
                } else if (data.contains("_result") && data.contains("_code")) {
                    // For the _result/_code shape both must signal failure: _result false with
                    // _code 3 returns 10003, but _result false with _code 0 still goes on to the
                    // ResData parse.
                    JSONObject dataJson = null;
                    try {
                        dataJson = JSONObject.parseObject(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataJson != null) {
                        boolean result = dataJson.getBooleanValue("_result");
                        int code1 = dataJson.getIntValue("_code");
                        if (!result && code1 != 0) {
                            String message = dataJson.getString("_message");
                            return new ResData(10003,
                                    StringUtil.isEmpty(message) ? "抱歉，请求无应答，请稍后重试！" : message);
                        }
                    } else {
                        return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
                    }
                }
                // A data string in neither shape, or one that passed its check, is parsed straight
                // into ResData; a null parse maps to 10003.
                ResData rData = JSONObject.parseObject(data, ResData.class);
                if (rData == null) {
                    return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
                }
                return rData;
            } catch (Exception e) {
                // Errors while reading the data give 10003, kept apart from the 10004 of the outer
                // catch, which covers building, posting and the failure branch.
                e.printStackTrace();
                return new ResData(10003, "网络数据异常，请稍后重试！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ResData(10004, "抱歉，服务开小差了~");
        }
    }


    /**
     * 发送数据到TSM平台
     */
    public CommonDataResp sendSupWisdomData(String param) {
        try {
            // Only the empty-data case is turned into an error here; any non-zero code from
            // sendRequest is passed back to the caller unchanged.
            CommonDataResp dataResp = postToTsm(buildSupWisdomJson(param));
            if (dataResp.getResultCode() == 0) {
                String data = dataResp.getData();
                if (StringUtil.isEmpty(data)) {
                    return new CommonDataResp(10003, "抱歉，请求无应答，请稍后重试！");
                }
            }
            return dataResp;
        } catch (Exception e) {
            e.printStackTrace();
            return new CommonDataResp(10004, "抱歉，服务开小差了~");
        }
    }


    /**
     * 调用TSM平台查询密钥信息
     */
    public CommonDataResp getM1Secret(String cardTrack) {
        try {
            if (debugEnabled) {
                DebugLog.log(context, "getM1Secret-[start]");
            }
            // Goes to the vmcard host instead of postToTsm's host; the system property overrides
            // it the same way.
            CommonDataResp dataResp = sendRequest(buildM1SecretJson(cardTrack), System.getProperty("vmcard.ecard.example", "https://vmcard.ecard.example") + "/tsm_iface/app_service.action");
            if (dataResp.getResultCode() == 0) {
                String data = dataResp.getData();
                if (StringUtil.isEmpty(data)) {
                    return new CommonDataResp(10003, "抱歉，请求无应答，请稍后重试！");
                } else {
                    if (debugEnabled) {
                        DebugLog.log(context, "getM1Secret-[end]");
                    }
                }
            }
            return dataResp;
        } catch (Exception e) {
            e.printStackTrace();
            return new CommonDataResp(10004, "抱歉，服务开小差了~");
        }
    }

    /**
     * 调用TSM平台解析扇区数据
     */
    public CommonDataResp parseM1SectorData(String data) {
        try {
            if (debugEnabled) {
                DebugLog.log(context, "parseM1SectorData-[start]");
            }
            // Same endpoint as getM1Secret; the body built from the sector string selects which
            // service runs.
            CommonDataResp dataResp = sendRequest(buildParseM1SectorJson(data), System.getProperty("vmcard.ecard.example", "https://vmcard.ecard.example") + "/tsm_iface/app_service.action");
            if (dataResp.getResultCode() == 0) {
                String data1 = dataResp.getData();
                if (StringUtil.isEmpty(data1)) {
                    return new CommonDataResp(10003, "抱歉，请求无应答，请稍后重试！");
                } else {
                    if (debugEnabled) {
                        DebugLog.log(context, "parseM1SectorData-[end]");
                    }
                }
            }
            return dataResp;
        } catch (Exception e) {
            e.printStackTrace();
            return new CommonDataResp(10004, "抱歉，服务开小差了~");
        }
    }

    /**
     * M1卡钱包充值的到账查询
     */
    public ResRechargeM1Bean rechargeM1(String track, String cardno, int wallet,
                                        int money, String ctime, String resetTime, long version, String v) {

        // This method checks the network itself because it calls postRequest directly and does not
        // pass through sendRequest.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return new ResRechargeM1Bean(10001, "没有检测到可用网络，请检查网络是否开启！");
        }
        String sendJsonData = buildRechargeM1Json(track, cardno, wallet, money, ctime, resetTime, version, v);
        if (debugEnabled) {
            DebugLog.log(context, "rechargeM1-[start]");
        }
        // An empty reply, whether from a non-200 status, no entity or a caught exception in
        // doHttpPost, leads to 10003 below.
        String receJsonData = postRequest(sendJsonData, System.getProperty("vmcard.ecard.example", "https://vmcard.ecard.example") + "/tsm_iface/app_service.action");

        ResRechargeM1Bean rs = null;
        if (StringUtil.isEmpty(receJsonData)) {
            rs = new ResRechargeM1Bean(10003, "抱歉，服务开小差了~");
        } else {
            try {
                rs = JSONObject.parseObject(receJsonData, ResRechargeM1Bean.class);
                // A zero result code with empty data is turned into 10003, so callers can rely on
                // data being present whenever the code is zero.
                if (rs.getResultCode() == 0) {
                    if (StringUtil.isEmpty(rs.getData())) {
                        rs = new ResRechargeM1Bean(10003, "抱歉，请求无应答，请稍后重试！");
                    } else {
                        if (debugEnabled) {
                            DebugLog.log(context, "rechargeM1-[end]");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                rs = new ResRechargeM1Bean(10004, "抱歉，服务开小差了~");
            }
        }
        return rs;
    }

    /**
     * 获取NFC感应区域
     */
    public ResGetNfcInductionBean getNfcInduction() {
        String reqString = null;
        String repString = null;

        // The request bean carries no client fields, so the same body is sent whatever the
        // customer or card.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return new ResGetNfcInductionBean(10001, "没有检测到可用网络，请检查网络是否开启！");
        }

        ReqGetNfcInductionBean reqGetNdefLocalBean = new ReqGetNfcInductionBean();
        reqString = reqGetNdefLocalBean.toString();
        // Goes to the admin endpoint and gets the raw string back, so parsing and its error codes
        // are done here rather than in sendRequest.
        repString = postToAdmin(reqString);
        if (StringUtil.isEmpty(repString)) {
            return new ResGetNfcInductionBean(10003, "抱歉，服务开小差了~");
        }
        try {
            ResGetNfcInductionBean rs = JSONObject.parseObject(repString, ResGetNfcInductionBean.class);
            if (rs == null) {
                return new ResGetNfcInductionBean(10003, "抱歉，请求无应答，请稍后重试！");
            }
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            return new ResGetNfcInductionBean(10004, "抱歉，服务开小差了~");
        }
    }

    /**
     * NFC上传提现Log日志
     */
    public void uploadDrawMoneyLog(String outId, String cardType, long costTime, List<DrawMoneyVo> vos) {

        String reqString = null;

        try {

            // With no network the log is dropped silently; nothing is queued or retried.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return;
            }

            ReqDrawMoneyLog moneyLog = new ReqDrawMoneyLog();
            moneyLog.setCustomerCode(customCode);
            moneyLog.setMobile(msisdn);

            moneyLog.setOutId(outId);
            moneyLog.setCardType(cardType);
            moneyLog.setTotalCostTime(costTime);
            moneyLog.setData(vos);

            reqString = moneyLog.toString();
            // The reply is ignored, so a failed upload is not reported to the caller.
            postToAdmin(reqString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*************************************************************************
     *
     * 下面是核心的http请求方法
     *
     *************************************************************************/

    private CommonDataResp postToTsm(String reqBody) {
        // Every caller of this helper gets a CommonDataResp and never null from the paths shown,
        // including the no-network and parse-failure cases.
        return sendRequest(reqBody, System.getProperty("tsm.ecard.example", "https://tsm.ecard.example") + "/admin/tsm_iface/app_service.action");
    }

    private CommonDataResp sendRequest(String reqString, String url) {

        // The network check comes before posting so an offline device gets 10001 at once instead
        // of a failed connection.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return new CommonDataResp(10001, "没有检测到可用网络，请检查网络是否开启！");
        }

        String repString = postRequest(reqString, url);
        CommonDataResp rs = null;
        // A null or empty reply string gives 10003; a reply that fastjson cannot map to
        // CommonDataResp gives 10004.
        if (StringUtil.isEmpty(repString)) {
            rs = new CommonDataResp(10003, "抱歉，服务开小差了~");
        } else {
            try {
                rs = JSONObject.parseObject(repString, CommonDataResp.class);
            } catch (Exception e) {
                e.printStackTrace();
                rs = new CommonDataResp(10004, "抱歉，服务开小差了~");
            }
        }
        return rs;
    }

    /**
     * 发送到admin接口
     */
    private String postToAdmin(String reqString) {
        // Same URL as postToTsm, but returns the raw reply string instead of a parsed
        // CommonDataResp.
        String url = System.getProperty("tsm.ecard.example", "https://tsm.ecard.example") + "/admin/tsm_iface/app_service.action";
        return postRequest(reqString, url);
    }

    /**
     * 上传请求
     */
    private String postRequest(String reqString, String url) {
        // Thin pass-through so all posting goes through doHttpPost; it returns null on any
        // failure.
        return doHttpPost(reqString, url);
    }


    /***************************************
     *
     * 底层最终请求网络的地方
     *
     **************************************/

    private String doHttpPost(String result, String strUrl) {
        // Returns null unless the status is 200 and an entity is present; exceptions are logged
        // and the request aborted instead of thrown.
        HttpPost httpPost = new HttpPost(strUrl);
        String repString = null;
        try {
            // The body is encoded as UTF-8 so the Chinese text in log uploads and messages
            // survives the trip.
            httpPost.setEntity(new StringEntity(result, "UTF-8"));
            HttpResponse repsone = HttpClientHelper.execute(context, httpPost);
            // Any status other than 200 aborts the request and leaves the result null, which
            // callers turn into 10003.
            if (repsone.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = repsone.getEntity();
                if (entity != null) {
                    InputStream in = entity.getContent();

                    boolean isZip = false;
                    // Only the first Content-Encoding header is looked at, and only the exact
                    // value "gzip" turns on the decompression check.
                    if (repsone.containsHeader("Content-Encoding")) {
                        String compress = repsone.getHeaders("Content-Encoding")[0].getValue();
                        if (compress.equals("gzip")) {
                            isZip = true;
                        }
                    }
                    if (isZip) {
                        // The buffered stream replaces in so the later reset has an effect: the
                        // two peeked bytes are read again by whichever reader follows.
                        BufferedInputStream stream = new BufferedInputStream(in);
                        in = stream;
                        // Marking two bytes, reading them and resetting lets the code look at the
                        // first two bytes without consuming them.
                        stream.mark(2);
                        byte[] header = new byte[2];
                        int result1 = stream.read(header);
                        stream.reset();
                        // 0x1F8B is 8075 in decimal, the two-byte gzip signature; a body labelled
                        // gzip that lacks it is read as plain text.
                        int headerData = readMagicNumber(header);
                        // 0x1F8B 为 gzip 文件头
                        if (result1 != -1 && headerData == 8075) {
                            Log.d("HttpJSInterface", " use GZIPInputStream  ");
                            GZIPInputStream zipin = new GZIPInputStream(in);
                            repString = NetworkUtil.readStream(zipin);
                        } else {
                            Log.d("HttpJSInterface", " not use GZIPInputStream");
                            repString = NetworkUtil.readStream(in);
                        }
                    } else {
                        repString = NetworkUtil.readStream(in);
                    }

                } else {
                    Log.e("CoreHttpUtil", "____post___entity___null");
                }
            } else {
                // Aborting releases the connection, since the entity of a failed response is never
                // read.
                httpPost.abort();
                Log.e("CoreHttpUtil", "http连接被放弃。" + repsone.getStatusLine().getReasonPhrase());
            }
        } catch (Exception exp) {
            Log.e("CoreHttpUtil", "____post___" + exp.toString() + "_____", exp);
            httpPost.abort();
        }
        return repString;
    }

    /**
     * 上传错误日志
     *
     * @param stack 错误堆栈
     */
    public void uploadLog(String title, String stack) {
        // The title and stack are joined into one message string, so the server gets one text
        // field and not separate parts.
        LogUploadReq body = new LogUploadReq(customCode, unitCode, String.format("FZInfo-->%s ==== %s", title, stack));
        body.setMsisdn(msisdn);
        DeviceInfo2 info = DeviceInfoHelper.getDeviceInfo(context);
        try {
            body.setAppVersion(info.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setIccid(info.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.setImei(info.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // There is no network check here; offline, doHttpPost fails inside its own catch and the
        // upload is lost without an error.
        postToAdmin(body.toString());
    }

    public void logError(String tag, Throwable throwable) {
        // Turns the throwable into full stack text first so the upload carries every frame, not
        // just the message.
        String stack = stackTraceToString(throwable);
        uploadLog(tag, stack);
    }

    public static String stackTraceToString(Throwable t) {
        Writer writer = null;
        PrintWriter print = null;
        try {
            // The stack trace is printed into an in-memory writer, so the text is captured and
            // nothing goes to the console.
            writer = new StringWriter();
            print = new PrintWriter(writer);
            t.printStackTrace(print);
            // The finally block runs before this value leaves the method; closing a StringWriter
            // does not clear text already taken by toString.
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
                if (print != null)
                    print.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Reached only if printing the trace threw, in which case the caller gets the throwable's
        // one-line description instead.
        return t.toString();
    }

    private int readMagicNumber(byte[] header) {
        int result = 0;
        // The first byte becomes the high byte; for the gzip signature 0x1F this gives 0x1F00, and
        // the shift sign-extends only for bytes of 0x80 or above.
        result = header[0] << 8;
        // Masking with 0xFF keeps the second byte unsigned, so 0x8B adds 139 and not -117, giving
        // 7936 + 139 = 8075.
        result |= header[1] & 0xFF;
        return result;
    }


    /*************************************************************************
     *
     * 下面是TSM通用接口
     *
     *************************************************************************/

    public CommonDataResp queryServiceStatus() {
        // Uses the generic data-transfer body with code S01038 and no param, so the codes, msisdn,
        // ecode and card id are sent with no extra data.
        try {
            if (debugEnabled) {
                DebugLog.log(context, "S01038" + "-[start]");
            }
            CommonDataResp dataResp = postToTsm(buildDataTransferJson("S01038", null));
            // The end marker is logged as soon as the code is zero, before the empty-data check,
            // so it can appear even when 10003 is returned.
            if (dataResp.getResultCode() == 0) {
                if (debugEnabled) {
                    DebugLog.log(context, "S01038" + "-[end]");
                }
                String data = dataResp.getData();
                if (StringUtil.isEmpty(data)) {
                    return new CommonDataResp(10003, "抱歉，请求无应答，请稍后重试！");
                }
            }
            return dataResp;
        } catch (Exception e) {
            e.printStackTrace();
            return new CommonDataResp(10004, "抱歉，服务开小差了~");
        }
    }

}
