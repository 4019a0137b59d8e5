package cn.drarara.nfc.ecard.fzinfolk.util.task;

import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResGetNfcInductionBean;

/**
 * NFC感应区域加载完成的回调
 */
public interface InductionCallBack {
    void onInductionLoaded(ResGetNfcInductionBean bean);
}
