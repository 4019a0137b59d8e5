/*
 * Exposes WebViewWrapper to React Native as the "NativeWebView" component. The "url" prop and the
 * "load" command (id 1) both end in WebViewWrapper.loadUrl. Each created view reports title
 * changes back to JavaScript as an onTitleChange event, which
 * getExportedCustomDirectEventTypeConstants registers so the JS side can receive it as a prop of
 * the same name.
 */
package com.eldavik.gmp.hnjxy.reactnative.view;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.eldavik.gmp.hnjxy.webview.WebViewWrapper;

import java.util.Map;

import unnamed.AppLog;

public class ReactWebViewManager extends SimpleViewManager<WebViewWrapper> {

    public static final String REACT_CLASS = "NativeWebView";
    private static final String LOAD_URL = "load";//加载url方法名称
    private static final int LOAD_URL_ID = 1;//加载Url命令id
    public static final String EVENT_TITLE_CHANGED = "onTitleChange";

    private ThemedReactContext mReactContext;
    /**
     * Holds only the most recently created view. Each createViewInstance call overwrites it, so the
     * title events and the load command use the view they belong to, not this field.
     */
    private WebViewWrapper mWebViewWrapper;


    @Override
    protected WebViewWrapper createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        mWebViewWrapper = new WebViewWrapper(reactContext.getCurrentActivity());
        final WebViewWrapper view = mWebViewWrapper;
        mWebViewWrapper.addOnTitleChangedListener(title -> {
            WritableMap event = Arguments.createMap();
            event.putString("title", title);
            // The event carries {title} and is addressed by the view's React tag from getId, so
            // with two NativeWebViews each title reaches only its own component.
            mReactContext.getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), EVENT_TITLE_CHANGED, event);
        });

        return mWebViewWrapper;

    }

    /**
     * Runs whenever JavaScript sets or changes the url prop. The value goes straight to loadUrl,
     * including null when the prop is cleared.
     */
    @ReactProp(name = "url")
    public void setUrl(WebViewWrapper webViewWrapper,@Nullable String url) {
        AppLog.log("setUrl="+url);
        webViewWrapper.loadUrl(url);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // registrationName maps the native event name to the JS prop that receives it, and here
        // both are "onTitleChange".
        builder.put(EVENT_TITLE_CHANGED, MapBuilder.of("registrationName", EVENT_TITLE_CHANGED));
        return builder.build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript dispatches the command by the name "load", and the id 1 it maps to is what
        // receiveCommand switches on.
        return MapBuilder.of(LOAD_URL, LOAD_URL_ID);
    }

    @Override
    public void receiveCommand(WebViewWrapper root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case LOAD_URL_ID:
                // args must be non-null and hold a string at index 0. The log line reads that
                // string before the load does.
                AppLog.log("receiveCommand id="+commandId+"arg="+args.getString(0));
                root.loadUrl(args.getString(0));
                break;
            default:
                break;
        }
        // The base implementation is called for every command id, including after a load.
        super.receiveCommand(root, commandId, args);
    }
}
