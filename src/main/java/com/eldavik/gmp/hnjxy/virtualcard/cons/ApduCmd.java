package com.eldavik.gmp.hnjxy.virtualcard.cons;

import com.eldavik.gmp.hnjxy.virtualcard.util.se.Hex;

/**
 * 读卡器（POS）发来的校园卡指令
 */
public class ApduCmd {

    /** 取随机数 GET CHALLENGE（后跟长度字节） */
    public static final byte[] APDU_840000 = Hex.decodeHexString("00840000");
    /** 读二进制文件 0015（30字节） */
    public static final byte[] APDU_B095001E = Hex.decodeHexString("00B095001E");
    /** 选择校园卡应用 NC.eCard.DDF01 */
    public static final byte[] APDU_AID_CAMPUS = Hex.decodeHexString("00A404000E4E432E65436172642E4444463031");
    /** 选择一卡通目录 EC01 */
    public static final byte[] APDU_A4000002EC01 = Hex.decodeHexString("00A4000002EC01");
    /** 选择企业卡应用 NC.Company.NFC01 */
    public static final byte[] APDU_AID_COMPANY = Hex.decodeHexString("00A40400104E432E436F6D70616E792E4E46433031");
    /** 选择一卡通目录 7F01 */
    public static final byte[] APDU_A40000027F01 = Hex.decodeHexString("00A40000027F01");
}
