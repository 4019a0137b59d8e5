package unnamed;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A group of native methods for the pages of a web view. The web view registers it under its
 * binder name; a page calls window.&lt;binder name&gt;.getMethodValue(method, paramsJson) and gets
 * the synchronous answer, while later answers reach the page as calls of its JS functions.
 */
public abstract class BaseJsExecutor {

    private final WebView webView;

    public BaseJsExecutor(WebView webView) {
        this.webView = webView;
    }

    public abstract String getBinderName();

    public abstract String getMethodValue(Context context, String methodName, String params);

    @JavascriptInterface
    public String getMethodValue(String methodName, String params) {
        return getMethodValue(getContext(), methodName, params);
    }

    /** Calls the page's JS function with the JSON argument; on the main thread. */
    public void executeJsMethod(String method, String params) {
        webView.evaluateJavascript(method + "(" + params + ")", null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return webView.getContext();
    }
}
