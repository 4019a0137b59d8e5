/*
 * Holds the user record of a login result as a flat bean of private fields, each reached only
 * through its own getter and setter, plus a toString that prints almost all of them. Apart from
 * toString, no method reads or changes more than one field, so fields are independent and nothing
 * checks their values or ties them together. Object-typed fields take any value. Int and boolean
 * fields fall back to 0 and false when never set, so an unset value looks the same as an explicit
 * zero or false. Instances can be serialized under the fixed serialVersionUID declared at the end
 * of the class.
 */
package com.eldavik.gmp.hnjxy.entity;

import java.io.Serializable;

/**
 * Cloneable makes Object.clone work for this type instead of throwing CloneNotSupportedException.
 * Since clone stays protected here, only code in this class or a subclass can call it, and the
 * copy is shallow, so Object-typed values are shared between original and copy. Serializing needs
 * every non-null Object field to hold a Serializable value, or writing fails with
 * NotSerializableException.
 */
public class LoginUserResult implements Serializable, Cloneable {
  /**
   * Read and written only through getAsn and setAsn; it is the single field that toString leaves
   * out, so it never shows in the printed form.
   */
  private String asn;
    private boolean vip;
    /**
     * Stored as an int, so nothing here limits it to the two values in the note; an instance whose
     * setter was never called reads 0.
     */
    private int isLineCard;//  是否开通线上卡 0：不显示 1显示
    private int virtualCard; //虚拟卡
    /**
     * Its accessors are isIsBindEcard and setIsBindEcard, so under JavaBeans naming the property
     * comes out as "isBindEcard", keeping the prefix that the field name carries.
     */
    private boolean isBindEcard; //绑定了ecard返回true ，未绑定返回false
    private String custompic; //头像
    private String qudao;
    /**
     * Object-typed like many fields below: any value is stored and returned as the same reference,
     * so callers must check its runtime type before casting, and it is null until set.
     */
    private Object receivePush;
    private String dpcode;
    /**
     * Kept as a String, as are createStamp and updateStamp, so no time format is checked or parsed
     * anywhere in this class.
     */
    private String tokenTime;
    /**
     * A String, but toString prints it without the single quotes it puts around other Strings;
     * ecardCustomerid is printed the same way.
     */
    private String ecardOutid;
    private boolean iscoverPhoto;
    private String payUrl;
    /**
     * Plain int with no range check; it reads 0 both when never set and when set to zero.
     */
    private int completeness;
    private Object source;
    private int type;
    private Object deviceId;
    private Object faculty;
    private String ecardH5Url;
    private Object score;
    private Object major;
    /**
     * The field name starts with a capital letter, but its accessors are getEcardNumber and
     * setEcardNumber, so the bean property is "ecardNumber" while toString labels it
     * "EcardNumber".
     */
    private Object EcardNumber;
    private String ecardIndex;
    private boolean enable;
    private boolean bindCard;
    private int completeType;
    private boolean customavatar;
    private String telephoneModel;
    /**
     * Spelled eamilStatus everywhere, including isEamilStatus and the toString label, so any
     * lookup by name must use this spelling.
     */
    private boolean eamilStatus;
    private String nickName;
    private Object openid;
    private boolean hasRecharge;
    private String customName;
    private String version;
    /**
     * Separate from customName, which is a String; this one is Object-typed, and setting one never
     * changes the other.
     */
    private Object customerName;
    private boolean bindMobile;
    private String ecardCustomerid;
    private String schoolFlashPicPath;
    private Object persionsignature;
    private Object cerno;
    private Object ticketno;
    private boolean checkNickname;
    private Object grade;
    private Object name;
    private String customPicPath;
    private boolean bindStu;
    private Object region;
    private Object schoolCode;
    private boolean soundNotice;
    private Object bindEmail;
    private Object bindCardStr;
    private String role;
    private Object unionid;
    private String moreEcardH5Url;
    private String scoreTaskUrl;
    private String createStamp;
    private int loginNum;
    private Object usersn;
    /**
     * customId and customerId are two separate int fields with their own accessors; writing one
     * leaves the other as it was, and both default to 0.
     */
    private int customId;
    private String network;
    private String customCode;
    private Object ecardPassword;
    private Object studentId;
    private String updateStamp;
    private boolean changeDefaultPwd;
    private int customerId;
    private boolean oneKeyPayMenu;
    private Object email;
    private String lastLoginType;
    private Object bindStuStr;
    private String bindEcardTitle;
    /**
     * Same pattern as isBindEcard: the accessors isIsOpenPwdLogin and setIsOpenPwdLogin keep the
     * "is" prefix in the bean property name.
     */
    private boolean isOpenPwdLogin;
    /**
     * The accessors are getECardVersion and setECardVersion. java.beans.Introspector leaves a name
     * whose first two letters are capitals as it is, so the derived property is "ECardVersion",
     * not the field's spelling.
     */
    private String eCardVersion;
    private String schoolFlashPicURL;
    private Object sex;

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    /**
     * Returns the stored reference itself, so if it points to a mutable object, changes a caller
     * makes to that object show up in this instance too.
     */
    public Object getReceivePush() {
        return receivePush;
    }

