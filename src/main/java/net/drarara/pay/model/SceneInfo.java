package net.drarara.pay.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * h5_info 场景信息
 */
public class SceneInfo implements Serializable {
    /**
     * h5_info : 场景信息对象
     */

    private H5InfoBean h5_info;

    public H5InfoBean getH5_info() {
        return h5_info;
    }

    public void setH5_info(H5InfoBean h5_info) {
        this.h5_info = h5_info;
    }

    @Override
    public String toString() {
        // Fills in a default h5_info bean when none was set earlier, then serializes.
        if (h5_info == null) {
            setH5_info(new H5InfoBean());
        }
        return JSON.toJSONString(this);
    }

    /**
     * The defaults describe the Android host app. The setters can change them.
     */
    public static class H5InfoBean {
        private String type = "android";                 //场景类型
        private String app_name = "完美校园";           //应用名称
        private String package_name = "com.drarara.mobile.ncp"; //Android应用的包名

        public String getApp_name() {
            return app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getType() {
            return type;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
