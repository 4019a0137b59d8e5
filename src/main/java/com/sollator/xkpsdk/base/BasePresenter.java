/*
 * Holds the view and model a presenter works with and gathers its RxJava subscriptions in one
 * lazily created composite, so detachView can drop the view and cancel every pending request in a
 * single call.
 */
package com.sollator.xkpsdk.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * presenter基类
 * 功能
 * 1.解除绑定View
 * 2.管理订阅
 */
public class BasePresenter<V extends BaseView, M extends BaseModel> {
    public V view;//view对象
    protected M model;//model对象
    private CompositeSubscription subscriptions;//订阅对象


    /**
     * 订阅处理
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }


    public void detachView() {
        if (view != null) {
            view = null;
        }
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }
}
