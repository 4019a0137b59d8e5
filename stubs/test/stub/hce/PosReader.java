package stub.hce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IMessenger;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for an NFC POS reader in front of the phone. It talks to a host-card-emulation
 * service the way Android's NFC service does: through the Messenger the service returns from
 * onBind, sending each command APDU (message 0, bundle key "data") and taking the response APDU
 * (message 1) that the service sends back, either at once or later through sendResponseApdu.
 * Taking the phone away deactivates the service (message 2). Runs on Robolectric's main looper.
 * Each response answers the oldest command still owed one, so a late response is never taken as
 * the next command's.
 */
public class PosReader {

    private static final int MSG_COMMAND_APDU = 0;
    private static final int MSG_RESPONSE_APDU = 1;
    private static final int MSG_DEACTIVATED = 2;
    private static final int DEACTIVATION_LINK_LOSS = 0;
    private static final Duration FRAME = Duration.ofMillis(16);

    private final Messenger service;
    private final LinkedBlockingQueue<byte[]> responses = new LinkedBlockingQueue<>();
    /** Commands sent whose responses haven't been read yet. */
    private int owed;
    /** The reader's end of the link: like a remote one, it takes each message as it comes. */
    private final Messenger reader = new Messenger(new IMessenger.Stub() {
        @Override
        public void send(Message msg) {
            if (msg.what == MSG_RESPONSE_APDU) {
                responses.add(msg.getData().getByteArray("data"));
            }
        }
    });

    /** @param binder what the card-emulation service's onBind returned */
    public PosReader(IBinder binder) {
        service = new Messenger(binder);
    }

    /**
     * Sends one command APDU and waits (2 s at most) for the response; null when none comes. While
     * it waits, the work the response rests on runs: the main looper's messages, those scheduled
     * within the next frame, and the threads the service started. Responses that earlier commands
     * still owed come first and are dropped.
     */
    public byte[] transceive(byte[] command) throws RemoteException, InterruptedException {
        int earlier = owed++;
        Message msg = Message.obtain(null, MSG_COMMAND_APDU);
        Bundle data = new Bundle();
        data.putByteArray("data", command);
        msg.setData(data);
        msg.replyTo = reader;
        service.send(msg);
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            byte[] response;
            while ((response = responses.poll()) != null) {
                owed--;
                if (earlier-- == 0) {
                    return response;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The phone leaves the field. */
    public void leave() throws RemoteException {
        service.send(Message.obtain(null, MSG_DEACTIVATED, DEACTIVATION_LINK_LOSS, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A deactivated service sends no more responses.
        responses.clear();
        owed = 0;
    }
}
