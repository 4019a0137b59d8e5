package com.sollator.xkpsdk.payment.model;

import java.util.Map;

import com.sollator.xkpsdk.http.RetrofitClient;
import com.sollator.xkpsdk.payment.contract.PaymentContract;
import com.sollator.xkpsdk.util.RxUtils;

import unnamed.csx;

public class PaymentModelImpl implements PaymentContract.PaymentModel {
    /**
     * @param map  参数
     * @return 数据
     */
    @Override
    public csx<String> fetchData(String url,Map<String, String> map) {
        // Each call starts a new request from the shared RetrofitClient, with the RxUtils
        // transformer applied before the result is returned.
        csx<String> call=RetrofitClient.getInstance().getApiService().request(url,map)
                .a(RxUtils.transformer());

        return call;
    }


}
