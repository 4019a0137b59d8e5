package cn.drarara.nfc.standin;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN SCHEME for the CPU card keys and MACs, whose real algorithms are not known. The card
 * stand-in and the server stand-ins both use it, so what one signs the other checks. A card's key
 * is the first 16 bytes of SHA-256 over "stand-in master key" and its key id (the ASN as hex); a
 * MAC is the first bytes of HMAC-SHA256 under that key over a label and the values joined by '|'.
 */
public final class CardScheme {

    private CardScheme() {
    }

    public static byte[] cardKey(String keyId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(("stand-in master key|" + keyId.toUpperCase(Locale.ENGLISH)).getBytes("UTF-8"));
            byte[] key = new byte[16];
            System.arraycopy(hash, 0, key, 0, 16);
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] mac(byte[] key, int length, String label, Object... values) {
        try {
            StringBuilder text = new StringBuilder(label);
            for (Object value : values) {
                text.append('|').append(value.toString().toUpperCase(Locale.ENGLISH));
            }
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] full = hmac.doFinal(text.toString().getBytes("UTF-8"));
            byte[] mac = new byte[length];
            System.arraycopy(full, 0, mac, 0, length);
            return mac;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MAC1 of INITIALIZE FOR LOAD: the card proves the load request. */
    public static byte[] loadMac1(byte[] key, String random, int counter, int amount, String terminal) {
        return mac(key, 4, "LOAD1", random, counter, amount, terminal);
    }

    /** MAC2 of CREDIT FOR LOAD: the server allows the load. */
    public static byte[] loadMac2(byte[] key, String random, int counter, int amount, String terminal, String dateTime) {
        return mac(key, 4, "LOAD2", random, counter, amount, terminal, dateTime);
    }

    /** MAC1 of DEBIT FOR PURCHASE: the server allows the purchase. */
    public static byte[] purchaseMac1(byte[] key, String random, int counter, int amount, String dateTime) {
        return mac(key, 4, "PURCHASE1", random, counter, amount, dateTime);
    }

    /** TAC of a credit or debit: the card proves it was done. */
    public static byte[] tac(byte[] key, int amount, String dateTime) {
        return mac(key, 4, "TAC", amount, dateTime);
    }

    /** Data of EXTERNAL AUTHENTICATE for the card's challenge. */
    public static byte[] externalAuth(byte[] key, String challenge) {
        return mac(key, 8, "EXTAUTH", challenge);
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
