package cmbapi;

/**
 * Stand-in for the CMB (China Merchants Bank) app-pay SDK's request (the SDK is not served by any
 * registry here).
 */
public class CMBRequest {
    public String mRequestData;
    public String mCMBJumpUrl;
    public String mH5Url;
    public String mMethod;
}
