package com.eldavik.gmp.hnjxy.scheme.sdk;

import java.util.HashMap;

/**
 * Turns the data of a scheme URL into the extras of its page.
 */
public abstract class AbsSchemeDataTransfer {

    /**
     * @param routerMap the page's extras, filled here
     * @param paramsStr the URL's data parameter (JSON)
     * @return whether to open the page
     */
    public abstract boolean collectParams(HashMap<String, Object> routerMap, String paramsStr);
}
