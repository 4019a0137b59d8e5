/*
 * Decodes a hex frame and copies out its payload, whose length is read from the frame's third
 * byte.
 */
package com.sollator.xkpsdk.utils;

import android.content.Context;

public class FrameParser {


    public static final byte[] extractPayload(Context context, String resultInfo) {
        byte[] result = AesUtils.hexToBytes(resultInfo);
        byte[] res = null;
        // Frames shorter than 9 bytes yield null.
        if (result == null || result.length < 9) {
            res = null;
            return res;
        }
        // Byte 2 minus 3 is the payload length, copied from index 6 on; a value of 7 copies
        // indices 6 to 9. The byte is signed, so values of 0x80 and above come out negative and,
        // like anything up to 3, give an empty array.
        int len = result[2] - 3;
        if (len > 0) {
            res = new byte[len];
            for (int i = 0; i < res.length; i++) {
                res[i] = result[i + 6];
            }
        } else {
            res = new byte[0];
        }
        return res;
    }
}
