package cmbapi;

/**
 * Stand-in for the CMB app-pay SDK's response (not served by any registry here).
 */
public class CMBResponse {
    public int mRespCode;
    public String mRespMsg;
}
