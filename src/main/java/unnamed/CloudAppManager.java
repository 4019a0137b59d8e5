package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldavik.gmp.hnjxy.cloudapp.CloudAppInfo;
import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;

/**
 * Opens a cloud app (a tile of the app's home screen) where its info points: a native screen by its
 * class name, a web page in the app's web view, or else its path as a link (the app's scheme URLs
 * reach the scheme router this way).
 */
public class CloudAppManager {

    private static final CloudAppManager INSTANCE = new CloudAppManager();

    public static CloudAppManager getInstance() {
        return INSTANCE;
    }

    public void openApp(CloudAppInfo app) {
        Context context = KailuApplication.getAppContext();
        String path = app.getPath();
        Intent intent;
        if (!TextUtils.isEmpty(app.getFullClassName())) {
            intent = new Intent().setClassName(context, app.getFullClassName());
        } else if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            WebViewActivity.start(context, app.getName(), path);
            return;
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentLauncher.launch(context, intent);
    }
}
