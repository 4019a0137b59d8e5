/*
 * Downloads an APK through the system DownloadManager when a client binds, then installs it once
 * it finishes, provided its signature matches the running app. A ContentObserver on the downloads
 * provider starts a two-second poll that posts byte counts to progressHandler, which turns them
 * into fractions for the ProgressListener. A receiver for completion and notification clicks reads
 * the status: success installs the file, failure opens the URL in a browser, and both report
 * PROGRESS_COMPLETE. Unbinding or destruction unregisters the receiver and observer and stops
 * polling.
 */
package com.eldavik.gmp.hnjxy.service;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.eldavik.gmp.hnjxy.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;

/**
 * Apk下载服务类
 */

public class ApkDownloadService extends Service {
    /**
     * Created once in onCreate and returned by every onBind, giving clients this service instance
     * so they can call setProgressListener.
     */
    private DownloadBinder binder;
    private DownloadManager downloadManager;
    /**
     * ID returned by enqueue; both the progress poll and the status receiver filter their
     * DownloadManager queries by it.
     */
    private long downloadId;
    private BroadcastReceiver completeReceiver;
    private DownloadObserver downloadObserver;
    private ProgressListener progressListener;
    public static final int MSG_PROGRESS = 1;
    /**
     * Reported to the listener on both success and failure. A byte fraction stays within 0 to 1
     * while downloaded bytes do not exceed the total, so 2 marks the end rather than progress.
     */
    public static final float PROGRESS_COMPLETE = 2f;
    public static final String EXTRA_DOWNLOAD_URL = "download_url";//下载地址的KEY
    public static final String EXTRA_DOWNLOAD_VERSION = "download_version";//版本号的KEY
    public static final String EXTRA_DOWNLOAD_FORCE = "download_froce";//是否强制更新的KEY
    private String downloadUrl;
    /**
     * Absolute path rebuilt to match the DownloadManager destination; the permission change,
     * signature check, install and delete all use it.
     */
    private String downloadPath;
    /**
     * Created in the DownloadObserver constructor and shut down by stopPolling; once it is shut
     * down, onChange schedules nothing more.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Built with the no-argument constructor on the thread that creates the service, so the
     * listener is called on that looper and not on the poll thread. Messages with a negative arg1
     * or a non-positive arg2 are dropped, such as the -1,-1 defaults from an empty query or an
     * unknown total, so no infinite or negative fraction is sent. Example: arg1 512000 and arg2
     * 2048000 report 0.25.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressListener != null && MSG_PROGRESS == msg.what &&
                    msg.arg1 >= 0 && msg.arg2 > 0) {
                progressListener.onProgress((float) msg.arg1 / (float) msg.arg2);
            }
        }
    };

    /**
     * Runs on the scheduler thread; it only queries and posts a message, so the listener itself is
     * never called from that thread.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollProgress();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
    }

    /**
     * 下载服务的Binder类
     */

    public class DownloadBinder extends Binder {
        public ApkDownloadService getService() {
            return ApkDownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding, not startService, starts the download, using the URL, version and force flag
        // read from the bind intent's extras.
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        String versionCode = intent.getStringExtra(EXTRA_DOWNLOAD_VERSION);
        boolean isFroce = intent.getBooleanExtra(EXTRA_DOWNLOAD_FORCE, false);
        AppLog.log("Apk下载路径：" + downloadUrl + "\nApk版本号： " + versionCode +
                "\n是否强制更新： " + isFroce);
        startDownload(downloadUrl, versionCode, isFroce);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding clears the receiver, observer and poll; the enqueued download is not removed
        // from DownloadManager, so it can still finish.
        unregisterCompleteReceiver();
        unregisterObserver();
        stopPolling();
        return super.onUnbind(intent);
    }

    /**
     * 开始下载Apk
     */

