package cmbapi;

/**
 * Stand-in for the CMB app-pay SDK's result handler (not served by any registry here).
 */
public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
