package com.sollator.xkpsdk.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MsgQuerySpread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The home tab's news list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsAdapterTest {

    @Test
    public void aNewsItemWithTextAndNoPictureShowsAsAText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MsgQuerySpread news = new MsgQuerySpread();
        news.SpreadTitle = "停水通知";
        news.SpreadContent = "明日8点至12点停水";
        NewsAdapter adapter = new NewsAdapter(activity);
        adapter.setItems(Collections.singletonList(news));

        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.one_news_layout3).getVisibility());
        assertEquals("明日8点至12点停水", ((TextView) row.findViewById(R.id.one_news_content3)).getText().toString());
    }
}
