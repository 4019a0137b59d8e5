/*
 * Application class that, at process start, prepares React Native and a chain of native and
 * third-party SDKs, and lets native code push events to the JS layer. Share-platform keys are set
 * in an instance initializer, which runs in the constructor before attachBaseContext and onCreate.
 * onCreate then publishes the static instance, loads native libraries through SoLoader and calls
 * initSdks in a fixed order. The ReactNativeHost field builds the module list and picks the JS
 * bundle, and sendNativeNotice reaches JS through that host's current context.
 */
package com.eldavik.gmp.hnjxy.app;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.drarara.pay.DrararaPay;

import unnamed.BridgeReactPackage;
import unnamed.AppServiceManager;
import unnamed.ComponentInitializer;
import unnamed.BaseInitializer;
import unnamed.AppLog;
import unnamed.AppConstants;
import unnamed.CardSession;
import unnamed.AppComponentManager;
import unnamed.ServiceInitializer;
import unnamed.AppReactPackage;
import unnamed.ModuleReactPackage;
import unnamed.AnalyticsInitializer;
import unnamed.ModuleInitializer;
import unnamed.PluginReactPackage;
import unnamed.SdkConfig;
import unnamed.ExtraReactPackage;

public class SystemApplication extends KailuApplication implements ReactApplication {

  /**
   * Event name that JS subscribers listen for on the device event emitter; the JS side must use
   * the same string or notices go unheard.
   */
  public static final String NATIVE_NOTICE_EVENT = "NATIVE_NOTICE";

  /**
   * Assigned in onCreate, so getInstance returns null to anything that runs earlier, such as the
   * instance initializer or attachBaseContext.
   */
  private static SystemApplication instance;

  {
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
  }

  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {

    @Override
    public List<ReactPackage> getPackages() {
      // MainReactPackage supplies the core React Native modules; the rest add the app's own
      // modules, and a new set of package objects is built on each call.
      return Arrays.asList(new MainReactPackage(),
          new AppReactPackage(),
          new BridgeReactPackage(),
          new ExtraReactPackage(),
          new ModuleReactPackage(),
          new PluginReactPackage());
    }

    @Nullable
    @Override
    public String getJSBundleFile() {
      // A bundle file at JS_BUNDLE_PATH wins; otherwise super returns null and React Native loads
      // the asset named by getBundleAssetName from the APK.
      if (new File(AppConstants.JS_BUNDLE_PATH).exists()) {
        AppLog.debug("exists JSBundleFile--" + AppConstants.JS_BUNDLE_PATH);
        return AppConstants.JS_BUNDLE_PATH;
      } else {
        AppLog.debug("jsbundle file is not exist");
        return super.getJSBundleFile();
      }
    }

    @Nullable
    @Override
    public String getBundleAssetName() {
      return "index.android.jsbundle";
    }

    @Override
    public String getJSMainModuleName() {
      return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, JS never comes from a dev server, only from the file or asset
      // chosen above.
      return false;
    }
  };

  public static SystemApplication getInstance() {

    return instance;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // SoLoader must be ready before React Native loads its native libraries, so it comes before
    // initSdks and before any React instance is built.
    SoLoader.init(this, false);
    initSdks();
  }

  /**
   * Runs on the main thread inside onCreate, so each call adds to startup time, and an exception
   * from any one skips the calls after it and crashes the launch. The false arguments turn off log
   * or debug output for the pay, crash-report and push SDKs.
   */
  private void initSdks() {
    CardSession.init(this);
    BaseInitializer.init(this);
    ServiceInitializer.init(this);
    ModuleInitializer.init(this);
    ComponentInitializer.init(this);
    DrararaPay.setLogEnable(false);
    AppComponentManager.getInstance().init(this);
    AppServiceManager.getInstance().init(this);
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    SdkConfig.init(false);
    JPushInterface.setDebugMode(false);
    JPushInterface.init(this);
    AnalyticsInitializer.init(this,"YOUR_UMENG_APP_KEY","",1,"");
  }

  /**
   * 向JS层发送通知事件
   *
   * @param childNoticeMessage 消息内容
   */
  public void sendNativeNotice(WritableMap childNoticeMessage) {
    // getCurrentReactContext is null until the JS runtime has started and after it is torn down; a
    // notice sent then is dropped, not queued.
    ReactContext reactContext = reactNativeHost.getReactInstanceManager().getCurrentReactContext();
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(NATIVE_NOTICE_EVENT, childNoticeMessage);
    }
  }

  /**
   * Calls the inherited exitApp, then ends the process with status 0; if exitApp throws, the trace
   * is printed and System.exit is skipped, so the process stays alive.
   */
  public static void exitApp2() {
    try {
      AppLog.info("app exit");
      exitApp();
      System.exit(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public String loadAppKey() {
    return null;
  }
}