    private void startDownload(final String downloadUrl, String currentVersion, final boolean isFroce) {
        // If the system downloads provider is in any of the three disabled states, the dialog is
        // shown instead and nothing is enqueued.
        int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // The provider's app details screen is tried first; if no activity
                                // handles it, the general application settings list is opened.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // On a forced update, cancelling ends the whole process with
                            // System.exit(0); otherwise the dialog just closes and nothing is
                            // enqueued.
                            if (isFroce) {
                                System.exit(0);
                            }
                        }
                    }).create().show();
        } else {
            try {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The observer is created and registered before enqueue, and its constructor also
                // creates the scheduler that onChange and stopPolling use.
                downloadObserver = new DownloadObserver();
                registerObserver();
                Uri url = Uri.parse(downloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(url);
                request.setAllowedOverRoaming(false);// 漫游时不允许下载
                request.allowScanningByMediaScanner();// 扫描媒体
                request.setMimeType("application/vnd.android.package-archive");
                request.setVisibleInDownloadsUi(true);// 设置可见
                //设置标题
                request.setTitle(getString(R.string.app_name) + "APP" + "_" + currentVersion);
                //设置描述
                request.setDescription("新版本下载中...");
                request.setVisibleInDownloadsUi(true);
                // Forced updates hide the system download notification, so progress is shown
                // through the listener instead.
                if (isFroce) {//强制更新
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                }
                //setDestinationInExternalPublicDir 设置具体存储的路径
                UUID uid = UUID.randomUUID();
                // A random UUID names the file, so a new download does not reuse the name of an
                // earlier file in the same folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        getPackageName() + File.separator + uid + ".apk");
                // Rebuilds the location given to setDestinationInExternalPublicDir (public
                // Downloads folder, then the package name, then uuid.apk), because the later steps
                // need the absolute path.
                downloadPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                        File.separator + getPackageName() + File.separator +
                        uid + ".apk";
                AppLog.log("downloadPath:" + downloadPath);
                //获取下载ID
                downloadId = downloadManager.enqueue(request);
                AppLog.log("下载ID: " + downloadId);
                registerCompleteReceiver();
            } catch (Exception e) {
                // Any exception during setup, such as a URL scheme that DownloadManager.Request
                // rejects, falls back to opening the URL in a browser.
                e.printStackTrace();
                openInBrowser(this, downloadUrl);
            }
        }
    }

    /**
     * 删除文件
     */

    @Override
    public boolean deleteFile(String filePath) {
        // Overrides Context.deleteFile, which takes a name inside the app's private files folder,
        // so that it deletes the given absolute path instead; returns false when nothing was
        // deleted.
        File file = new File(filePath);
        return file.delete();
    }

    /**
     * 浏览器打开链接
     *
     * @param context 上下文
     * @param url     地址
     */

    public void openInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is required because the activity may be started from the service context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 注册下载完成监听
     */

    private void registerCompleteReceiver() {
        // Completion and notification-click broadcasts run the same status check, so clicking the
        // notification of an unfinished download only logs its state.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        completeReceiver = downloadReceiver;
        registerReceiver(completeReceiver, filter);
    }

    /**
     * 取消注册监听
     */

    private void unregisterCompleteReceiver() {
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
            // Resetting to null turns a second call, from onUnbind and then onDestroy, into a
            // no-op instead of a second unregister, which throws IllegalArgumentException.
            completeReceiver = null;
        }
    }

    class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(progressHandler);
            scheduler =
                    Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            //下载进度可能是一个很耗时的操作,频繁查询数据库,会对性能有一定影响
            //所以这里定时去查询数据库,间隔两秒
            if (scheduler.isShutdown()) {
                // Scheduling on a shut-down executor would throw RejectedExecutionException, so
                // changes that arrive after stopPolling are ignored.
                return;
            }
            // Each change schedules the poll to run at once and then every two seconds, until the
            // scheduler is shut down.
            scheduler.scheduleAtFixedRate(pollTask, 0,
                    2, TimeUnit.SECONDS);
        }
    }

    private void registerObserver() {
        if (downloadObserver != null) {
            // With notifyForDescendants set to false, only notifications for this exact URI reach
            // the observer.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                    false, downloadObserver);
        }
    }

    private void unregisterObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    /**
     * 停止定时查询数据库
     */

    private void stopPolling() {
        // Shutting down cancels the periodic poll, and clearing the handler queue drops progress
        // messages already posted, so no stale fraction follows the completion report.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    private void pollProgress() {
        int[] bytesAndStatus = queryProgress(downloadId);
        AppLog.log("download status = " + bytesAndStatus[2]);
        // Sends downloaded bytes as arg1, total bytes as arg2 and the status as obj; the handler
        // reads only the two counts.
        progressHandler.sendMessage(progressHandler.obtainMessage(MSG_PROGRESS,
                bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * 查询下载进度的方法
     */

    private int[] queryProgress(long downloadId) {
        // These defaults are returned when no row matches, and their -1 byte counts make the
        // handler drop the message.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //已经下载文件大小
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //下载文件的总大小
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //下载状态
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                AppLog.log("reason==" + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                AppLog.log("status==" + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            }
        } finally {
            // Closing in finally means the cursor is released even when getColumnIndexOrThrow
            // throws on a missing column.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 下载状态的广播接收者
     */

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's own download ID is not read, so any download's broadcast re-checks
            // this download's status.
            handleDownloadStatus();
        }
    };

    /**
     * 处理下载状态的方法
     */

    private void handleDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);//筛选下载任务，传入任务ID
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    AppLog.log("下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    AppLog.log("下载延时");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    AppLog.log("正在下载");
                    break;
                // Success launches the installer, stops polling and reports PROGRESS_COMPLETE.
                // Failure reports the same value, so the listener cannot tell the two outcomes
                // apart from it.
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    AppLog.log("下载成功");
                    installApk();
                    stopPolling();
                    if (progressListener != null) {
                        progressListener.onProgress(PROGRESS_COMPLETE);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    AppLog.log("下载失败");
                    if (progressListener != null) {
                        progressListener.onProgress(PROGRESS_COMPLETE);
                    }
                    stopPolling();
                    openInBrowser(this, downloadUrl);
                    break;
            }
        }
        c.close();
    }

    /**
     * 安装Apk
     */

    private void installApk() {
        // Mode 644 lets the owner read and write and everyone else read the file; an IOException
        // from exec is only logged.
        grantExecPermission(downloadPath);
        if (!TextUtils.isEmpty(downloadPath)) {
            // If the archive's signatures cannot be read or differ from the running app's, the
            // file is deleted and no installer is started.
            if (!hasSameSignature(downloadPath)) {
                AppLog.log("Apk签名不一致，取消安装");
                deleteFile(downloadPath);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 由于没有在Activity环境下启动Activity,设置上面的标签
            File apkFile = new File(downloadPath);
            //版本兼容
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0及以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile);//在AndroidManifest中的android:authorities值
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }

    /**
     * 校验Apk签名与当前应用一致
     */

    private boolean hasSameSignature(String path) {
        PackageManager pm = getPackageManager();
        // GET_SIGNATURES on an archive path reads the downloaded file's certificates; null or
        // empty means the file could not be parsed or carries none, which counts as a mismatch.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the APK must carry the same signatures
            // as the installed app, in the same order.
            return ownInfo.signatures != null && Arrays.equals(archiveInfo.signatures, ownInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 修改Apk读取权限
     */

    private void grantExecPermission(String path) {
        String command = "chmod 644" + " " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is called from progressHandler and from the completion receiver; setting null
     * stops progress reports.
     */
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onUnbind teardown; the null reset in unregisterCompleteReceiver keeps this
        // second run from unregistering the receiver again.
        unregisterCompleteReceiver();
        unregisterObserver();
        stopPolling();
        AppLog.log("下载任务服务销毁");
    }
}
