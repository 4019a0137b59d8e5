package com.sollator.xkpsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message list screen (a plain Activity, so it runs whole here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class MessageActivityTest {

    @Test
    public void showsItsTenMessagesAndBackCloses() {
        MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("这是第9条数据", ((MessageData) list.getAdapter().getItem(9)).message_content);

        activity.findViewById(R.id.back_img).performClick();
        assertTrue(activity.isFinishing());
    }
}