    public void setReceivePush(Object receivePush) {
        this.receivePush = receivePush;
    }

    public String getDpcode() {
        return dpcode;
    }

    public void setDpcode(String dpcode) {
        this.dpcode = dpcode;
    }

    public String getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(String tokenTime) {
        this.tokenTime = tokenTime;
    }

    public String getEcardOutid() {
        return ecardOutid;
    }

    public void setEcardOutid(String ecardOutid) {
        this.ecardOutid = ecardOutid;
    }

    public boolean isIscoverPhoto() {
        return iscoverPhoto;
    }

    public void setIscoverPhoto(boolean iscoverPhoto) {
        this.iscoverPhoto = iscoverPhoto;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getCompleteness() {
        return completeness;
    }

    public void setCompleteness(int completeness) {
        this.completeness = completeness;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public Object getFaculty() {
        return faculty;
    }

    public void setFaculty(Object faculty) {
        this.faculty = faculty;
    }

    public String getEcardH5Url() {
        return ecardH5Url;
    }

    public void setEcardH5Url(String ecardH5Url) {
        this.ecardH5Url = ecardH5Url;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getMajor() {
        return major;
    }

    public void setMajor(Object major) {
        this.major = major;
    }

    public Object getEcardNumber() {
        return EcardNumber;
    }

    /**
     * Stores the given reference with no copy or type check; passing null clears the value.
     */
    public void setEcardNumber(Object EcardNumber) {
        this.EcardNumber = EcardNumber;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public int getCompleteType() {
        return completeType;
    }

    public void setCompleteType(int completeType) {
        this.completeType = completeType;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isCustomavatar() {
        return customavatar;
    }

    public void setCustomavatar(boolean customavatar) {
        this.customavatar = customavatar;
    }

    public String getTelephoneModel() {
        return telephoneModel;
    }

    public void setTelephoneModel(String telephoneModel) {
        this.telephoneModel = telephoneModel;
    }

    public boolean isEamilStatus() {
        return eamilStatus;
    }

    public void setEamilStatus(boolean eamilStatus) {
        this.eamilStatus = eamilStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Object getOpenid() {
        return openid;
    }

    public void setOpenid(Object openid) {
        this.openid = openid;
    }

    public boolean isHasRecharge() {
        return hasRecharge;
    }

    public void setHasRecharge(boolean hasRecharge) {
        this.hasRecharge = hasRecharge;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Object getCustomerName() {
        return customerName;
    }

    public void setCustomerName(Object customerName) {
        this.customerName = customerName;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getEcardCustomerid() {
        return ecardCustomerid;
    }

    public void setEcardCustomerid(String ecardCustomerid) {
        this.ecardCustomerid = ecardCustomerid;
    }

    public String getSchoolFlashPicPath() {
        return schoolFlashPicPath;
    }

    public void setSchoolFlashPicPath(String schoolFlashPicPath) {
        this.schoolFlashPicPath = schoolFlashPicPath;
    }

    public Object getPersionsignature() {
        return persionsignature;
    }

    public void setPersionsignature(Object persionsignature) {
        this.persionsignature = persionsignature;
    }

    public Object getCerno() {
        return cerno;
    }

    public void setCerno(Object cerno) {
        this.cerno = cerno;
    }

    public Object getTicketno() {
        return ticketno;
    }

    public void setTicketno(Object ticketno) {
        this.ticketno = ticketno;
    }

    public boolean isCheckNickname() {
        return checkNickname;
    }

    public void setCheckNickname(boolean checkNickname) {
        this.checkNickname = checkNickname;
    }

    public Object getGrade() {
        return grade;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public String getCustomPicPath() {
        return customPicPath;
    }

    public void setCustomPicPath(String customPicPath) {
        this.customPicPath = customPicPath;
    }

    public boolean isBindStu() {
        return bindStu;
    }

    public void setBindStu(boolean bindStu) {
        this.bindStu = bindStu;
    }

    public Object getRegion() {
        return region;
    }

    public void setRegion(Object region) {
        this.region = region;
    }

    public Object getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(Object schoolCode) {
        this.schoolCode = schoolCode;
    }

    public boolean isSoundNotice() {
        return soundNotice;
    }

    public void setSoundNotice(boolean soundNotice) {
        this.soundNotice = soundNotice;
    }

    public Object getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(Object bindEmail) {
        this.bindEmail = bindEmail;
    }

    public Object getBindCardStr() {
        return bindCardStr;
    }

    public void setBindCardStr(Object bindCardStr) {
        this.bindCardStr = bindCardStr;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Object getUnionid() {
        return unionid;
    }

    public void setUnionid(Object unionid) {
        this.unionid = unionid;
    }

    public String getMoreEcardH5Url() {
        return moreEcardH5Url;
    }

    public void setMoreEcardH5Url(String moreEcardH5Url) {
        this.moreEcardH5Url = moreEcardH5Url;
    }

    public String getScoreTaskUrl() {
        return scoreTaskUrl;
    }

    public void setScoreTaskUrl(String scoreTaskUrl) {
        this.scoreTaskUrl = scoreTaskUrl;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    public int getLoginNum() {
        return loginNum;
    }

    public void setLoginNum(int loginNum) {
        this.loginNum = loginNum;
    }

    public Object getUsersn() {
        return usersn;
    }

    public void setUsersn(Object usersn) {
        this.usersn = usersn;
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public Object getEcardPassword() {
        return ecardPassword;
    }

    public void setEcardPassword(Object ecardPassword) {
        this.ecardPassword = ecardPassword;
    }

    public Object getStudentId() {
        return studentId;
    }

    public void setStudentId(Object studentId) {
        this.studentId = studentId;
    }

    public String getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(String updateStamp) {
        this.updateStamp = updateStamp;
    }

    public boolean isChangeDefaultPwd() {
        return changeDefaultPwd;
    }

    public void setChangeDefaultPwd(boolean changeDefaultPwd) {
        this.changeDefaultPwd = changeDefaultPwd;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public boolean isOneKeyPayMenu() {
        return oneKeyPayMenu;
    }

    public void setOneKeyPayMenu(boolean oneKeyPayMenu) {
        this.oneKeyPayMenu = oneKeyPayMenu;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public String getLastLoginType() {
        return lastLoginType;
    }

    public void setLastLoginType(String lastLoginType) {
        this.lastLoginType = lastLoginType;
    }

    public Object getBindStuStr() {
        return bindStuStr;
    }

    public void setBindStuStr(Object bindStuStr) {
        this.bindStuStr = bindStuStr;
    }

    public String getBindEcardTitle() {
        return bindEcardTitle;
    }

    public void setBindEcardTitle(String bindEcardTitle) {
        this.bindEcardTitle = bindEcardTitle;
    }

    public boolean isIsOpenPwdLogin() {
        return isOpenPwdLogin;
    }

    public void setIsOpenPwdLogin(boolean isOpenPwdLogin) {
        this.isOpenPwdLogin = isOpenPwdLogin;
    }

    public String getECardVersion() {
        return eCardVersion;
    }

    public void setECardVersion(String eCardVersion) {
        this.eCardVersion = eCardVersion;
    }

    public String getSchoolFlashPicURL() {
        return schoolFlashPicURL;
    }

    public void setSchoolFlashPicURL(String schoolFlashPicURL) {
        this.schoolFlashPicURL = schoolFlashPicURL;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    /**
     * Returns the raw int. Callers that rely on the 0/1 meaning in the field note must handle any
     * other value themselves.
     */
    public int getIsLineCard() {
        return isLineCard;
    }

    public void setIsLineCard(int isLineCard) {
        this.isLineCard = isLineCard;
    }

    public int getVirtualCard() {
        return virtualCard;
    }

    public void setVirtualCard(int virtualCard) {
        this.virtualCard = virtualCard;
    }

    /**
     * Reads mobile, which is declared further down after toString; that position has no effect,
     * because instance fields are visible to every method of the class.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getCardType() {
        return cardType;
    }

    public void setCardType(Object cardType) {
        this.cardType = cardType;
    }

    public Object getPhoto() {
        return photo;
    }

    public void setPhoto(Object photo) {
        this.photo = photo;
    }

    public Object getSessionId() {
        return sessionId;
    }

    public void setSessionId(Object sessionId) {
        this.sessionId = sessionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * haveThirdPay is an int, not a boolean, so it defaults to 0 and accepts any int value.
     */
    public int getHaveThirdPay() {
        return haveThirdPay;
    }

    public void setHaveThirdPay(int haveThirdPay) {
        this.haveThirdPay = haveThirdPay;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Returns false for an instance whose setter was never called, the same as an explicit false.
     */
    public boolean isIsBindEcard() {
        return isBindEcard;
    }

    public void setIsBindEcard(boolean isBindEcard) {
        this.isBindEcard = isBindEcard;
    }

    public String getCustompic() {
        return custompic;
    }

    public void setCustompic(String custompic) {
        this.custompic = custompic;
    }

    public String getEcardIndex() {
        return ecardIndex;
    }

    public void setEcardIndex(String ecardIndex) {
        this.ecardIndex = ecardIndex;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getUserCoverPic() {
        return userCoverPic;
    }

    public void setUserCoverPic(String userCoverPic) {
        this.userCoverPic = userCoverPic;
    }

    public boolean isCaskDesk() {
        return caskDesk;
    }

    public void setCaskDesk(boolean caskDesk) {
        this.caskDesk = caskDesk;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCommonProblemUrl() {
        return commonProblemUrl;
    }

    public void setCommonProblemUrl(String commonProblemUrl) {
        this.commonProblemUrl = commonProblemUrl;
    }

    @Override
    public String toString() {
        // Builds one line of name=value pairs in a fixed order covering every field but asn.
        // String values sit in single quotes, except ecardOutid and ecardCustomerid. Null prints
        // as the word null, so a null nickName gives nickName='null', the same text as the literal
        // string "null". Values are printed exactly as held, including token, payPassword and
        // ecardPassword.
        return "LoginUserResult{" +
                "qudao='" + qudao + '\'' +
                ", receivePush=" + receivePush +
                ", dpcode='" + dpcode + '\'' +
                ", tokenTime='" + tokenTime + '\'' +
                ", ecardOutid=" + ecardOutid +
                ", iscoverPhoto=" + iscoverPhoto +
                ", payUrl='" + payUrl + '\'' +
                ", completeness=" + completeness +
                ", source=" + source +
                ", type=" + type +
                ", deviceId=" + deviceId +
                ", faculty=" + faculty +
                ", ecardH5Url='" + ecardH5Url + '\'' +
                ", score=" + score +
                ", major=" + major +
                ", EcardNumber=" + EcardNumber +
                ", enable=" + enable +
                ", bindCard=" + bindCard +
                ", completeType=" + completeType +
                ", vip=" + vip +
                ", customavatar=" + customavatar +
                ", telephoneModel='" + telephoneModel + '\'' +
                ", eamilStatus=" + eamilStatus +
                ", nickName='" + nickName + '\'' +
                ", openid=" + openid +
                ", hasRecharge=" + hasRecharge +
                ", customName='" + customName + '\'' +
                ", version='" + version + '\'' +
                ", customerName=" + customerName +
                ", bindMobile=" + bindMobile +
                ", ecardCustomerid=" + ecardCustomerid +
                ", schoolFlashPicPath='" + schoolFlashPicPath + '\'' +
                ", persionsignature=" + persionsignature +
                ", cerno=" + cerno +
                ", ticketno=" + ticketno +
                ", checkNickname=" + checkNickname +
                ", grade=" + grade +
                ", name=" + name +
                ", customPicPath='" + customPicPath + '\'' +
                ", bindStu=" + bindStu +
                ", region=" + region +
                ", schoolCode=" + schoolCode +
                ", soundNotice=" + soundNotice +
                ", bindEmail=" + bindEmail +
                ", bindCardStr=" + bindCardStr +
                ", role='" + role + '\'' +
                ", unionid=" + unionid +
                ", moreEcardH5Url='" + moreEcardH5Url + '\'' +
                ", scoreTaskUrl='" + scoreTaskUrl + '\'' +
                ", createStamp='" + createStamp + '\'' +
                ", loginNum=" + loginNum +
                ", usersn=" + usersn +
                ", customId=" + customId +
                ", network='" + network + '\'' +
                ", customCode='" + customCode + '\'' +
                ", ecardPassword=" + ecardPassword +
                ", studentId=" + studentId +
                ", updateStamp='" + updateStamp + '\'' +
                ", changeDefaultPwd=" + changeDefaultPwd +
                ", customerId=" + customerId +
                ", oneKeyPayMenu=" + oneKeyPayMenu +
                ", email=" + email +
                ", lastLoginType='" + lastLoginType + '\'' +
                ", bindStuStr=" + bindStuStr +
                ", bindEcardTitle='" + bindEcardTitle + '\'' +
                ", isOpenPwdLogin=" + isOpenPwdLogin +
                ", eCardVersion='" + eCardVersion + '\'' +
                ", schoolFlashPicURL='" + schoolFlashPicURL + '\'' +
                ", sex=" + sex +
                ", isLineCard=" + isLineCard +
                ", virtualCard=" + virtualCard +
                ", mobile='" + mobile + '\'' +
                ", cardType=" + cardType +
                ", photo=" + photo +
                ", sessionId=" + sessionId +
                ", userId=" + userId +
                ", url=" + url +
                ", token='" + token + '\'' +
                ", haveThirdPay=" + haveThirdPay +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", regionId='" + regionId + '\'' +
                ", isBindEcard=" + isBindEcard +
                ", custompic='" + custompic + '\'' +
                ", ecardIndex='" + ecardIndex + '\'' +
                ", online=" + online +
                ", userCoverPic='" + userCoverPic + '\'' +
                ", caskDesk=" + caskDesk +
                ", payPassword='" + payPassword + '\'' +
                ", account='" + account + '\'' +
                ", commonProblemUrl='" + commonProblemUrl + '\'' +
                '}';
    }

    /**
     * A second group of instance fields, declared after toString. None has an initializer, so
     * booleans start false, ints 0 and references null, wherever they sit in the class.
     */
    private boolean online;
    private String userCoverPic;
    private boolean caskDesk;
    private String payPassword;
    private String account;
    private String commonProblemUrl;

    private String mobile;
    private Object cardType;
    private Object photo;
    private Object sessionId;
    /**
     * An int, so 0 stands for both never set and an explicit zero, unlike the Object-typed
     * sessionId and url next to it, which start as null.
     */
    private int userId;
    private Object url;
    /**
     * Held apart from tokenTime; nothing in this class relates or checks the two together.
     */
    private String token;
    private int haveThirdPay;
    private String lastLoginTime;
    private String regionId;
    /**
     * Fixed at 1L, so the stream version stays the same when fields are edited. Under default
     * serialization, an added field reads back as its default and a removed one is ignored, but
     * changing a field's type breaks reading older streams.
     */
    private static final long serialVersionUID = 1L;
}
