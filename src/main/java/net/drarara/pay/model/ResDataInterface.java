package net.drarara.pay.model;

/**
 * 返回参数
 */
public interface ResDataInterface {
    void parseJson(String dataJson);
}
