package com.sollator.xkpsdk.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollator.xkpsdk.utils.AesUtils;

import java.util.ArrayList;
import java.util.List;

import stub.xkpdevice.DeviceStandIn;
import unnamed.BleDataHandler;
import unnamed.BluetoothConnector;
import unnamed.WashingCallback;
import unnamed.WaterAdminListener;
import unnamed.WaterAdminManager;

/**
 * What a device screen wires up: the shared connector with a handler that logs connection changes
 * and hands each received frame to BleDataHandler (user screens) or WaterAdminManager (register
 * screen), and the callbacks, each logged as a line.
 */
class DeviceLink implements WashingCallback, WaterAdminListener {

    final List<String> log = new ArrayList<>();
    final BluetoothConnector connector = BluetoothConnector.getInstance();
    final DeviceStandIn device;

    DeviceLink(final boolean admin) throws Exception {
        device = new DeviceStandIn("00:11:22:33:44:55");
        BleDataHandler.setCallback(this);
        WaterAdminManager.setWaterAdminListener(this);
        connector.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    log.add("state " + msg.arg1);
                } else if (msg.what == 2 && admin) {
                    WaterAdminManager.handleData((byte[]) msg.obj);
                } else if (msg.what == 2) {
                    BleDataHandler.handleData((byte[]) msg.obj);
                }
            }
        });
    }

    void connect() throws Exception {
        connector.connect(device.device);
        expect("state 2", "state 3");
    }

    /** Runs the main looper until the log holds these lines (and no more), then clears it. */
    void expect(String... lines) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (log.size() < lines.length && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.join("\n", lines), String.join("\n", log));
        log.clear();
    }

    String sent() throws Exception {
        return AesUtils.bytesToHex(device.nextFrame());
    }

    static byte[] bytes(String hex) {
        return AesUtils.hexToBytes(hex.replace(" ", ""));
    }

    @Override
    public void chaxueNewshebeiOnback(boolean ok, int usedTag, int groupId, int prjId, int accId, byte[] key,
                                      byte[] random, int typeHigh, int typeLow, int mode, int remainSeconds,
                                      String protocolType) {
        log.add("status " + ok + " tag " + usedTag + " group " + groupId + " prj " + prjId + " acc " + accId
                + " key " + AesUtils.bytesToHex(key) + " random " + AesUtils.bytesToHex(random) + " type "
                + typeHigh + "/" + typeLow + " mode " + mode + " remain " + remainSeconds + " protocol " + protocolType);
    }

    @Override
    public void xiafafeilvOnback(boolean ok) {
        log.add("rate " + ok);
    }

    @Override
    public void jieshufeilvOnback(boolean ok, int money) {
        log.add("ended " + ok + " " + money);
    }

    @Override
    public void fanhuicunchuOnback(boolean ok) {
        log.add("stored " + ok);
    }

    @Override
    public void startDeal(boolean ok) {
        log.add("started " + ok);
    }

    @Override
    public void stopDeal(boolean ok) {
        log.add("stopped " + ok);
    }

    @Override
    public void caijishujuOnback(boolean ok, String consumeDT, int groupId, int prjId, int accId, String orderNo,
                                 int mode, String balance, String money, String dealCode, String unitPerHour) {
        log.add("record " + ok + " " + consumeDT + " group " + groupId + " prj " + prjId + " acc " + accId + " order "
                + orderNo + " mode " + mode + " balance " + balance + " money " + money + " deal " + dealCode
                + " unit " + unitPerHour);
    }

    @Override
    public void settingDeciveType(boolean res) {
        log.add("type set " + res);
    }

    @Override
    public void qingchushebeiOnback(boolean res, int count, int reqType) {
        log.add("cleared " + res + " " + count + " " + reqType);
    }

    @Override
    public void xiafaxiangmuOnback(boolean res, int count, int reqType) {
        log.add("project set " + res + " " + count + " " + reqType);
    }

    @Override
    public void chaxueshebeiOnback(boolean res, int count, int reqType) {
        log.add("queried " + res + " " + count + " " + reqType);
    }
}
