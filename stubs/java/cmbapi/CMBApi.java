package cmbapi;

import android.content.Intent;

/**
 * Stand-in for the CMB app-pay SDK's API (not served by any registry here).
 */
public interface CMBApi {

    void handleIntent(Intent intent, CMBEventHandler handler);

    void sendReq(CMBRequest request);
}
