package cn.drarara.nfc.ecard.fzinfolk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import cn.drarara.nfc.standin.CardShadows;
import cn.drarara.nfc.standin.CpuCardStandIn;
import cn.drarara.nfc.standin.TsmServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
