package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.react.bridge.queue.MessageQueueThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collection;

import stub.reactnative.JsApp;

/**
 * Stand-in for the native half of React Native's bridge (CatalystInstanceImpl's C++ side in
 * libreactnativejni, with the JS engine behind it). Calls from Java to JS functions and JS
 * callbacks go to {@link JsApp}, which does the JS bundle's part; calls from JS reach the Java
 * modules the way the C++ module registry hands them on: by module and method name, on the native
 * modules thread. It sits in React Native's package because the bridge's types are package-private.
 */
@Implements(className = "com.facebook.react.bridge.CatalystInstanceImpl", isInAndroidSdk = false)
public class ShadowCatalystInstanceImpl {

    private static Collection<JavaModuleWrapper> modules;
    private static MessageQueueThread nativeModulesThread;

    @Implementation
    protected void initializeBridge(ReactCallback callback, JavaScriptExecutor executor,
            MessageQueueThread jsQueue, MessageQueueThread nativeModulesQueue,
            Collection<JavaModuleWrapper> javaModules, Collection<ModuleHolder> cxxModules) {
        modules = javaModules;
        nativeModulesThread = nativeModulesQueue;
    }

    @Implementation
    protected void jniLoadScriptFromAssets(AssetManager assets, String assetUrl, boolean sync) {
        JsApp.load(assetUrl);
    }

    @Implementation
    protected void jniLoadScriptFromFile(String fileName, String sourceUrl, boolean sync) {
        JsApp.load(sourceUrl);
    }

    @Implementation
    protected void jniCallJSFunction(String module, String method, NativeArray arguments) {
        JsApp.onCall(module, method, ((ReadableNativeArray) arguments).toArrayList());
    }

    @Implementation
    protected void jniCallJSCallback(int callbackId, NativeArray arguments) {
        JsApp.onCallback(callbackId, ((ReadableNativeArray) arguments).toArrayList());
    }

    /** JS calling a method of a native module; the arguments are JS values, callbacks as ids. */
    public static void callNativeModule(String module, String method, WritableNativeArray arguments) {
        for (JavaModuleWrapper wrapper : modules) {
            if (!wrapper.getName().equals(module)) continue;
            int methodId = 0;
            for (JavaModuleWrapper.MethodDescriptor descriptor : wrapper.getMethodDescriptors()) {
                if (descriptor.name.equals(method)) {
                    int id = methodId;
                    nativeModulesThread.runOnQueue(() -> wrapper.invoke(id, arguments));
                    return;
                }
                methodId++;
            }
        }
        throw new IllegalArgumentException("no native method " + module + "." + method);
    }
}
