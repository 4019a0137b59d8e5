package stub.hce;

import com.eldavik.gmp.hnjxy.virtualcard.util.se.Hex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native HCE library libCapecHceCore (a vendor binary, not in the tree and not
 * served anywhere; JNI can't load here). A Robolectric shadow of the native half of
 * cn.drarara.hce.util.CapecHceCoreUtil, registered in robolectric.properties: its static
 * initializer no longer loads the library, and its two native calls are answered by plain
 * stand-in computations, not the vendor's algorithms:
 * <ul>
 * <li>generateTOTP: an RFC 4226/6238-style one-time code, HMAC-SHA1 keyed with merchId, termUUID
 * and processVersion (those given, in that order) over the minute of currentTime and factor,
 * returnDigits decimal digits.</li>
 * <li>processCmdApdu, as a campus card: SELECT (INS A4) answers 9000 for the applications the card
 * holds (by name, P1 04: NC.eCard.DDF01, NC.Company.NFC01) and its files (by id: EC01, 7F01,
 * 0015), else 6A82 (not found); GET CHALLENGE (00 84 00 00
 * Le) answers Le random bytes (8 when Le is 0 or absent) + 9000; READ BINARY of file 0015
 * (00 B0 95 00 1E) answers this stand-in's 30-byte card file + 9000: the card number merchId in
 * bytes 0-9 (right-aligned), terminalSerial in 10-19 (zero-padded), the one-time code above as
 * BCD in 20-22, reverse (the card status) in 23, the BCD date of currentTime in 24-27 and
 * failCount in 28-29; any other command answers 6D00 (instruction not supported).</li>
 * </ul>
 */
@Implements(className = "cn.drarara.hce.util.CapecHceCoreUtil", isInAndroidSdk = false)
public class ShadowCapecHceCore {

    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
    private static final List<String> APPLICATIONS = Arrays.asList("4E432E65436172642E4444463031", "4E432E436F6D70616E792E4E46433031");
    private static final List<String> FILES = Arrays.asList("EC01", "7F01", "0015");
    private static final SecureRandom RANDOM = new SecureRandom();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String generateTOTP(byte[] merchId, byte[] termUUID, long currentTime, byte[] processVersion,
                                         float factor, int returnDigits) {
        try {
            ByteArrayOutputStream key = new ByteArrayOutputStream();
            for (byte[] part : new byte[][]{merchId, termUUID, processVersion}) {
                if (part != null) {
                    key.write(part);
                }
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(12).putLong(currentTime / 60000).putFloat(factor).array());
            int offset = hash[hash.length - 1] & 0x0F;
            int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                    | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
            String code = Long.toString(binary % (long) Math.pow(10, returnDigits));
            while (code.length() < returnDigits) {
                code = "0" + code;
            }
            return code;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected static byte[] processCmdApdu(byte[] cmdApdu, byte[] merchId, byte[] terminalCode, byte[] terminalSerial,
                                           byte reverse, int failCount, byte[] applyTime, byte[] processTime, byte[] termUUID,
                                           byte[] processVersion, long currentTime, float factor, int returnDigits) {
        if (cmdApdu.length >= 4 && cmdApdu[1] == (byte) 0xA4) {
            String name = cmdApdu.length > 5 ? Hex.encodeHexString(Arrays.copyOfRange(cmdApdu, 5, Math.min(cmdApdu.length, 5 + (cmdApdu[4] & 0xFF)))) : "";
            return (cmdApdu[2] == 0x04 ? APPLICATIONS : FILES).contains(name) ? OK : NOT_FOUND;
        }
        if (cmdApdu.length >= 4 && cmdApdu[0] == 0 && cmdApdu[1] == (byte) 0x84 && cmdApdu[2] == 0 && cmdApdu[3] == 0) {
            int le = cmdApdu.length > 4 ? cmdApdu[4] & 0xFF : 0;
            byte[] challenge = new byte[le == 0 ? 8 : le];
            RANDOM.nextBytes(challenge);
            return concat(challenge, OK);
        }
        if (Arrays.equals(cmdApdu, new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x1E})) {
            byte[] file = new byte[30];
            System.arraycopy(merchId, Math.max(0, merchId.length - 10), file, 10 - Math.min(10, merchId.length), Math.min(10, merchId.length));
            if (terminalSerial != null) {
                System.arraycopy(terminalSerial, 0, file, 10, Math.min(10, terminalSerial.length));
            }
            String code = generateTOTP(merchId, termUUID, currentTime, processVersion, factor, returnDigits);
            System.arraycopy(bcd(code.substring(Math.max(0, code.length() - 6))), 0, file, 20, 3);
            file[23] = reverse;
            System.arraycopy(bcd(new SimpleDateFormat("yyyyMMdd").format(new Date(currentTime))), 0, file, 24, 4);
            file[28] = (byte) (failCount >> 8);
            file[29] = (byte) failCount;
            return concat(file, OK);
        }
        return new byte[]{0x6D, 0x00};
    }

    private static byte[] bcd(String digits) {
        byte[] out = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            out[i / 2] |= (digits.charAt(i) - '0') << (i % 2 == 0 ? 4 : 0);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
