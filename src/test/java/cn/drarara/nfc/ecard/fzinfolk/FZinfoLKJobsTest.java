package cn.drarara.nfc.ecard.fzinfolk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.syslog.SysLogDao;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.SysLog;
import cn.drarara.nfc.standin.CardScheme;
import cn.drarara.nfc.standin.CardShadows;
import cn.drarara.nfc.standin.M1CardStandIn;
import cn.drarara.nfc.standin.CpuCardStandIn;
import cn.drarara.nfc.standin.TsmServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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
    public void tearDown() {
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
}
