package cn.drarara.nfc.ecard.fzinfolk.util;

import java.util.Locale;

/**
 * Brings an ecard code to one form, so the host's "CAP_T" and the enum's "ECODE_CAP_T" compare
 * equal. A null code gives "".
 */
public class EcardCodeUtil {

    public static String normalize(String ecardCode) {
        if (ecardCode == null) {
            return "";
        }
        String code = ecardCode.trim().toUpperCase(Locale.ENGLISH).replace('-', '_');
        return code.startsWith("ECODE_") ? code.substring(6) : code;
    }

    public static String normalizeCase(String ecardCode) {
        return normalize(ecardCode);
    }
}
