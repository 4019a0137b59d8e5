/*
 * Serializable bean for one cloud app entry: identity, version and download data, display and
 * grouping order, and flags for binding, role and red-dot display. Each field has a plain getter
 * and setter with no checks, and toString prints every field.
 */
package com.eldavik.gmp.hnjxy.cloudapp;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before then fail with InvalidClassException.
 */
public class CloudAppInfo implements Serializable {

  /**
   * appointType and needMobile are raw ints; the setters accept any int, so any range is up to the
   * code that reads them.
   */
  private int appointType;
  private int needMobile;
  // 应用排序
  private int ordernum;
  // 大小
  private int appFileSize;
  // 版本编号
  private String versionCode;
  // 下载地址
  private String downloadUrl;
  // 应用红点ID
  private String redDotId;
  // 是否绑定学生
  private int isBindStudent;
  // 应用类型
  private int type;
  // 应用打开方式
  private String openType;
  // 版本描述说明
  private String appVersionDesc;
  // 更新时间
  private long modifystamp;
  // 应用唯一id
  private String id;
  // 应用介绍
  private String appDesc;
  // 是否显示红点
  private boolean isRedDotShow;
  // 应用名
  private String name;
  // 是否绑定校园卡
  private int isBindEcard;
  // 应用路径
  private String path;
  // 是否区分角色
  private boolean distinguishRole;
  // 分类名
  private String classifyName;
  // 应用icon
  private String icon;
  // 排序
  private int index;
  private String sn;
  /**
   * The accessors isWx_version and setWx_version yield a bean property also named wx_version, so
   * reflection-based mappers see the field name unchanged.
   */
  private boolean wx_version;
  // 应用全限定名
  private String fullClassName;
  // 版本名
  private String versionName;
  // 分类排序
  private int classifyOrder;
  // 分类ID
  private int classifyId;
  // 是否可删除
  private boolean isDelable;

  public int getAppointType() {
    return appointType;
  }

  public void setAppointType(int appointType) {
    this.appointType = appointType;
  }

  public int getNeedMobile() {
    return needMobile;
  }

  public void setNeedMobile(int needMobile) {
    this.needMobile = needMobile;
  }

  public int getOrdernum() {
    return ordernum;
  }

  public void setOrdernum(int ordernum) {
    this.ordernum = ordernum;
  }

  public int getAppFileSize() {
    return appFileSize;
  }

  /**
   * A plain int, so sizes above 2147483647 cannot be held; no unit is fixed here.
   */
  public void setAppFileSize(int appFileSize) {
    this.appFileSize = appFileSize;
  }

  public String getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(String versionCode) {
    this.versionCode = versionCode;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getRedDotId() {
    return redDotId;
  }

  public void setRedDotId(String redDotId) {
    this.redDotId = redDotId;
  }

  /**
   * isBindStudent and isBindEcard are ints, not booleans like isRedDotShow, so callers compare
   * numbers rather than test a flag.
   */
  public int getIsBindStudent() {
    return isBindStudent;
  }

  public void setIsBindStudent(int isBindStudent) {
    this.isBindStudent = isBindStudent;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getOpenType() {
    return openType;
  }

  public void setOpenType(String openType) {
    this.openType = openType;
  }

  public String getAppVersionDesc() {
    return appVersionDesc;
  }

  public void setAppVersionDesc(String appVersionDesc) {
    this.appVersionDesc = appVersionDesc;
  }

  /**
   * Stored as a long; its unit and epoch are not fixed here.
   */
  public long getModifystamp() {
    return modifystamp;
  }

  public void setModifystamp(long modifystamp) {
    this.modifystamp = modifystamp;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAppDesc() {
    return appDesc;
  }

  public void setAppDesc(String appDesc) {
    this.appDesc = appDesc;
  }

  /**
   * The doubled Is keeps the bean property name isRedDotShow, matching the field; renaming this to
   * isRedDotShow() would change the property to redDotShow.
   */
  public boolean isIsRedDotShow() {
    return isRedDotShow;
  }

  public void setIsRedDotShow(boolean isRedDotShow) {
    this.isRedDotShow = isRedDotShow;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getIsBindEcard() {
    return isBindEcard;
  }

  public void setIsBindEcard(int isBindEcard) {
    this.isBindEcard = isBindEcard;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public boolean isDistinguishRole() {
    return distinguishRole;
  }

  public void setDistinguishRole(boolean distinguishRole) {
    this.distinguishRole = distinguishRole;
  }

  public String getClassifyName() {
    return classifyName;
  }

  public void setClassifyName(String classifyName) {
    this.classifyName = classifyName;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getSn() {
    return sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public boolean isWx_version() {
    return wx_version;
  }

  public void setWx_version(boolean wx_version) {
    this.wx_version = wx_version;
  }

  public String getFullClassName() {
    return fullClassName;
  }

  public void setFullClassName(String fullClassName) {
    this.fullClassName = fullClassName;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public int getClassifyOrder() {
    return classifyOrder;
  }

  public void setClassifyOrder(int classifyOrder) {
    this.classifyOrder = classifyOrder;
  }

  public int getClassifyId() {
    return classifyId;
  }

  public void setClassifyId(int classifyId) {
    this.classifyId = classifyId;
  }

  /**
   * Same naming as isIsRedDotShow, so the bean property is isDelable.
   */
  public boolean isIsDelable() {
    return isDelable;
  }

  public void setIsDelable(boolean isDelable) {
    this.isDelable = isDelable;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes and nulls print as text, so a null name shows as
    // name='null', the same as the string null; numbers and flags print bare, for example index=3.
    return "CloudAppInfo{" +
        "appointType=" + appointType +
        ", needMobile=" + needMobile +
        ", ordernum=" + ordernum +
        ", appFileSize=" + appFileSize +
        ", versionCode='" + versionCode + '\'' +
        ", downloadUrl='" + downloadUrl + '\'' +
        ", redDotId='" + redDotId + '\'' +
        ", isBindStudent=" + isBindStudent +
        ", type=" + type +
        ", openType='" + openType + '\'' +
        ", appVersionDesc='" + appVersionDesc + '\'' +
        ", modifystamp=" + modifystamp +
        ", id='" + id + '\'' +
        ", appDesc='" + appDesc + '\'' +
        ", isRedDotShow=" + isRedDotShow +
        ", name='" + name + '\'' +
        ", isBindEcard=" + isBindEcard +
        ", path='" + path + '\'' +
        ", distinguishRole=" + distinguishRole +
        ", classifyName='" + classifyName + '\'' +
        ", icon='" + icon + '\'' +
        ", index=" + index +
        ", sn='" + sn + '\'' +
        ", wx_version=" + wx_version +
        ", fullClassName='" + fullClassName + '\'' +
        ", versionName='" + versionName + '\'' +
        ", classifyOrder=" + classifyOrder +
        ", classifyId=" + classifyId +
        ", isDelable=" + isDelable +
        '}';
  }
}
