package cn.drarara.nfc.mifare;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Stand-in for the M1 key library, whose algorithms are not known. STAND-IN SCHEME, shared with
 * the vmcard server stand-in and the M1 card stand-in under stubs/test: the key of a sector is the
 * first 8 bytes of SHA-256 over its 8 bytes of key data, the card UID text and the 4-byte issuer
 * id; the check byte of a block is the XOR of its first 15 bytes.
 */
public class MifareUtil {

    /**
     * 16 hex digits of derived key for each 16 hex digits of key data.
     */
    public String calcInit(String keyData, String uid, long issuerId) {
        try {
            StringBuilder keys = new StringBuilder();
            for (int i = 0; i + 16 <= keyData.length(); i += 16) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(keyData.substring(i, i + 16).getBytes("US-ASCII"));
                digest.update(uid.getBytes("US-ASCII"));
                digest.update(new byte[]{(byte) (issuerId >>> 24), (byte) (issuerId >>> 16), (byte) (issuerId >>> 8), (byte) issuerId});
                byte[] hash = digest.digest();
                for (int j = 0; j < 8; j++) {
                    keys.append(String.format(Locale.ENGLISH, "%02X", hash[j] & 0xFF));
                }
            }
            return keys.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 2 hex digits: the check byte for a 32-hex-digit block.
     */
    public String calcCheck(String blockData) {
        int check = 0;
        for (int i = 0; i < 15; i++) {
            check ^= Integer.parseInt(blockData.substring(i * 2, i * 2 + 2), 16);
        }
        return String.format(Locale.ENGLISH, "%02X", check);
    }
}
