package com.sollator.xkpsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sollator.xkpsdk.greendao.DaoMaster;
import com.sollator.xkpsdk.greendao.EleModelDaoSession;

import java.net.Proxy;

/**
 * The device SDK's Application: the host app's Application extends it, and the SDK reads its
 * statics.
 */
public class MyApp extends Application {

    private static MyApp instance;

    /** 网络代理，null 时用系统的代理设置 */
    public static Proxy proxy;
    /** SslUtils 从它的 assets 读取密钥库 */
    public static Context certificates;
    /** 应用版本号，随每个请求发给服务端 */
    public static String versionName;
    /** SDKUtils.init 取到并加密的 secret，随每个请求发给服务端 */
    public static String secretToken;
    /** 网络状态：1 服务端有应答，-1 网络通但服务端不可用 */
    public static int networkState;
    public static int accountCheckState;
    public static int launchFlag;
    public static int loginFlag;
    /** -11 表示已退出登录 */
    public static int loginState;
    public static int bookingCode;
    public static EleModelDaoSession daoSession;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        certificates = this;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "xkpsdk.db").getWritableDb()).newSession();
    }
}
