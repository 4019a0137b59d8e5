package net.drarara.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.model.AccountInfo;
import net.drarara.pay.paymethod.PayResult;
import net.drarara.pay.paymethodnew.WXPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stub.payserver.PayServer;

/** The pay SDK's jobs through the calls the host makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrararaPayTest {

    private PayServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        DrararaPay.setLogEnable(false);
        assertTrue(DrararaPay.initAccount(host, account("host-token-1")));
    }

    private static String account(String hostToken) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setSource("3");
        accountInfo.setHost_token(hostToken);
        return JSON.toJSONString(accountInfo);
    }

    private NCPPayResp pay(String order, String type) throws Exception {
        DrararaPay.sendPay(host, order, type, 7701);
        return PayScreens.result(PayScreens.next(host));
    }

    @Test
    public void initAccountExchangesTheHostTokenAndClearAccountForgetsIt() {
        Context context = host.getApplicationContext();
        assertEquals("host-token-1", server.tokens.get(AccountManager.getToken(context)));

        DrararaPay.clearAccount(host);
        assertEquals("", AccountManager.getToken(context));
        assertFalse(new AccountManager(context).verifyToken("0"));
        assertFalse(DrararaPay.initAccount(host, account("")));
    }

    @Test
    public void orderNamingItsGatewayPaysThroughItAndReturnsUnpaid() throws Exception {
        NCPPayResp resp = pay("{\"app_id\":\"a1\",\"business_no\":\"B100\",\"amount\":\"0.01\",\"gateway_id\":\"11\",\"gateway_type\":\"alipay\"}", null);

        assertEquals(NCPPayResultStatus.ALIPAY_ERROR.errCode(), resp.getErrCode());
        assertEquals("alipay", server.orders.get("B100").getString("gateway_type"));
    }

    @Test
    public void orderWithoutGatewayListsThePayWaysAndPaysThroughThePickedOne() throws Exception {
        DrararaPay.sendPay(host, "{\"app_id\":\"a1\",\"business_no\":\"B200\",\"amount\":\"1\"}", "", 7701);
        Activity payMain = PayScreens.next(host);
        ListView ways = (ListView) ((ViewGroup) payMain.findViewById(android.R.id.content)).getChildAt(0);
        PayScreens.await(() -> ways.getAdapter() != null);
        assertEquals("校园卡", ways.getAdapter().getItem(1));
        shadowOf(ways).performItemClick(1);

        NCPPayResp resp = PayScreens.result(payMain);
        assertEquals(NCPPayResultStatus.PAYFAIL.errCode(), resp.getErrCode());
        assertEquals("未支付", resp.getErrMsg());
    }

    @Test
    public void newPlatformOrderPaysThroughItsGatewayAndReturnsUnpaid() throws Exception {
        DrararaPay.sendPay(host, "{\"gateway_type\":\"alipay_app\",\"pay_params\":{\"alipayparam\":\"x\",\"businessno\":\"B300\"}}", "1", 7701);
        Activity payNew = PayScreens.next(host);
        PayScreens.finishInto(PayScreens.next(payNew), payNew);

        assertEquals(NCPPayResultStatus.ALIPAY_ERROR.errCode(), PayScreens.result(payNew).getErrCode());
    }

    private NCPPayResp cmbAppPay(String payParams) throws Exception {
        DrararaPay.sendPay(host, "{\"gateway_type\":\"1602\",\"pay_params\":" + payParams + "}", "1", 7701);
        Activity payNew = PayScreens.next(host);
        Activity gateway = PayScreens.next(payNew);
        PayScreens.await(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        PayScreens.await(PayScreens.next(gateway)::isFinishing);
        PayScreens.finishInto(gateway, payNew);
        return PayScreens.result(payNew);
    }

    @Test
    public void cmbAppPayAsksTheH5PageForTheOrderState() throws Exception {
        server.notifyPaid("C1");
        assertEquals(NCPPayResultStatus.SUCCESS.errCode(),
                cmbAppPay("{\"cmbpay_appid\":\"cmb1\",\"request_data\":\"{\\\"orderNo\\\":\\\"C1\\\"}\"}").getErrCode());
        // no order in the request: the H5 page answers a bad request, which is not paid
        assertEquals(NCPPayResultStatus.PAYFAIL.errCode(), cmbAppPay("{\"cmbpay_appid\":\"cmb1\"}").getErrCode());
    }

    private Class<?> started(String order, String type) throws Exception {
        DrararaPay.sendPay(host, order, type, 7701);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void sendPayPicksThePayScreenFromTheOrderAndTheType() throws Exception {
        assertEquals(PayNoViewActivity.class, started("{\"gateway_id\":\"11\",\"gateway_type\":\"alipay\"}", null));
        assertEquals(PayMainActivity.class, started("{\"gateway_id\":\"11\",\"gateway_type\":\"\"}", null));
        assertEquals(PayMainActivity.class, started("not json", ""));
        assertEquals(PayNewActivity.class, started("{}", "1"));
        assertNull(started("{}", "2"));
    }

    /**
     * Alipay's answer as the Alipay app would give it (there is none here); only the test below registers it.
     * It shadows the reading of the SDK's answer: Robolectric can't instrument the SDK's PayTask.
     */
    @Implements(PayResult.class)
    public static class ShadowPayResult {
        static String resultStatus;

        @Implementation
        protected String getResultStatus() {
            return resultStatus;
        }
    }

    @Test
    @Config(shadows = ShadowPayResult.class)
    public void alipayAnswerCountsOnlyWhenThePayServerConfirmsIt() throws Exception {
        ShadowPayResult.resultStatus = "9000";
        String order = "{\"app_id\":\"a1\",\"business_no\":\"B400\",\"amount\":\"2\",\"gateway_id\":\"11\",\"gateway_type\":\"alipay\"}";
        assertEquals(NCPPayResultStatus.PAYFAIL.errCode(), pay(order, null).getErrCode());

        server.notifyPaid("B400");
        NCPPayResp resp = pay(order, null);
        assertEquals(NCPPayResultStatus.SUCCESS.errCode(), resp.getErrCode());
        assertEquals("2", JSON.parseObject(resp.getPayResult()).getString("amount"));

        ShadowPayResult.resultStatus = "8000";
        assertEquals(NCPPayResultStatus.ALIPAY_INPROCESS.errCode(), pay(order, null).getErrCode());
    }

    @Test
    public void paymentsEndWithAnErrorWhenTheGatewayOrTheAccountCannotBeUsed() throws Exception {
        assertEquals(NCPPayResultStatus.PAYPAY_UNSUPPORT.errCode(),
                pay("{\"business_no\":\"B500\",\"gateway_id\":\"19\",\"gateway_type\":\"xxpay\"}", null).getErrCode());

        DrararaPay.sendPay(host, "{\"gateway_type\":\"wxpay_app\",\"pay_params\":{}}", "1", 7701);
        Activity payNew = PayScreens.next(host);
        PayScreens.finishInto(PayScreens.next(payNew), payNew);
        assertEquals("不支持该支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payNew).getResultCode());

        DrararaPay.clearAccount(host);
        NCPPayResp resp = pay("{\"business_no\":\"B501\",\"amount\":\"1\",\"gateway_id\":\"12\",\"gateway_type\":\"bankpay\"}", null);
        assertEquals("支付账户验证失败", resp.getErrMsg());
        DrararaPay.sendPay(host, "{\"gateway_type\":\"alipay\",\"pay_params\":{}}", "1", 7701);
        payNew = PayScreens.next(host);
        PayScreens.finishInto(PayScreens.next(payNew), payNew);
        assertEquals("支付账户验证失败", PayScreens.result(payNew).getErrMsg());
    }

    @Test
    public void tokenIsKeptWhileValidAndExchangedAgainOnceExpired() throws Exception {
        Context context = host.getApplicationContext();
        String first = AccountManager.getToken(context);
        assertTrue(new AccountManager(context).verifyToken("0"));
        assertEquals(first, AccountManager.getToken(context));

        server.tokenTtlMillis = -1;
        try {
            assertTrue(DrararaPay.initAccount(host, account("host-token-2")));
            String expired = AccountManager.getToken(context);
            assertTrue(new AccountManager(context).verifyToken("0"));
            assertNotEquals(expired, AccountManager.getToken(context));
        } finally {
            server.tokenTtlMillis = 2 * 60 * 60 * 1000L;
        }
        // the token held has expired: an old-platform payment exchanges it again before paying
        NCPPayResp resp = pay("{\"business_no\":\"B600\",\"amount\":\"1\",\"gateway_id\":\"12\",\"gateway_type\":\"bankpay\"}", null);
        assertEquals("未支付", resp.getErrMsg());
    }

    @Test
    public void walletPayEndsWithThePayPageState() throws Exception {
        DrararaPay.sendPay(host, "{\"gateway_type\":\"0901\",\"pay_params\":{\"url\":\"" + server.baseUrl + "/wap?businessno=W1\"}}", "1", 7701);
        Activity payNew = PayScreens.next(host);
        Activity gateway = PayScreens.next(payNew);
        PayScreens.await(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        Activity page = PayScreens.next(gateway);
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl + "/wap?pay_state=2&businessno=W1");
        PayScreens.finishInto(page, gateway);
        PayScreens.finishInto(gateway, payNew);

        assertEquals(NCPPayResultStatus.PAYFAIL.errCode(), PayScreens.result(payNew).getErrCode());
    }

    /** Leaves the pay page that {@code screen} opened with the back key. */
    private static void backOutOfPayPage(Activity screen) throws Exception {
        PayScreens.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity page = PayScreens.next(screen);
        page.onBackPressed();
        PayScreens.finishInto(page, screen);
    }

    @Test
    public void backingOutOfAPayPageEndsThePaymentAsCancelled() throws Exception {
        DrararaPay.sendPay(host, "{\"app_id\":\"a1\",\"business_no\":\"A1\",\"amount\":\"1\",\"gateway_id\":\"15\",\"gateway_type\":\"1501\"}", 7701);
        Activity payNoView = PayScreens.next(host);
        backOutOfPayPage(payNoView);
        assertEquals("支付已取消", PayScreens.result(payNoView).getErrMsg());

        String[] pages = {"{\"gateway_type\":\"1501\",\"pay_params\":{\"TOKEN\":\"t\",\"request_content\":\"" + server.baseUrl + "/wap?businessno=A2\"}}",
                "{\"gateway_type\":\"0901\",\"pay_params\":{\"url\":\"" + server.baseUrl + "/wap?businessno=W2\"}}"};
        for (String order : pages) {
            DrararaPay.sendPay(host, order, "1", 7701);
            Activity payNew = PayScreens.next(host);
            Activity gateway = PayScreens.next(payNew);
            backOutOfPayPage(gateway);
            PayScreens.finishInto(gateway, payNew);
            assertEquals(NCPPayResultStatus.PAYERROR_BYCANCEL.errCode(), PayScreens.result(payNew).getErrCode());
        }
    }

    @Test
    public void recreatedPayScreenWaitsForThePaymentItStartedAndListsWaysNotYetPicked() throws Exception {
        DrararaPay.sendPay(host, "{\"app_id\":\"a1\",\"business_no\":\"A3\",\"amount\":\"1\",\"gateway_id\":\"15\",\"gateway_type\":\"1501\"}", 7701);
        ActivityController<?> payNoView = Robolectric.buildActivity(PayNoViewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        PayScreens.await(() -> shadowOf(payNoView.get()).peekNextStartedActivity() != null);
        Activity page = PayScreens.next(payNoView.get());
        Activity recreated = payNoView.recreate().get();
        int[] rounds = {0}; // half a second for a second order, which must not come
        PayScreens.await(() -> shadowOf(recreated).peekNextStartedActivity() != null || ++rounds[0] == 25);
        assertNull("no second order and pay page", shadowOf(recreated).peekNextStartedActivity());
        page.onBackPressed();
        PayScreens.finishInto(page, recreated);
        assertEquals("支付已取消", PayScreens.result(recreated).getErrMsg());

        DrararaPay.sendPay(host, "{\"app_id\":\"a1\",\"business_no\":\"B201\",\"amount\":\"1\"}", "", 7701);
        ActivityController<?> payMain = Robolectric.buildActivity(PayMainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ListView ways = (ListView) ((ViewGroup) payMain.recreate().get().findViewById(android.R.id.content)).getChildAt(0);
        PayScreens.await(() -> ways.getAdapter() != null);
    }

    @Test
    public void weChatPayAnswerReachesTheWaitingPaymentThroughItsEntryScreen() throws Exception {
        WXPay wxPay = new WXPay();
        wxPay.setContext(host);
        wxPay.checkUsable();
        String[] result = new String[1];
        wxPay.setResultCallback(msg -> result[0] = msg);
        wxPay.pay("{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1\",\"sign\":\"s1\"}");

        // WeChat hands its answer to the app's entry screen as the open SDK sends it
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "pp1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.getPackageName();
        args.targetClassName = host.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx1";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(host, args);
        PayScreens.await(PayScreens.next(host)::isFinishing);

        PayScreens.await(() -> result[0] != null);
        assertEquals(NCPPayResultStatus.PAYERROR_BYCANCEL.errCode(), JSON.parseObject(result[0], NCPPayResp.class).getErrCode());
    }
}
