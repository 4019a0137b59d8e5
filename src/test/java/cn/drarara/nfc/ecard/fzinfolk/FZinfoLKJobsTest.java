package cn.drarara.nfc.ecard.fzinfolk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.syslog.SysLogDao;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.SysLog;
import cn.drarara.nfc.ecard.fzinfolk.util.CacheUtil;
import cn.drarara.nfc.standin.CardScheme;
import cn.drarara.nfc.standin.CardShadows;
import cn.drarara.nfc.standin.M1CardStandIn;
import cn.drarara.nfc.standin.CpuCardStandIn;
import cn.drarara.nfc.standin.TsmServerStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class,
        shadows = {CardShadows.CardIsoDep.class, CardShadows.CardMifareClassic.class})
public class FZinfoLKJobsTest {
    private NfcScreen screen;

    @Before
    public void setUp() {
        screen = new NfcScreen();
    }

    @After
    public void tearDown() throws Exception {
        screen.close();
    }

    private CpuCardStandIn cpuCard() {
        CpuCardStandIn card = new CpuCardStandIn(new byte[]{0x11, 0x22, 0x33, 0x44}, "00000000000000012345", false,
                0x1001, 0x00ABCDEF, 5, "20240001", "张三", "410101200001010011", "测试大学", "20991201");
        card.main.balance = 1000;
        card.subsidy.balance = 200;
        return card;
    }

    @Test
    public void cpuCardListsUnclaimedSubsidies() throws Exception {
        CpuCardStandIn card = cpuCard();
        TsmServerStandIn.Account account = screen.tsm.account(card.asn, card.uid(), false);
        account.addSubsidy(7, 500, 1, "20991231");
        account.addSubsidy(8, 300, 0, "");
        final FZinfoLKActivity activity = screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        final ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("¥ 12.00", ((TextView) activity.findViewById(R.id.fzinfo_nfc_lk_money)).getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.nfc_user_name)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    private FZinfoLKActivity listCpuCard(CpuCardStandIn card, int rows) throws Exception {
        FZinfoLKActivity activity = screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        final ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == rows);
        return activity;
    }

    @Test
    public void cpuCardClaimLoadsWalletsAndWritesResetDate() throws Exception {
        CpuCardStandIn card = cpuCard();
        TsmServerStandIn.Account account = screen.tsm.account(card.asn, card.uid(), false);
        account.addSubsidy(7, 500, 1, "20991231");
        account.addSubsidy(8, 300, 0, "");
        final FZinfoLKActivity activity = listCpuCard(card, 3);
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(activity::isFinishing);
        Intent next = NfcScreen.nextStarted(activity);
        assertEquals(FZinfoLKSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8.0f, next.getFloatExtra("arg_money", 0), 0.001);
        assertTrue(ShadowToast.showedToast("补助钱包\t5.00元领款成功！"));
        assertEquals(1300, card.main.balance);
        assertEquals(700, card.subsidy.balance);
        assertEquals("20991231", card.resetDate());
        assertEquals(0, account.unclaimed.size());
        assertEquals(2, account.claimed.size());
    }

    @Test
    public void m1CardListsAndClaimsThroughVmcard() throws Exception {
        M1CardStandIn card = screen.vmcard.issue(new byte[]{0x0A, 0x0B, 0x0C, 0x0D}, 0x1001, 777, "20240002", "李四", "20991201", 1000, 0);
        TsmServerStandIn.Account account = screen.tsm.account(card.uid(), card.uid(), true);
        account.addSubsidy(9, 600, 1, "20991231");
        final FZinfoLKActivity activity = screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        final ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("李四", ((TextView) activity.findViewById(R.id.nfc_user_name)).getText().toString());
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(activity::isFinishing);
        assertEquals(FZinfoLKSuccessActivity.class.getName(), NfcScreen.nextStarted(activity).getComponent().getClassName());
        assertEquals(1, account.claimed.size());
        // Subsidy wallet block of sector 3: balance 600, one load; the reset date block beside it.
        assertEquals("00000258", CardScheme.hex(card.blocks[13]).substring(0, 8));
        assertEquals("20991231", CardScheme.hex(card.blocks[14]).substring(0, 8));
    }

