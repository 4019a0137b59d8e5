package com.eldavik.gmp.hnjxy.net;

import java.io.Serializable;

/**
 * 请求信息
 */
public interface RequestData extends Serializable {
    String getrequestMethod();

    String toJsonString();

    /**
     * A non-null return is used by requestAsync as the full URL instead of the service base plus
     * getrequestMethod.
     */
    String setUrl();

}
