package cn.drarara.nfc.standin;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for a campus CPU card (IsoDep). It keeps its files, its two wallets (EC11 main, EC12
 * subsidy) with balances and counters, and answers the APDUs the app sends: SELECT, READ and
 * UPDATE BINARY, GET CHALLENGE, EXTERNAL AUTHENTICATE, VERIFY, GET BALANCE, INITIALIZE FOR
 * LOAD/PURCHASE, CREDIT FOR LOAD and DEBIT FOR PURCHASE, with MACs after {@link CardScheme}.
 * A card with {@code dataLook} set has the DF03 application of the SupWisdom/DataLook systems
 * instead of the NC.eCard one, with one wallet.
 */
public class CpuCardStandIn {
    public final byte[] tagId;
    public final String asn;
    public final boolean dataLook;
    public final Wallet main = new Wallet();
    public final Wallet subsidy = new Wallet();
    public boolean removed;
    private final byte[] key;
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final Random random;
    private Wallet wallet;
    private String challenge;
    private boolean authenticated;
    private Pending pending;

    public static class Wallet {
        public int balance;
        public int onlineCounter;
        public int offlineCounter;
    }

    private static class Pending {
        boolean load;
        Wallet wallet;
        int amount;
        int counter;
        String terminal;
        String random;
    }

    /**
     * @param asn 20 hex digits; the card's key id
     */
    public CpuCardStandIn(byte[] tagId, String asn, boolean dataLook, long customerId, long cardNo, int cardSn,
                          String outId, String name, String idNo, String school, String resetDate) {
        this.tagId = tagId;
        this.asn = asn;
        this.dataLook = dataLook;
        this.key = CardScheme.cardKey(asn);
        this.random = new Random(asn.hashCode());
        Charset gbk = Charset.forName("GBK");
        if (dataLook) {
            files.put(0x15, CardScheme.bytes(asn));
            byte[] info = new byte[111];
            put(info, 0, name.getBytes(gbk));
            put(info, 32, idNo.getBytes(gbk));
            put(info, 66, outId.getBytes(Charset.forName("UTF-8")));
            files.put(0x16, info);
        } else {
            byte[] issuer = new byte[30];
            put(issuer, 10, CardScheme.bytes(asn));
            files.put(0x15, issuer);
            byte[] card = new byte[10];
            put(card, 1, CardScheme.bytes(String.format("%06X%08X", customerId, cardNo)));
            card[9] = (byte) cardSn;
            files.put(0x02, card);
            byte[] holder = new byte[160];
            put(holder, 2, name.getBytes(gbk));
            put(holder, 22, idNo.getBytes(gbk));
            put(holder, 47, school.getBytes(gbk));
            put(holder, 132, outId.getBytes(Charset.forName("UTF-8")));
            files.put(0x16, holder);
            byte[] params = new byte[16];
            put(params, 12, CardScheme.bytes(resetDate));
            files.put(0x04, params);
        }
    }

    public String resetDate() {
        byte[] date = new byte[4];
        System.arraycopy(files.get(0x04), 12, date, 0, 4);
        return CardScheme.hex(date);
    }

    public String uid() {
        byte[] reversed = new byte[tagId.length];
        for (int i = 0; i < tagId.length; i++) {
            reversed[i] = tagId[tagId.length - 1 - i];
        }
        return CardScheme.hex(reversed);
    }

    private static void put(byte[] file, int offset, byte[] value) {
        System.arraycopy(value, 0, file, offset, value.length);
    }

    public synchronized byte[] transceive(byte[] apdu) throws java.io.IOException {
        if (removed) {
            throw new android.nfc.TagLostException("Tag was lost.");
        }
        String command = CardScheme.hex(apdu);
        String head = command.substring(0, 4);
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        if (head.equals("00A4")) {
            return select(command.substring(10));
        } else if (head.equals("00B0")) {
            byte[] file = files.get(p1 & 0x1F);
            int length = apdu[4] & 0xFF;
            if ((p1 & 0x80) == 0 || file == null || p2 + length > file.length) {
                return sw("6A82");
            }
            byte[] data = new byte[length];
            System.arraycopy(file, p2, data, 0, length);
            return ok(data);
        } else if (head.equals("00D6")) {
            byte[] file = files.get(p1 & 0x1F);
            if (!authenticated) {
                return sw("6982");
            }
            System.arraycopy(apdu, 5, file, p2, apdu[4] & 0xFF);
            authenticated = false;
            return sw("9000");
        } else if (head.equals("0084")) {
            byte[] data = new byte[8];
            random.nextBytes(data);
            challenge = CardScheme.hex(data);
            return ok(data);
        } else if (head.equals("0082")) {
            authenticated = challenge != null && command.substring(10, 26).equals(CardScheme.hex(CardScheme.externalAuth(key, challenge)));
            challenge = null;
            return sw(authenticated ? "9000" : "6300");
        } else if (head.equals("0020")) {
            return sw(command.substring(10).equals("000000") ? "9000" : "63C2");
        } else if (head.equals("805C")) {
            return wallet == null ? sw("6985") : ok(CardScheme.bytes(String.format("%08X", wallet.balance)));
        } else if (head.equals("8050")) {
            return initialize(p1 == 0, apdu);
        } else if (head.equals("8052")) {
            return credit(command);
        } else if (head.equals("8054")) {
            return debit(command);
        }
        return sw("6D00");
    }

