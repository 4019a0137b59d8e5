/*
 * Shows a list of messages with a back button. The list is filled locally with ten numbered
 * placeholder texts rather than fetched, and the adapter is created once and then handed the
 * refilled list on later loads.
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.MessageAdapter;
import com.sollator.xkpsdk.databean.MessageData;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.ArrayList;

public class MessageActivity extends Activity {

    private TextView backButton;
    private ListView listView;
    /**
     * This same list instance is handed to the adapter, so clearing and refilling it changes what
     * the adapter shows.
     */
    private ArrayList<MessageData> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
    }


    private void initViews() {
        backButton = (TextView) findViewById(R.id.back_img);
        listView = (ListView) findViewById(R.id.message_list);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadMessages();
    }


    private void loadMessages() {
        // Cleared first so repeated calls do not append another ten entries.
        messages.clear();
        for (int i = 0; i < 10; i++) {
            MessageData data = new MessageData();
            data.message_content = "这是第" + i + "条数据";
            messages.add(data);
        }
        // The first load binds a new adapter to the list view, and later loads reuse it.
        if (adapter == null) {
            adapter = new MessageAdapter(this, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.setMessages(messages);
        }
    }
}
