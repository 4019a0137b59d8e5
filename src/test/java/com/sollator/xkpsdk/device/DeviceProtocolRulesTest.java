package com.sollator.xkpsdk.device;

import static com.sollator.xkpsdk.device.DeviceLink.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import unnamed.BluetoothConnector;
import unnamed.DeviceCommander;

/** The link's framing, the status byte, short data and the link's failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceProtocolRulesTest {

    @After
    public void disconnect() {
        BluetoothConnector.getInstance().disconnect();
    }

    @Test
    public void framesAreFoundInTheByteStream() throws Exception {
        DeviceLink link = new DeviceLink(false);
        link.connect();
        // noise, a frame split in two writes, a frame with a wrong sum, then two frames in one write
        link.device.sendRaw(bytes("00 AA 13 AA 55 03 01 00"));
        link.device.sendRaw(bytes("04 08 0D 0A"));
        link.device.sendRaw(bytes("AA 55 03 01 00 05 00 0D 0A"));
        link.device.sendRaw(bytes("AA 55 03 01 00 05 09 0D 0A  AA 55 03 01 00 06 0A 0D 0A"));
        link.expect("stored true", "started true", "stopped true");
    }

    @Test
    public void statusByteAndShortData() throws Exception {
        DeviceLink link = new DeviceLink(false);
        link.connect();
        link.device.send(1, 1, 0x02, new byte[0]);
        link.device.send(1, 0, 0x01, new byte[22]);
        link.device.send(1, 0, 0x03, new byte[29]);
        link.device.send(1, 0, 0x0F, new byte[0]);
        link.device.send(1, 2, 0x07, new byte[0]);
        link.expect("rate false", "ended false 0");
    }

    @Test
    public void refusedAndLostLinks() throws Exception {
        DeviceLink link = new DeviceLink(false);
        link.device.refuse();
        link.connector.connect(link.device.device);
        link.expect("state 2", "state 5");
        assertEquals(BluetoothConnector.STATE_NONE, link.connector.getState());
        DeviceCommander.queryDevice(link.connector, true);
        try {
            link.sent();
            fail("nothing is written without a link");
        } catch (IOException expected) {
        }
    }

    @Test
    public void deviceHangsUp() throws Exception {
        DeviceLink link = new DeviceLink(false);
        link.connect();
        link.device.hangUp();
        link.expect("state 4");
        assertEquals(BluetoothConnector.STATE_NONE, link.connector.getState());
    }

    @Test(expected = IOException.class)
    public void malformedServerFrameIsRefused() throws Exception {
        DeviceCommander.sendDownData(BluetoothConnector.getInstance(), "AA550");
    }
}
