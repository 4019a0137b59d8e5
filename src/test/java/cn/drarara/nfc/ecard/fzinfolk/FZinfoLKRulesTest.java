package cn.drarara.nfc.ecard.fzinfolk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.adapter.ReplacementAdapter;
import cn.drarara.nfc.ecard.fzinfolk.base.BaseFZinfoLKActivity;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqRechargeM1Bean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.standin.CardShadows;
import cn.drarara.nfc.standin.CpuCardStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class,
        shadows = {CardShadows.CardIsoDep.class, CardShadows.CardMifareClassic.class})
public class FZinfoLKRulesTest {
    private NfcScreen screen;

    @Before
    public void setUp() {
        screen = new NfcScreen();
    }

    @After
    public void tearDown() throws Exception {
        screen.close();
    }

    private FZinfoLKActivity open(Intent intent) {
        return Robolectric.buildActivity(FZinfoLKActivity.class, intent).setup().get();
    }

    @Test
    public void ecardCodeAndHostExtrasAreChecked() {
        assertFalse(open(NfcScreen.hostIntent("cap-t")).isFinishing());
        assertTrue(open(NfcScreen.hostIntent("CAP_X")).isFinishing());
        assertEquals("一卡通版本配置有误，请联系官方客服（2114）", ShadowToast.getTextOfLatestToast());
        Intent noCustomer = NfcScreen.hostIntent("CAP_T");
        noCustomer.removeExtra(BaseFZinfoLKActivity.KEY_PARAM_CUSTOMERCODE);
        assertTrue(open(noCustomer).isFinishing());
        assertEquals("客户信息没有配置，请联系官方客服（2111）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardWithoutEcardApplicationFailsWith2109() throws Exception {
        CpuCardStandIn card = new CpuCardStandIn(new byte[]{0x41, 0x42, 0x43, 0x44}, "00000000000000088888", true,
                0, 0, 0, "20240006", "周八", "", "", "");
        FZinfoLKActivity activity = screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        assertEquals("读卡失败，请重新放卡（2109）", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.nfc_lk_fl).getVisibility());
    }

    @Test
    public void unreachableServerShowsServiceError() throws Exception {
        CpuCardStandIn card = new CpuCardStandIn(new byte[]{0x51, 0x52, 0x53, 0x54}, "00000000000000099999", false,
                1, 2, 3, "20240007", "吴九", "", "测试大学", "20991201");
        screen.open("CAP_T");
        screen.tsm.stop();
        screen.tap(CardShadows.tag(card));
        NfcScreen.waitFor(() -> "抱歉，服务开小差了~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadWhoseMac2StartsWithZeroSucceeds() throws Exception {
        // At this server time the card's load of 3.00 is signed with MAC2 070B2A11.
        screen.tsm.time = "20240301100010";
        CpuCardStandIn card = new CpuCardStandIn(new byte[]{0x61, 0x62, 0x63, 0x64}, "00000000000000066666", false,
                1, 2, 3, "20240008", "郑十", "", "测试大学", "20991201");
        screen.tsm.account(card.asn, card.uid(), false).addSubsidy(15, 300, 0, "");
        FZinfoLKActivity activity = screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(activity::isFinishing);
        assertEquals(300, card.main.balance);
    }

    @Test
    public void amountsAndResetDatesAreParsed() {
        ReplacementAdapter adapter = new ReplacementAdapter(screen.open("CAP_T"));
        ResReplacementBean counted = new ResReplacementBean(1, 0, null);
        counted.COUNT = 3;
        ResReplacementBean repay = new ResReplacementBean(2, -300, null);
        ResReplacementBean subsidy = new ResReplacementBean(3, 1250, null);
        subsidy.BUSINESSTYPE = 6;
        adapter.clearAndAppendData(Arrays.asList(counted, repay, subsidy));
        FrameLayout parent = new FrameLayout(screen.controller.get());
        String[] money = new String[3];
        String[] wallet = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, parent);
            money[i] = ((TextView) row.findViewById(R.id.nfc_lk_money_num)).getText().toString();
            wallet[i] = ((TextView) row.findViewById(R.id.nfc_nolk_text)).getText().toString();
        }
        assertEquals(Arrays.asList("3笔", "-3.00", "+12.50"), Arrays.asList(money));
        assertEquals(Arrays.asList("主钱包", "主钱包", "补助钱包"), Arrays.asList(wallet));
        ReqRechargeM1Bean bean = new ReqRechargeM1Bean();
        bean.setResetTime("2016-08-01");
        assertEquals("20160801", bean.getResetTime());
        bean.setResetTime("2016-08-01 10:20:30");
        assertEquals("20160801", bean.getResetTime());
        bean.setResetTime("");
        assertEquals("00000000", bean.getResetTime());
    }
}
