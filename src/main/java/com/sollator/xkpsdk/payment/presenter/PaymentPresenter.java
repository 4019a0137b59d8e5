/*
 * Connects a payment view to PaymentModelImpl. load asks the model for an Observable and
 * subscribes to it, and the Subscriber's callbacks drive the view: loading shown on start, each
 * result passed on with its url, and loading hidden on completion or error.
 */
package com.sollator.xkpsdk.payment.presenter;

import java.util.Map;

import com.sollator.xkpsdk.payment.contract.PaymentContract;
import com.sollator.xkpsdk.payment.model.PaymentModelImpl;

import rx.Subscriber;

public class PaymentPresenter extends PaymentContract.BasePresenter {

    /**
     * view and model must be set here before load is called, because the subscriber uses both.
     */
    public PaymentPresenter(PaymentContract.PaymentView view) {
        this.view = view;
        this.model = new PaymentModelImpl();
    }



    /**
     * url is final because the anonymous Subscriber below reads it inside its callbacks.
     */
    public void load(final String url,Map<String, String> map) {
        // The Subscriber is raw, so values arrive as Object. addSubscription registers the
        // subscription with the base presenter.
        addSubscription(model.fetchData(url,map).subscribe(new Subscriber() {

            @Override
            public void onNext(Object o) {


                // The cast assumes the model emits Strings, which fetchData's Observable<String>
                // type guarantees.
                handleResult((String) o);

            }

            @Override
            public void onStart() {
                // RxJava calls onStart when subscribe runs, before any item arrives, so loading
                // shows first.
                view.showLoading();
            }

            @Override
            public void onCompleted() {

                view.hideLoading();

            }

            @Override
            public void onError(Throwable e) {
                // The error text is the url with the exception message appended directly, so a
                // null message adds the text null.
                view.showError(url+e.getMessage());
                // RxJava does not call onCompleted after onError, so it is called here to make
                // sure hideLoading also runs on failure.
                onCompleted();
            }

            public void handleResult(String o){
                view.showResult(url,o );
            }
        }));
    }
}
