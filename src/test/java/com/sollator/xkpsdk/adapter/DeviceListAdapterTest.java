package com.sollator.xkpsdk.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The scanned shower devices a user binds from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceListAdapterTest {

    private static DeviceInfo device(int prjId) {
        DeviceInfo device = new DeviceInfo();
        device.PrjID = prjId;
        return device;
    }

    @Test
    public void anotherProjectsDeviceCannotBeBoundButAnUnassignedOneCan() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPreferences prefs = activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        prefs.edit().putString("user_info", "{\"PrjID\":5}").commit();
        DeviceListAdapter adapter = new DeviceListAdapter(activity,
                Arrays.asList(device(9), device(0)), new Handler(), prefs);
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        assertFalse(row.findViewById(R.id.bind_btn).isEnabled());
        row = adapter.getView(1, row, parent);
        assertTrue(row.findViewById(R.id.bind_btn).isEnabled());
    }
}