    private static void confirmAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cpuZeroChargeEmptiesSubsidyWalletThenLists() throws Exception {
        CpuCardStandIn card = new CpuCardStandIn(new byte[]{0x21, 0x22, 0x23, 0x24}, "00000000000000054321", false,
                0x1001, 0x0100, 1, "20240003", "王五", "", "测试大学", "20200101");
        card.subsidy.balance = 250;
        TsmServerStandIn.Account account = screen.tsm.account(card.asn, card.uid(), false);
        account.addSubsidy(10, 100, 0, "");
        FZinfoLKActivity activity = screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        NfcScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmAlert();
        final ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(0, card.subsidy.balance);
        assertEquals(true, account.zeroCharges.get(0).getBooleanValue("ok"));
    }

    @Test
    public void m1ZeroChargeEmptiesSubsidyWallet() throws Exception {
        M1CardStandIn card = screen.vmcard.issue(new byte[]{0x1A, 0x1B, 0x1C, 0x1D}, 0x1001, 778, "20240004", "赵六", "20200101", 0, 300);
        TsmServerStandIn.Account account = screen.tsm.account(card.uid(), card.uid(), true);
        screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        NfcScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmAlert();
        NfcScreen.waitFor(() -> account.zeroCharges.size() == 1);
        assertEquals("00000000", CardScheme.hex(card.blocks[13]).substring(0, 8));
        assertEquals(true, account.zeroCharges.get(0).getBooleanValue("ok"));
    }

    @Test
    public void pendingResetDateFromLogIsWrittenToCard() throws Exception {
        CpuCardStandIn card = cpuCard();
        screen.tsm.account(card.asn, card.uid(), false);
        SysLogDao dao = new SysLogDao(RuntimeEnvironment.getApplication()).open();
        SysLog log = new SysLog();
        log.setAsn(card.uid() + card.asn);
        log.setContent("20991231");
        dao.insert(log);
        dao.close();
        screen.open("CAP_T");
        screen.tap(CardShadows.tag(card));
        NfcScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmAlert();
        NfcScreen.waitFor(() -> "20991231".equals(card.resetDate()));
        dao.open();
        NfcScreen.waitFor(() -> !dao.exists(card.uid() + card.asn, "20991231"));
        dao.close();
    }

    @Test
    public void openingSetsUpForegroundDispatchAndLoadsInduction() throws Exception {
        screen.tsm.inductions.put(Build.MODEL, 2);
        FZinfoLKActivity activity = screen.open(null);
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        assertEquals(activity, adapter.getEnabledActivity());
        assertEquals(IsoDep.class.getName(), adapter.getTechLists()[0][0]);
        final CacheUtil cache = new CacheUtil(activity);
        NfcScreen.waitFor(() -> cache.getString("KEY_CACHE_NFCINDUCTION_" + Build.MODEL) != null);
        assertEquals(2, JSON.parseObject(cache.getString("KEY_CACHE_NFCINDUCTION_" + Build.MODEL)).getIntValue("induction"));
    }

    @Test
    public void backIsRefusedWhileClaimRuns() throws Exception {
        CpuCardStandIn card = cpuCard();
        TsmServerStandIn.Account account = screen.tsm.account(card.asn, card.uid(), false);
        account.addSubsidy(8, 300, 0, "");
        final FZinfoLKActivity activity = listCpuCard(card, 2);
        screen.tsm.hold = new CountDownLatch(1);
        int before = screen.tsm.received;
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(() -> screen.tsm.received > before);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals("任务正在执行，请不要退出...", ShadowToast.getTextOfLatestToast());
        // The card presented again meanwhile is ignored; the success screen keeps its number.
        screen.tap(CardShadows.tag(card));
        screen.tsm.hold.countDown();
        NfcScreen.waitFor(activity::isFinishing);
        assertEquals(1300, card.main.balance);
        assertEquals("20240001", NfcScreen.nextStarted(activity).getStringExtra("arg_card_id"));
    }

