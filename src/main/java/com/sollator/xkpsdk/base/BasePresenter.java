package com.sollator.xkpsdk.base;

import unnamed.cte;
import unnamed.dcz;

/**
 * presenter基类
 * 功能
 * 1.解除绑定View
 * 2.管理订阅
 */
public class BasePresenter<V extends BaseView, M extends BaseModel> {
    public V view;//view对象
    protected M model;//model对象
    private dcz subscriptions;//订阅对象


    /**
     * 订阅处理
     */
    protected void addSubscription(cte subscription) {
        if (subscriptions == null) {
            subscriptions = new dcz();
        }
        subscriptions.a(subscription);
    }


    /**
     * After this, view is null, so callbacks still arriving must check view before using it.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
        if (subscriptions != null && subscriptions.b()) {
            subscriptions.a();
        }
    }
}
