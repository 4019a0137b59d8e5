/*
 * Groups the view, model and presenter types for the payment screen in one interface. The
 * presenter base class binds the view and model types that a presenter uses.
 */
package com.sollator.xkpsdk.payment.contract;

import java.util.Map;

import com.sollator.xkpsdk.base.BaseModel;
import com.sollator.xkpsdk.base.BaseView;

import rx.Observable;

public interface PaymentContract {
    interface PaymentView extends BaseView {

        void showResult(String tag, String result);

        void showLoading();

        void hideLoading();

        void showError(String errorMsg);
    }



    /**
     * Declared inside an interface, so it is implicitly public and static; it only fixes the
     * generic types for concrete presenters.
     */
    abstract class BasePresenter extends com.sollator.xkpsdk.base.BasePresenter<PaymentView, PaymentModel> {

    }

    interface PaymentModel extends BaseModel {
        Observable<String> fetchData(String url, Map<String, String> map);
    }
}
