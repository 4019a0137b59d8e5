/*
 * Builds the request Observable for the payment model and returns it without subscribing, so the
 * call is started by whoever subscribes.
 */
package com.sollator.xkpsdk.payment.model;

import java.util.Map;

import com.sollator.xkpsdk.http.RetrofitClient;
import com.sollator.xkpsdk.payment.contract.PaymentContract;
import com.sollator.xkpsdk.util.RxUtils;

import rx.Observable;

public class PaymentModelImpl implements PaymentContract.PaymentModel {
    /**
     * @param map  参数
     * @return 数据
     */
    @Override
    public Observable<String> fetchData(String url,Map<String, String> map) {
        // Passes the url and parameter map to the API service, then applies RxUtils.transformer
        // through compose before handing the Observable back.
        Observable<String> call=RetrofitClient.getInstance().getApiService().fetchById(url,map)
                .compose(RxUtils.<String>transformer());

        return call;
    }


}
