package cn.drarara.nfc.ecard.fzinfolk.util.task;

/**
 * 一卡通版本. Compare codes through EcardCodeUtil.normalize, which drops the ECODE_ prefix.
 */
public enum EcardCodeEnum {
    ECODE_CAP_T, ECODE_DATALOOK, ECODE_SUPWISDOM, ECODE_CAP_E2, ECODE_CAP_M2
}
