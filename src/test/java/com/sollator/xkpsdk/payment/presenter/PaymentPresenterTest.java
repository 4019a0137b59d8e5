package com.sollator.xkpsdk.payment.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sollator.xkpsdk.payment.contract.PaymentContract;
import com.sollator.xkpsdk.util.RxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/** A load's reply or failure reaches the view on the main thread, between showLoading and hideLoading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentPresenterTest {

    private static List<String> load(final Observable<String> reply) throws InterruptedException {
        final List<String> calls = new ArrayList<>();
        PaymentContract.PaymentView view = new PaymentContract.PaymentView() {
            public void showResult(String tag, String result) {
                calls.add(tag + ":" + result + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""));
            }

            public void showLoading() {
                calls.add("loading");
            }

            public void hideLoading() {
                calls.add("hide");
            }

            public void showError(String errorMsg) {
                calls.add("error:" + errorMsg);
            }
        };
        PaymentPresenter presenter = new PaymentPresenter(view) {
            {
                model = (url, map) -> reply.compose(RxUtils.<String>transformer());
            }
        };
        presenter.load("prjlist", new HashMap<String, String>());
        long end = System.currentTimeMillis() + 5000;
        while (!calls.contains("hide") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void replyAndFailure() throws Exception {
        assertEquals(Arrays.asList("loading", "prjlist:{\"error_code\":\"0\"}@main", "hide"),
                load(Observable.just("{\"error_code\":\"0\"}")));
        assertEquals(Arrays.asList("loading", "error:prjlisttimeout", "hide"),
                load(Observable.<String>error(new Exception("timeout"))));
    }
}
