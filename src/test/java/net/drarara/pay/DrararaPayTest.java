package net.drarara.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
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

    static String account(String hostToken) {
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
}
