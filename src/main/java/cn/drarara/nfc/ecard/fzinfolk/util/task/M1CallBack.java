package cn.drarara.nfc.ecard.fzinfolk.util.task;

import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.M1SecretBean;

/**
 * 异步完成的回调接口
 */
public interface M1CallBack extends IBaseCallBack {
    /**
     * M1卡秘钥变化监听
     *
     * @param secretBean 秘钥bean
     */
    void onSecretUpdated(M1SecretBean secretBean);

    /**
     * M1扇区解析完成
     *
     * @param bean 扇区解析bean
     */
    void onSectorParsed(ResParseM1SectorDataBean bean);

    /**
     * 补贴信息读取成功
     */
    void onReadSuccess();

    /**
     * 补贴信息读取失败
     */
    void onReadFailed();

    /**
     * M1解析失败
     */
    void onParseFailed();
    
}
