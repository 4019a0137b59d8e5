package com.sollator.xkpsdk.device;

import static com.sollator.xkpsdk.device.DeviceLink.bytes;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.BluetoothConnector;
import unnamed.DeviceCommander;

/** Each device screen's exchange with a device, in the order the screen sends and reacts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceProtocolJobsTest {

    private static final String QUERY = "AA5503000101050D0A";
    private static final String START = "AA5503000105090D0A";
    private DeviceLink link;

    @After
    public void disconnect() {
        BluetoothConnector.getInstance().disconnect();
    }

    /** EleUsingActivity: query, a bill left on the dryer is collected, confirmed and stored. */
    @Test
    public void dryerBillIsCollectedAndStored() throws Exception {
        link = new DeviceLink(false);
        link.connect();
        DeviceCommander.queryDevice(link.connector, true);
        assertEquals(QUERY, link.sent());
        link.device.send(1, 0, 0x01, bytes("03 02 000C 000003E9 01020304 05060708 03 01 00 00000000"));
        link.expect("status true tag 3 group 2 prj 12 acc 1001 key 01020304 random 05060708 type 3/1 mode 0 remain 0 protocol 1");

        DeviceCommander.requestCollect(link.connector, true);
        assertEquals("AA5503000103070D0A", link.sent());
        link.device.send(1, 0, 0x03, bytes("240105103000 02 000C 000003E9 0000002A 01 0000251C 000001F4 0007 003C"));
        link.expect("record true 240105103000 group 2 prj 12 acc 1001 order 0000002A mode 1 balance 9500 money 500 deal 7 unit 60");

        DeviceCommander.confirmCollect(link.connector, true, "240105103000", 2, 12, 1001, 1);
        assertEquals("AA551100010424010510300002000C000003E9017B0D0A", link.sent());
        link.device.send(1, 0, 0x04, new byte[0]);
        link.expect("stored true");
    }

    /** WashingActivity: stop, then start; an idle washer gets the server's frame and starts. */
    @Test
    public void washerStartsWithTheServersFrame() throws Exception {
        link = new DeviceLink(false);
        link.connect();
        DeviceCommander.stop(link.connector, true);
        assertEquals("AA55030001060A0D0A", link.sent());
        link.device.send(1, 0, 0x06, new byte[0]);
        link.expect("stopped true");

        DeviceCommander.start(link.connector, true);
        assertEquals(START, link.sent());
        link.device.send(1, 0, 0x01, bytes("00 02 000C 00000000 0A0B0C0D 01020304 02 01 21 00000000"));
        link.expect("status true tag 0 group 2 prj 12 acc 0 key 0A0B0C0D random 01020304 type 2/1 mode 33 remain 0 protocol 1");

        DeviceCommander.sendDownData(link.connector, "AA550700000500000BB8CF0D0A");
        assertEquals("AA550700000500000BB8CF0D0A", link.sent());
        link.device.send(1, 0, 0x05, new byte[0]);
        link.expect("started true");
    }

    /** AirUsingActivity: the rate goes down, and the order is ended on a tap. */
    @Test
    public void airConditionerRateAndEnd() throws Exception {
        link = new DeviceLink(false);
        link.connect();
        DeviceCommander.queryDevice(link.connector, true);
        assertEquals(QUERY, link.sent());
        link.device.send(0, 0, 0x01, bytes("00 02 000C 00000000 0A0B0C0D 01020304 05 00 00 00000000"));
        link.expect("status true tag 0 group 2 prj 12 acc 0 key 0A0B0C0D random 01020304 type 5/0 mode 0 remain 0 protocol 0");

        DeviceCommander.sendDownData(link.connector, "AA55070000020000012C360D0A");
        assertEquals("AA55070000020000012C360D0A", link.sent());
        link.device.send(0, 0, 0x02, new byte[0]);
        link.expect("rate true");

        DeviceCommander.endOrder(link.connector, true);
        assertEquals("AA55030001070B0D0A", link.sent());
        link.device.send(0, 0, 0x07, bytes("0000012C"));
        link.expect("ended true 300");
    }

    /** DeviceScanRegisterActivity: a new device is queried, cleared, given its project and type. */
    @Test
    public void adminRegistersADevice() throws Exception {
        link = new DeviceLink(true);
        link.connect();
        DeviceCommander.start(link.connector, true);
        assertEquals(START, link.sent());
        link.device.send(2, 0, 0x01, new byte[28]);
        link.expect("queried true 28 2");

        DeviceCommander.stop(link.connector, false);
        assertEquals("AA5503000006090D0A", link.sent());
        link.device.send(2, 0, 0x06, new byte[0]);
        link.expect("cleared true 0 2");

        DeviceCommander.sendProject(link.connector, 501, 12, true);
        assertEquals("AA5509000108000001F5000C140D0A", link.sent());
        link.device.send(2, 0, 0x08, new byte[0]);
        link.expect("project set true 0 2");

        DeviceCommander.sendDeviceType(link.connector, 1, 2, 6, true);
        assertEquals("AA5507000109010200061A0D0A", link.sent());
        link.device.send(2, 0, 0x09, new byte[0]);
        link.expect("type set true");
    }
}
