package com.sollator.xkpsdk.utils;

import com.sollator.xkpsdk.databean.IDCardData;

/**
 * 当前登录用户的卡信息、密码和用户类型，退出登录时清除
 */
public class CardDataManager {

    private static final CardDataManager instance = new CardDataManager();

    private IDCardData idCardData;
    private String password;
    private String userType;

    public static CardDataManager getInstance() {
        return instance;
    }

    public IDCardData getIdCardData() {
        return idCardData;
    }

    public void setCardData(IDCardData idCardData) {
        this.idCardData = idCardData;
    }

    public void savePassword(String password) {
        this.password = password;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void clear() {
        idCardData = null;
        password = null;
        userType = null;
    }
}
