/*
 * Loads the NFC induction setting for this device model in the background and caches it under a
 * key built from Build.MODEL. InductionLoader reads the cache first and calls the server only when
 * the cached entry is missing or its induction value is 0. It stores only non-zero results, then
 * delivers the bean to the callback on the UI thread. Loaders are registered with the
 * BaseTaskManager while they run, and startInduction does nothing while the manager is not idle.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import cn.drarara.nfc.ecard.fzinfolk.util.CacheUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResGetNfcInductionBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseTaskManager;

import java.util.Locale;

/**
 * 异步获取NFC感应配置，结果按机型缓存
 */
public class InductionTask extends BaseTaskManager {


    /**
     * Requests made while a load is active are dropped, not queued. Below API 11, plain execute()
     * is used because executeOnExecutor does not exist there.
     */
    public void startInduction(Context context, String appId, String appKey, String appSecret, InductionCallBack inductionCallBack) {
        if (!isIdle()) {
            return;
        }
        synchronized (this) {
            int sdk = android.os.Build.VERSION.SDK_INT;
            InductionLoader inductionLoader = new InductionLoader(context, appId, appKey, appSecret, inductionCallBack);
            addTask(inductionLoader);
            if (sdk < 11) {// API_11 开始才有
                inductionLoader.execute();
            } else {
                inductionLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    class InductionLoader extends AsyncTask<Void, Integer, ResGetNfcInductionBean> {
        private CacheUtil cacheUtil;
        private TsmApiClient httpUtil;
        private InductionCallBack callBack;//回调接口

        public InductionLoader(Context context, String appId, String appKey, String appSecret, InductionCallBack callBack) {
            this.httpUtil = new TsmApiClient(context, appId, appKey, appSecret);
            this.cacheUtil = new CacheUtil(context);
            this.callBack = callBack;
        }

        /**
         * Example: a model of "ABC" gives the key "KEY_CACHE_NFCINDUCTION_ABC". trim() only
         * removes whitespace at the ends.
         */
        private String cacheKey() {
            return String.format(Locale.CHINA, "%1$s_%2$s", "KEY_CACHE_NFCINDUCTION", Build.MODEL).trim();
        }

        @Override
        protected ResGetNfcInductionBean doInBackground(Void... voids) {

            // Both an unparseable or missing cache entry and a cached value of 0 count as a miss.
            // Because 0 is never stored, a zero answer is fetched again on every run.
            ResGetNfcInductionBean bean = (ResGetNfcInductionBean) parseJson(cacheUtil.getString(cacheKey()), ResGetNfcInductionBean.class);
            if (bean == null || bean.getInduction() == 0) {
                bean = httpUtil.getNfcInduction();
                if (bean.getInduction() != 0)
                    cacheUtil.putString(cacheKey(), bean.toString());
            }
            return bean;
        }

        @Override
        protected void onPostExecute(ResGetNfcInductionBean bean) {
            onInductionLoaded(bean);
        }

        /**
         * The loader unregisters itself before the callback runs.
         */
        protected void onInductionLoaded(ResGetNfcInductionBean bean) {
            removeTask(this);
            callBack.onInductionLoaded(bean);
        }

        @Override
        protected void onCancelled() {
            // A cancelled loader unregisters but never calls the callback.
            super.onCancelled();
            removeTask(this);
        }
    }

}
