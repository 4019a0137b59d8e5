/*
 * Sends a single log entry to the server in the background through a TsmApiClient, one upload at a
 * time. While the last upload is still RUNNING, new calls are dropped rather than queued. The
 * credentials are fixed at construction, and the four-argument constructor leaves appToken null,
 * which is then passed to every client it creates.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;

public class LogUploader {
    /**
     * Holds only the most recent upload, kept for isIdle; earlier tasks are not tracked.
     */
    private LogUploadTask uploadTask = null;
    private Context context;
    private String appId;
    private String appKey;
    private String appSecret;
    private String appToken;


    public LogUploader(Context context, String appId, String appKey, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public LogUploader(Context context, String appId, String appKey, String appSecret, String appToken) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.appToken = appToken;
    }

    /**
     * Each accepted call creates a new task and a new network client. Below API 11, plain
     * execute() is used.
     */
    public void uploadLog(String tag, String logContent) {
        if (!isIdle()) {
            return;
        }
        synchronized (this) {
            int sdk = Build.VERSION.SDK_INT;
            uploadTask = new LogUploadTask(tag, logContent, context, appId, appKey, appSecret, appToken);
            if (sdk < 11) {// API_11 开始才有
                uploadTask.execute();
            } else {
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    /**
     * A task that is PENDING or FINISHED counts as idle; only RUNNING blocks new uploads.
     */
    public boolean isIdle() {
        return uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING;
    }

    class LogUploadTask extends AsyncTask<Void, Integer, Integer> {
        private String logTag;
        private String logContent;// 日志内容
        final TsmApiClient httpUtil;// 网络相关

        public LogUploadTask(String logTag, String logContent,
                             Context context, String appId, String appKey, String appSecret, String appToken) {
            this.logTag = logTag;
            this.logContent = logContent;
            this.httpUtil = new TsmApiClient(context, appId, appKey, appSecret, appToken);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return doUpload(params);
        }

        /**
         * 上传日志，标签为空时使用默认标签
         */
        protected Integer doUpload(Void... params) {
            if (StringUtil.isEmpty(logTag)) {
                httpUtil.uploadLog("LogUpload", logContent);
            } else {
                httpUtil.uploadLog(logTag, logContent);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onUploadDone(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * The hook does nothing, so the upload's outcome is never reported.
         */
        protected void onUploadDone(Integer result) {

        }
    }
}
