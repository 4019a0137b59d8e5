/*
 * Holds the server's version-check answer as parsed by fastjson, with every field kept as a
 * String, including the update flags, the version code and the file size, so callers must parse
 * them before comparing numbers. getFileName derives the apk file name from the download URL, and
 * toString prints every field for logging.
 */
package com.eldavik.gmp.hnjxy.update.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class UpdaterResult implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 7698255642966268743L;

    private String update;
    private String mustUpdate;
    private String appVersionName;
    private String versionNo;
    private String appVersionCode;
    private String updateDesc;
    private String downUrl;
    private String fileSize;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 从url中截取apk包的文件名称
     */
    public String getFileName() {
        // A null or empty URL gives an empty name rather than throwing.
        if (TextUtils.isEmpty(this.downUrl)) {
            return "";
        }
        // Takes the text after the last slash: "h/a/app-2.apk" gives "app-2.apk"; with no slash
        // lastIndexOf returns -1, so the whole URL comes back; a trailing slash gives an empty
        // string.
        return this.downUrl.substring(this.downUrl.lastIndexOf("/") + 1);

    }

    @Override
    public String toString() {
        return "UpdaterResult{" +
                "update='" + update + '\'' +
                ", mustUpdate='" + mustUpdate + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", versionNo='" + versionNo + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", updateDesc='" + updateDesc + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", fileSize='" + fileSize + '\'' +
                '}';
    }

    /**
     * versionNo is filled by fastjson like the other fields and is included in toString.
     */
    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
