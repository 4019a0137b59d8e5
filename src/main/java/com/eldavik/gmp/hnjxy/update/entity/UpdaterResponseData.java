/*
 * Parses the body of the version-check reply into an UpdaterResult with fastjson, after logging
 * the raw JSON at debug level.
 */
package com.eldavik.gmp.hnjxy.update.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

import unnamed.AppLog;

public class UpdaterResponseData extends AbstractResponseData<UpdaterResult> {

    @Override
    protected UpdaterResult translateToObject(String jsonStr) {
        AppLog.debug("--\u68c0\u67e5\u66f4\u65b0\u7ed3\u679c\uff1a" + jsonStr);
        return JSONObject.parseObject(jsonStr, UpdaterResult.class);
    }
}
