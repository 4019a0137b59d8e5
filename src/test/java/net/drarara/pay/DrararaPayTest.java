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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.model.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.payserver.PayServer;

/** The pay SDK's jobs through the calls the host makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrararaPayTest {

    private static final String CANCELLED = PayTask.answer;

    private PayServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        DrararaPay.setLogEnable(false);
        assertTrue(DrararaPay.initAccount(host, account("host-token-1")));
    }

    @After
    public void tearDown() {
        PayTask.answer = CANCELLED;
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

        assertEquals(NCPPayResultStatus.PAYERROR_BYCANCEL.errCode(), resp.getErrCode());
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

        assertEquals(NCPPayResultStatus.PAYERROR_BYCANCEL.errCode(), PayScreens.result(payNew).getErrCode());
    }

    @Test
    public void cmbAppPayAsksTheH5PageForTheOrderState() throws Exception {
        server.notifyPaid("C1");
        DrararaPay.sendPay(host, "{\"gateway_type\":\"1602\",\"pay_params\":{\"cmbpay_appid\":\"cmb1\",\"request_data\":\"{\\\"orderNo\\\":\\\"C1\\\"}\"}}", "1", 7701);
        Activity payNew = PayScreens.next(host);
        Activity gateway = PayScreens.next(payNew);
        PayScreens.await(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        PayScreens.await(PayScreens.next(gateway)::isFinishing);
        PayScreens.finishInto(gateway, payNew);

        assertEquals(NCPPayResultStatus.SUCCESS.errCode(), PayScreens.result(payNew).getErrCode());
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

    @Test
    public void alipayAnswerCountsOnlyWhenThePayServerConfirmsIt() throws Exception {
        PayTask.answer = "resultStatus={9000};memo={};result={out_trade_no=B400}";
        String order = "{\"app_id\":\"a1\",\"business_no\":\"B400\",\"amount\":\"2\",\"gateway_id\":\"11\",\"gateway_type\":\"alipay\"}";
        assertEquals(NCPPayResultStatus.PAYFAIL.errCode(), pay(order, null).getErrCode());

        server.notifyPaid("B400");
        NCPPayResp resp = pay(order, null);
        assertEquals(NCPPayResultStatus.SUCCESS.errCode(), resp.getErrCode());
        assertEquals("2", JSON.parseObject(resp.getPayResult()).getString("amount"));

        PayTask.answer = "resultStatus={8000};memo={};result={}";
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
        assertEquals("token无效", resp.getErrMsg());
        DrararaPay.sendPay(host, "{\"gateway_type\":\"alipay\",\"pay_params\":{}}", "1", 7701);
        payNew = PayScreens.next(host);
        PayScreens.finishInto(PayScreens.next(payNew), payNew);
        assertEquals("支付账户验证失败", PayScreens.result(payNew).getErrMsg());
    }

    @Test
    public void tokenIsKeptWhileValidAndExchangedAgainOnceExpired() {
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
}
