package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;

/**
 * 异步任务的回调接口
 */
public interface IBaseCallBack {
    /**
     * @param speakout 是否显示进度
     */
    void updateProgress(String message, boolean speakout);

    void showCommNotice(String message);

    void doFinish(ResData result);

    void doCancel();
}
