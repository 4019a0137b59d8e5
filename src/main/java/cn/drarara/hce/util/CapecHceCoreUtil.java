package cn.drarara.hce.util;

import android.content.Context;

import com.eldavik.gmp.hnjxy.virtualcard.util.DeviceUuidFactory;
import com.eldavik.gmp.hnjxy.virtualcard.util.StringUtils;
import com.eldavik.gmp.hnjxy.virtualcard.util.se.Hex;

import java.io.Serializable;
import java.nio.charset.Charset;

public class CapecHceCoreUtil implements Serializable {

    private static final long serialVersionUID = -4045198716511832731L;

    /**
     * Passed as returnDigits to both native calls.
     */
    private static final int DIGITS = 6;

    /**
     * 调用so库动态库
     */
    static {
        // Runs on first use of the class; if the library cannot load, class initialization fails
        // and no method here is usable.
        System.loadLibrary("CapecHceCore");
    }

    public static byte[] doProcessCmdApdu(byte[] cmdApdu, String merchId, String terminalCode,
		    String terminalSerial, byte reverse, int failCount, String applyTimeStr, String processTimeStr,
		    String termUUID, String processVersion, float factor, long xTime) {
	try {

	    // 修正时间差后的当前时间毫秒数
	    long currentTime;
	    
	    // xTime is subtracted as the clock offset: a clock reading 120000 ms with xTime 3000
	    // passes 117000 to the native code.
	    currentTime = System.currentTimeMillis()-xTime;
		    
	    // merchId is always hex-decoded, while the optional string arguments become null when
	    // blank, never empty arrays. terminalCode is encoded as GBK, and terminalSerial uses the
	    // platform default charset.
	    return processCmdApdu(cmdApdu, Hex.decodeHexString(merchId),
		    StringUtils.isBlank(terminalCode) ? null : terminalCode.getBytes(Charset.forName("gbk")),
		    StringUtils.isBlank(terminalSerial) ? null : terminalSerial.getBytes(), reverse, failCount,
		    StringUtils.isBlank(applyTimeStr) ? null : Hex.decodeHexString(applyTimeStr),
		    StringUtils.isBlank(processTimeStr) ? null : Hex.decodeHexString(processTimeStr),
		    StringUtils.isBlank(termUUID) ? null : Hex.decodeHexString(termUUID),
		    StringUtils.isBlank(processVersion) ? null : Hex.decodeHexString(processVersion),
		    currentTime, factor, DIGITS);
	} catch (Exception e) {
	    // Any Exception, such as a hex decode failure, is swallowed, and a fixed two-byte reply is
	    // returned instead of null; Errors are not caught.
	    e.printStackTrace();
	    return new byte[] { 'j', (byte) 0x82 };
	}
    }
    
    /**
     * 生成动态密码算法
     * 
     * @param merchId
     * @param termUUID
     * @param processVersion
     * @param factor
     * @param xTime
     *            时间差
     * @return
     */
    public static String doGenerateTOTP(byte[] merchId, byte[] termUUID, byte[] processVersion, float factor, long xTime) {
        // Applies the same clock correction as doProcessCmdApdu before calling the native
        // generator.
        return doGenerateTOTP(merchId, termUUID, System.currentTimeMillis() - xTime, processVersion, factor, DIGITS);
    }

    /**
     * 调用Core库提供的数据转换方法
     * 
     * @param context
     * @param terminalCode
     * @return
     */
    public static String doRequsetDataConvert(Context context, String terminalCode) {
        DeviceUuidFactory factory = new DeviceUuidFactory(context);
        // The device UUID from DeviceUuidFactory is passed as the native terminalID argument.
        return requsetDataConvert(factory.getDeviceUuid().toString(), terminalCode);
    }

    /**
     * 动态密码号码生成算法实现(私有方法)
     * 
     * @param merchId
     * @param termUUID
     * @param currentTime
     * @param processVersion
     * @param factor
     * @param returnDigits
     * @return
     */
    private static String doGenerateTOTP(byte[] merchId, byte[] termUUID, long currentTime, byte[] processVersion,
            float factor, int returnDigits) {
        return generateTOTP(merchId, termUUID, currentTime, processVersion, factor, returnDigits);
    }

    /*
     * 以下方法为CapecHceCore库提供的方法
     */
    @Deprecated
    @SuppressWarnings("unused")
    private static native byte[] supwisdomProcessCmdApdu(String merchId, String terminalCode, String terminalSerial,
            String applyTimeStr, byte[] termUUID, String processVersion, long timeStep, float factor);

    private static native String getPaymentToken(String merchId, String terminalCode, String terminalSerial,
            String applyTimeStr, byte[] termUUID, String processVersion, long timeStep, float factor);
    
    /**
     * 生成动态密码算法
     * 
     * @param merchId
     * @param termUUID
     *            终端UUID
     * @param currentTime
     *            当前时间
     * @param processVersion
     * @param factor
     *            因子
     * @param returnDigits
     *            返回密码码的位数
     * @return 返回生成的动态密码
     */
    private static native String generateTOTP(byte[] merchId, byte[] termUUID, long currentTime, byte[] processVersion,
            float factor, int returnDigits);

    /**
     * HCE SE 卡指令处理
     * 
     * @param cmdApdu
     * @param merchId
     * @param terminalCode
     * @param terminalSerial
     * @param reverse
     * @param failCount
     * @param applyTime
     * @param processTime
     * @param termUUID
     *            终端UUID
     * @param processVersion
     * @param currentTime
     * @param factor
     * @param returnDigits
     * @return
     */
    private static native byte[] processCmdApdu(byte[] cmdApdu, byte[] merchId, byte[] terminalCode, byte[] terminalSerial,
            byte reverse, int failCount, byte[] applyTime, byte[] processTime, byte[] termUUID, byte[] processVersion,
            long currentTime, float factor, int returnDigits);
    
    /**
     * 
     * @param terminalID
     * @param terminalCode
     * @return
     */
    private static native String requsetDataConvert(String terminalID, String terminalCode);

}