    @Test
    public void unsupportedTagUploadsErrorLog() throws Exception {
        screen.open("CAP_T");
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        screen.tap(Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_A}, new Bundle[]{nfcA}, 0));
        assertEquals("该手机暂不支持（2105）", ShadowToast.getTextOfLatestToast());
        NfcScreen.waitFor(() -> !screen.tsm.logs.isEmpty());
        assertEquals("1001", screen.tsm.logs.get(0).getString("customCode"));
        assertEquals("FZInfo-->NfcA ==== mifareClassic == null && nfcA != null but Mifare Classic tag", screen.tsm.logs.get(0).getString("text"));
    }

    @Test
    public void successAndCompleteScreensShowTheClaim() {
        FZinfoLKActivity claim = screen.open("CAP_T");
        FZinfoLKSuccessActivity.launch(claim, "张三", "20240001", 800f);
        Intent launched = NfcScreen.nextStarted(claim);
        FZinfoLKSuccessActivity success = Robolectric.buildActivity(FZinfoLKSuccessActivity.class, launched).setup().get();
        assertEquals("张三（20240001）领款成功", ((TextView) success.findViewById(R.id.tv_user_info)).getText().toString());
        assertEquals("8.0", ((TextView) success.findViewById(R.id.tv_money)).getText().toString());
        success.findViewById(R.id.btn_back_home).performClick();
        assertTrue(success.isFinishing());
        Intent intent = new Intent(claim, FZinfoLKCompleteActivity.class).putExtra("KEY_PARAM_SUCCESSNUM", 2).putExtra("KEY_PARAM_SUCCESSFARE", 8f);
        FZinfoLKCompleteActivity complete = Robolectric.buildActivity(FZinfoLKCompleteActivity.class, intent).setup().get();
        assertTrue(((TextView) complete.findViewById(6)).getText().toString().startsWith("完成2笔领款，共计8.00元。"));
        complete.findViewById(7).performClick();
        assertTrue(complete.isFinishing());
    }

    private CpuCardStandIn df03Card(byte last) {
        return new CpuCardStandIn(new byte[]{0x31, 0x32, 0x33, last}, "00000000000000077777", true,
                0, 0, 0, "20240005", "孙七", "410101200001010022", "", "");
    }

    @Test
    public void supWisdomCardListsAndClaimsInCents() throws Exception {
        CpuCardStandIn card = df03Card((byte) 0x34);
        TsmServerStandIn.Account account = screen.tsm.account(card.asn, card.uid(), false);
        account.addSubsidy(11, 29, 1, "");
        account.addSubsidy(12, 115, 1, "");
        final FZinfoLKActivity activity = screen.open("SUPWISDOM");
        screen.tap(CardShadows.tag(card));
        final ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 3);
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(activity::isFinishing);
        assertEquals("孙七", NfcScreen.nextStarted(activity).getStringExtra("arg_name"));
        assertEquals(144, card.main.balance);
        assertEquals(2, account.claimed.size());
    }

    @Test
    public void dataLookCardListsAndClaims() throws Exception {
        CpuCardStandIn card = df03Card((byte) 0x35);
        TsmServerStandIn.Account account = screen.tsm.account(card.asn, card.uid(), false);
        account.name = "孙七";
        account.outId = "20240005";
        account.addSubsidy(13, 250, 1, "");
        JSONObject claimedElsewhere = account.addSubsidy(14, 100, 1, "");
        final FZinfoLKActivity activity = screen.open("DATALOOK");
        screen.tap(CardShadows.tag(card));
        final ListView list = activity.findViewById(R.id.nfc_listview);
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("孙七", ((TextView) activity.findViewById(R.id.nfc_user_name)).getText().toString());
        assertEquals("20240005", ((TextView) activity.findViewById(R.id.nfc_stu_num)).getText().toString());
        // The listed 3.50 is no longer unclaimed, so the claim is refused and the card keeps its balance.
        account.unclaimed.remove(claimedElsewhere);
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(() -> "领取金额与待领金额不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, card.main.balance);
        screen.tap(CardShadows.tag(card));
        NfcScreen.waitFor(() -> list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.fzinfo_nfc_lk_ll).performClick();
        NfcScreen.waitFor(activity::isFinishing);
        assertEquals(250, card.main.balance);
        assertEquals(1, account.claimed.size());
    }
}
