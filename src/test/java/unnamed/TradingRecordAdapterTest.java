package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.nfc.entity.TradingRecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The e-card records list: newest first, top-ups and purchases told apart, rows recycled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradingRecordAdapterTest {

    private static TradingRecordInfo record(int type, long cents, String when) {
        TradingRecordInfo info = new TradingRecordInfo();
        info.setTradingType(type);
        info.setTradingMoney(cents);
        info.setTradingDateTime(when);
        return info;
    }

    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.tvType)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvMoney)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvDate)).getText();
    }

    @Test
    public void listsRecordsNewestFirstAndRecyclesRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TradingRecordAdapter adapter = new TradingRecordAdapter(activity);
        adapter.addRecords(Arrays.asList(record(6, 50, "20240301120500"), record(2, 1234, "20240302083000")));
        adapter.addRecord(record(2, 1234, "20240302083000"));
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, parent);
        assertEquals("充值 +12.34元 03-02 08:30", row(first));
        assertEquals(activity.getResources().getColor(com.sollator.xkpsdk.R.color.green),
                ((TextView) first.findViewById(R.id.tvMoney)).getCurrentTextColor());

        View second = adapter.getView(1, first, parent);
        assertSame(first, second);
        assertEquals("消费 -0.50元 03-01 12:05", row(second));
    }
}
