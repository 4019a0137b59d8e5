/*
 * Base for activities that read NFC cards through foreground dispatch. onCreate builds the views
 * with initView and passes the launch intent on. onStart checks that NFC exists and is on; if not,
 * it toasts, may open settings and finishes. Otherwise it prepares the static pending intent,
 * filter and tech list, which onResume uses to enable dispatch and onPause disables. Each tag
 * intent reaching onNewIntent is stored with setIntent and, while NFC is present and on, handed to
 * the subclass's resolveIntent.
 */
package cn.drarara.nfc.ecard.fzinfolk.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.util.Log;

import cn.drarara.nfc.ecard.fzinfolk.util.ResourceUtils;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;

public abstract class FZBaseNFCActivity extends FZBaseActivity {
    /**
     * Static, so these are built once per process and shared by every subclass instance; the
     * pending intent is rebuilt when a different activity class gets here.
     */
    private static IntentFilter[] intentFilters;
    private static PendingIntent pendingIntent;
    private static Class<?> pendingIntentClass;
    private static String[][] techLists;
    /**
     * Cached across instances and looked up again only while null.
     */
    private static NfcAdapter nfcAdapter;
    private IsoDep isoDep;
    private MifareClassic mifareClassic;
    private String cardUid;

    public IsoDep getIsoDepCpu() {
        return isoDep;
    }

    public void setIsoDepCpu(IsoDep isoDepCpu) {
        this.isoDep = isoDepCpu;
    }

    public MifareClassic getMifareClassic() {
        return mifareClassic;
    }

    public void setMifareClassic(MifareClassic mifareClassic) {
        this.mifareClassic = mifareClassic;
    }

    public String getCardUid() {
        return cardUid;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing key gives an empty string instead of null, matching save, which skips empty
        // UIDs.
        cardUid = savedInstanceState.containsKey("cardUid") ? savedInstanceState.getString("cardUid") : "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtil.isNotEmpty(cardUid)) {
            outState.putString("cardUid", cardUid);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before handleIntent so the views exist when resolveIntent handles the
        // launch intent.
        initView();

        handleIntent(getIntent());
    }

    private void initNfc() {
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
        if (nfcAdapter == null) {
            // A string resource with this name is preferred; the built-in Chinese text is used
            // when the id is not positive.
            final int nfcNoSupport = ResourceUtils.getIdentifier(this, "string",
                    "fzinfo_string_nfc_nosupport");
            if (nfcNoSupport > 0) {
                showToast(nfcNoSupport);
            } else {
                showToast("您的设备不支持NFC！");
            }
            finish();
            return;
        } else if (!nfcAdapter.isEnabled()) {
            final int nfcNotOpen = ResourceUtils.getIdentifier(this, "string",
                    "fzinfo_string_nfc_notopen");
            if (nfcNotOpen > 0) {
                showToast(nfcNotOpen);
            } else {
                showToast("您的设备NFC未开启！");
            }
            // Settings is opened on top and this activity finishes instead of waiting for a
            // result.
            openNfcSettings();
            finish();
            return;
        }

        if (pendingIntent == null || pendingIntentClass != getClass()) {
            // Created with the class of the activity that gets here and rebuilt when another
            // subclass starts. SINGLE_TOP delivers tags to onNewIntent of the running instance.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            pendingIntentClass = getClass();
        }
        if (intentFilters == null) {
            final IntentFilter ndef = new IntentFilter(
                    NfcAdapter.ACTION_TECH_DISCOVERED);
            try {
                ndef.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }
            intentFilters = new IntentFilter[]{ndef,};
        }
        if (techLists == null) {
            // Each inner array is one alternative: a tag matches when it supports the technology
            // in any single entry.
            techLists = new String[][]{
                    {IsoDep.class.getName()},
                    {MifareClassic.class.getName()},
                    {Ndef.class.getName()}, {NfcA.class.getName()},
                    {NfcB.class.getName()}, {NfcF.class.getName()},
                    {NfcV.class.getName()},
                    {MifareUltralight.class.getName()},};
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so NFC switched off while the activity was away is caught when the
        // user returns.
        initNfc();
    }


    private void openNfcSettings() {
        try {
            // Falls back to the general settings screen when the NFC settings screen cannot be
            // started.
            startActivityForResult(new Intent(
                    android.provider.Settings.ACTION_NFC_SETTINGS), 0);
        } catch (final Exception e) {
            startActivityForResult(new Intent(
                    android.provider.Settings.ACTION_SETTINGS), 0);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        Log.i("Foreground dispatch", "Discovered tag with intent: " + intent);

        // setIntent makes later getIntent calls return the tag intent instead of the launch one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (nfcAdapter != null) {
            // While resumed, this activity gets discovered tags ahead of other apps; dispatch must
            // be disabled again in onPause, as done below.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    intentFilters, techLists);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void handleIntent(Intent intent) {
        // Looks up the adapter again instead of using the static one, so intents that arrive after
        // NFC is turned off are ignored.
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(this);
        if (defaultAdapter == null) {
            return;
        } else if (!defaultAdapter.isEnabled()) {
            return;
        }

        resolveIntent(intent);
    }

    protected abstract void resolveIntent(Intent intent);

}
