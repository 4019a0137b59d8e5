package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eldavik.gmp.hnjxy.net.NetRequestBusinessImpl;
import com.eldavik.gmp.hnjxy.net.ResponseData;
import com.eldavik.gmp.hnjxy.service.ApkDownloadService;
import com.eldavik.gmp.hnjxy.update.entity.UpdaterReqData;
import com.eldavik.gmp.hnjxy.update.entity.UpdaterResponseData;
import com.eldavik.gmp.hnjxy.update.entity.UpdaterResult;

/**
 * Asks the service (/api/checkVersion) whether a newer version of the app exists. If so, it offers
 * it in a dialog (one that can't be dismissed for a forced update) and, when the user agrees, has
 * ApkDownloadService download and install it.
 */
public class UpdateChecker {

    public interface UpdateListener {
        void onHasUpdate();

        void onNoUpdate();
    }

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(final UpdateListener listener) {
        UpdaterReqData request = new UpdaterReqData().setAppVersionCode(IntentLauncher.getVersionCode(activity));
        new NetRequestBusinessImpl().requestAsync(request, new ResponseCallback<UpdaterResult>() {
            @Override
            public ResponseData<UpdaterResult> createResponseData() {
                return new UpdaterResponseData();
            }

            @Override
            public void onSuccess(UpdaterResult result) {
                if (result != null && Boolean.parseBoolean(result.getUpdate())) {
                    listener.onHasUpdate();
                    offer(result);
                } else {
                    listener.onNoUpdate();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                listener.onNoUpdate();
            }

            @Override
            public void onError(Exception e) {
                listener.onNoUpdate();
            }
        });
    }

    private void offer(final UpdaterResult result) {
        final boolean force = Boolean.parseBoolean(result.getMustUpdate());
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + result.getAppVersionName())
                .setMessage(result.getUpdateDesc())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, which) -> download(result, force));
        if (!force) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    private void download(UpdaterResult result, boolean force) {
        final Context app = activity.getApplicationContext();
        Intent intent = new Intent(app, ApkDownloadService.class)
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_URL, result.getDownUrl())
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_VERSION, result.getAppVersionName())
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_FORCE, force);
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ((ApkDownloadService.DownloadBinder) binder).getService().setProgressListener(progress -> {
                    if (progress == ApkDownloadService.PROGRESS_COMPLETE) {
                        app.unbindService(this);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
