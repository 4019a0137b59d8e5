package unnamed;

import android.nfc.NfcAdapter;

import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;

public class NfcUtils {

    /** Whether the device has NFC and it is switched on. */
    public static boolean isNfcEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(KailuApplication.getAppContext());
        return adapter != null && adapter.isEnabled();
    }
}
