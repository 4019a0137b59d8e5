package com.eldavik.gmp.hnjxy.net;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.app.SystemApplication;
import com.eldavik.gmp.hnjxy.commonlib.utils.NetworkUtils;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;
import com.zbar.lib.zxing.client.android.ScreenUtils;

import unnamed.CardSession;
import unnamed.IntentLauncher;
import unnamed.NfcUtils;

/**
 * Shared envelope for service requests: the device and user fields below, plus data from
 * getDataValue, go into the payload built by toJsonString.
 */
public abstract class BaseLoginServiceRequest implements RequestData {
    private int screenwidth;
    private int screenheight;
    private boolean nfcEnable;
    private String service;
    private String appcode = "01";
    private String versionname;
    private String versioncode;
    private String deviceId;
    private String customerid; //客户号
    private String telphonemodel;
    private long userId;
    private String qudao;
    private String telphoneinfo;
    private String systemType;
    private String yunyingshang;
    private String shebeixinghao;
    private String name;
    private JSON data;
    private LoginUserResult mLoginUserResult;


    /**
     * The logged-in user is read before init so init can copy its fields. With no user, customerid
     * and name stay null and userId stays 0.
     */
    public BaseLoginServiceRequest() {
        mLoginUserResult = CardSession.getLoginUser();
        init();
    }

    /**
     * Runs from the constructor, so an override and getServiceData run before subclass field
     * initializers.
     */
    protected void init() {
        telphonemodel = Build.MODEL;
        telphoneinfo = Build.VERSION.RELEASE;
        systemType = "android";
        service = getServiceData();
        yunyingshang = IntentLauncher.getOperatorName(SystemApplication.getInstance());
        shebeixinghao = Build.PRODUCT;
        nfcEnable = NfcUtils.isNfcEnabled();
        screenwidth = ScreenUtils.getScreenWidth(SystemApplication.getAppContext());
        screenheight = ScreenUtils.getScreenHeight(SystemApplication.getAppContext());
        // Replaces the "01" default with the APP_CODE meta-data value.
        appcode = IntentLauncher.getMetaData(SystemApplication.getAppContext(), "APP_CODE");
        deviceId = IntentLauncher.getDeviceId(SystemApplication.getAppContext());
        // qudao comes from the UMENG_CHANNEL meta-data.
        qudao = IntentLauncher.getMetaData(SystemApplication.getAppContext(), "UMENG_CHANNEL");
        versionname = IntentLauncher.getVersionName(SystemApplication.getAppContext());
        versioncode = String.valueOf(IntentLauncher.getVersionCode(SystemApplication.getAppContext()));
        if (mLoginUserResult != null) {
            customerid = mLoginUserResult.getCustomerId() + "";
            name = mLoginUserResult.getNickName();
            userId = mLoginUserResult.getUserId();
        }
    }

    protected abstract JSON getDataValue();

    protected abstract String getServiceData();

    @Override
    public String getrequestMethod() {
        return "/service_iface/serviceNew";
    }

    public String deviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("deviceId", this.deviceId);
        // Enum name without its NETWORK_ prefix, lowercased, e.g. NETWORK_WIFI becomes wifi.
        deviceInfo.put("network", NetworkUtils.getNetworkType().name().replace("NETWORK_", "").toLowerCase());
        deviceInfo.put("ip", NetworkUtils.getIPAddress(true));
        deviceInfo.put("qudao", this.qudao);
        deviceInfo.put("shebeixinghao", this.shebeixinghao);
        deviceInfo.put("systemtype", this.systemType);
        deviceInfo.put("telephoneinfo", this.telphoneinfo);
        deviceInfo.put("telephonemodel", this.telphonemodel);
        deviceInfo.put("token", "");
        deviceInfo.put("unionid", "");
        deviceInfo.put("version", this.versionname);
        deviceInfo.put("yunyingshang", this.yunyingshang);
        return deviceInfo.toJSONString();
    }

    @Override
    public String toJsonString() {
        // data is refreshed on every call. NetRequestBusinessImpl calls this twice per async
        // request (once to log, once to send), so getDataValue runs twice.
        data = getDataValue();
        JSONObject payload = new JSONObject();
        // fastjson serializes this object through its getters, so any new getter adds a field to
        // the request body.
        payload.put("data", JSON.toJSON(this));
        payload.put("sessionId", CardSession.getSessionId());
        return JSON.toJSONString(payload);
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(int screenheight) {
        this.screenheight = screenheight;
    }

    public boolean isNfcEnable() {
        return nfcEnable;
    }

    public void setNfcEnable(boolean nfcEnable) {
        this.nfcEnable = nfcEnable;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }


    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTelphonemodel() {
        return telphonemodel;
    }

    public void setTelphonemodel(String telphonemodel) {
        this.telphonemodel = telphonemodel;
    }

    public String getTelphoneinfo() {
        return telphoneinfo;
    }

    public void setTelphoneinfo(String telphoneinfo) {
        this.telphoneinfo = telphoneinfo;
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public JSON getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