    private byte[] select(String fid) {
        wallet = null;
        pending = null;
        if (fid.equals(CardScheme.hex("NC.eCard.DDF01".getBytes()))) {
            return sw(dataLook ? "6A82" : "9000");
        } else if (fid.equals("3F00")) {
            return sw("9000");
        } else if (fid.equals("EC01") || fid.equals("EC11") || fid.equals("EC12")) {
            if (dataLook) {
                return sw("6A82");
            }
            wallet = fid.equals("EC11") ? main : fid.equals("EC12") ? subsidy : null;
            return sw("9000");
        } else if (fid.equals("DF03") && dataLook) {
            wallet = main;
            return sw("9000");
        }
        return sw("6A82");
    }

    private byte[] initialize(boolean load, byte[] apdu) {
        if (wallet == null) {
            return sw("6985");
        }
        pending = new Pending();
        pending.load = load;
        pending.wallet = wallet;
        pending.amount = (int) Long.parseLong(CardScheme.hex(new byte[]{apdu[6], apdu[7], apdu[8], apdu[9]}), 16);
        pending.terminal = CardScheme.hex(new byte[]{apdu[10], apdu[11], apdu[12], apdu[13], apdu[14], apdu[15]});
        byte[] rnd = new byte[4];
        random.nextBytes(rnd);
        pending.random = CardScheme.hex(rnd);
        pending.counter = load ? wallet.onlineCounter : wallet.offlineCounter;
        String head = String.format("%08X%04X", wallet.balance, pending.counter);
        if (load) {
            byte[] mac1 = CardScheme.loadMac1(key, pending.random, pending.counter, pending.amount, pending.terminal);
            return ok(CardScheme.bytes(head + "0101" + pending.random + CardScheme.hex(mac1)));
        }
        return ok(CardScheme.bytes(head + "000000" + "0101" + pending.random));
    }

    private byte[] credit(String command) {
        if (pending == null || !pending.load) {
            return sw("6985");
        }
        String dateTime = command.substring(10, 24);
        String mac2 = command.substring(24, 32);
        if (!mac2.equals(CardScheme.hex(CardScheme.loadMac2(key, pending.random, pending.counter, pending.amount, pending.terminal, dateTime)))) {
            pending = null;
            return sw("9302");
        }
        pending.wallet.balance += pending.amount;
        pending.wallet.onlineCounter++;
        byte[] tac = CardScheme.tac(key, pending.amount, dateTime);
        pending = null;
        return ok(tac);
    }

    private byte[] debit(String command) {
        if (pending == null || pending.load) {
            return sw("6985");
        }
        String dateTime = command.substring(18, 32);
        String mac1 = command.substring(32, 40);
        if (!mac1.equals(CardScheme.hex(CardScheme.purchaseMac1(key, pending.random, pending.counter, pending.amount, dateTime)))) {
            pending = null;
            return sw("9302");
        }
        if (pending.wallet.balance < pending.amount) {
            pending = null;
            return sw("9401");
        }
        pending.wallet.balance -= pending.amount;
        pending.wallet.offlineCounter++;
        byte[] tac = CardScheme.tac(key, pending.amount, dateTime);
        pending = null;
        return ok(CardScheme.bytes(CardScheme.hex(tac) + CardScheme.hex(CardScheme.mac(key, 4, "MAC2", dateTime))));
    }

    private static byte[] ok(byte[] data) {
        byte[] response = new byte[data.length + 2];
        System.arraycopy(data, 0, response, 0, data.length);
        response[data.length] = (byte) 0x90;
        return response;
    }

    private static byte[] sw(String sw) {
        return CardScheme.bytes(sw);
    }
}
