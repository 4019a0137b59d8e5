/*
 * Bridges React Native to native Android code. JavaScript sends one JSON string holding an action
 * and optional data to callNative, which parses it once and switches on the action. Depending on
 * the action, it sends a local broadcast, starts a screen, stores state or answers through the
 * Callback. The school list actions do their DAO work on ThreadUtils workers and reply through the
 * React UI queue thread. A request object built on first use is shared by the device and service
 * info actions, and is dropped when a new user is saved. getConstants supplies fixed values that
 * JS reads from the module.
 */
package com.eldavik.gmp.hnjxy.reactnative;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.eldavik.gmp.hnjxy.app.SystemApplication;
import com.eldavik.gmp.hnjxy.cloudapp.CloudAppInfo;
import com.eldavik.gmp.hnjxy.commonlib.utils.NetworkUtils;
import com.eldavik.gmp.hnjxy.entity.GetSchoolListInfoResult;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;
import com.eldavik.gmp.hnjxy.greendao.entity.SchoolEntity;
import com.eldavik.gmp.hnjxy.image.PhotoActivity;
import com.eldavik.gmp.hnjxy.image.ThumbViewInfo;
import com.eldavik.gmp.hnjxy.location.LocationService;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;
import com.eldavik.gmp.hnjxy.push.PushUtils;
import com.eldavik.gmp.hnjxy.push.entity.JPushTagEntity;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.model.AccountInfo;

import unnamed.AppLog;
import unnamed.CacheUtils;
import unnamed.CardSession;
import unnamed.CloudAppManager;
import unnamed.CompressCallback;
import unnamed.DataCrypto;
import unnamed.ImageCompressor;
import unnamed.RsaUtils;
import unnamed.SchoolDao;
import unnamed.ScreenUtils2;
import unnamed.ThreadUtils;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.UpdateChecker;

/**
 * description：RN调用原生接口
 */
public class NativeApiModule extends ReactContextBaseJavaModule {

    private static final String TAG = "NativeApiModule";

    /**
     * Used for local broadcasts, for starting activities and for posting replies to the UI queue
     * thread; it is the same object handed to the superclass.
     */
    private final ReactApplicationContext context;
    /**
     * Built on the first deviceInfo or getServiceInfo call and reused after that; setUserInfo sets
     * it back to null, so the next such call builds a new one.
     */
    private BaseLoginServiceRequest mRequest;

    /**
     * Shared by the school list actions, which call it from ThreadUtils worker threads and, for
     * key searches, from the UI queue thread.
     */
    final SchoolDao mSchoolDao;

    public NativeApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        mSchoolDao = new SchoolDao();
    }

    /**
     * JavaScript finds this module under the name NativeApiCollection, so every JS caller depends
     * on this string.
     */
    @Override
    public String getName() {
        return "NativeApiCollection";
    }

    /**
     *
     * @param pInfo  示例：{
     *                     "action": "setUserInfo",
     *                     "data": {
     *                       "user": {
     *                       }
     *                     }
     *                  }
     * @param pCallback
     */
    @ReactMethod
    public void callNative(String pInfo, final Callback pCallback) {
        // React Native lets a Callback fire only once, so each answering branch invokes it at one
        // point per outcome; branches that do not answer leave it unused.
        AppLog.log("收到RN指令："+pInfo);
        // 1、参数拆解
        String action = "";
        // Starts empty, so field lookups in the branches return null instead of failing when data
        // is missing.
        JSONObject dataObject = new JSONObject();
        // "data" as text: the sealed string that decryptData opens.
        String dataText = null;
        // A parse failure is caught and logged, and whatever was assigned before it stays; a
        // string that cannot be parsed leaves action empty and ends in the default branch.
        try{
            JSONObject pObj = JSONObject.parseObject(pInfo);
            action = pObj.getString("action");
            dataText = pObj.getString("data");
            // getJSONObject is reached only when data has text, so a request such as
            // {"action":"NetInfo"} reaches its branch with dataObject still empty.
            if(!TextUtils.isEmpty(dataText)){
                dataObject = pObj.getJSONObject("data");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // 2、调用rn函数
        switch (action == null ? "" : action) {
            // Tells native listeners that the RN view has mounted; JS gets no reply.
            case "RNLoaded": {
                Intent intent = new Intent();
                intent.setAction("ACTION_DID_MOUNT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            }
            case "deviceInfo":
                // The anonymous request only stubs the abstract methods; this branch and
                // getServiceInfo use only deviceInfo() and toJsonString() from it.
                if (mRequest == null) {
                    mRequest = new BaseLoginServiceRequest() {
                        @Override
                        public String setUrl() {
                            return null;
                        }

                        @Override
                        public String getServiceData() {
                            return "";
                        }

                        @Override
                        public JSON getDataValue() {
                            return new JSONObject();
                        }

                        @Override
                        public String getrequestMethod() {
                            return null;
                        }
                    };
                }
                AppLog.log("DeviceInfo=="+mRequest.deviceInfo());
                pCallback.invoke(mRequest.deviceInfo());
                break;
            case "setUserInfo":
                AppLog.log("setUserInfo = "+dataObject.getString("user"));
                // 修改用户信息成功后
                try {
                    // The user is bound from the string form of data.user. Its token is then
                    // stored in TokenStore and CardSession, and passed to the payment SDK as the
                    // host token.
                    LoginUserResult u = JSON.parseObject(dataObject.getString("user"),LoginUserResult.class);
                    CardSession.saveUser(u);
                    TokenStore.saveToken(context, u.getToken());
                    CardSession.saveToken(u.getToken());
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setSource("3");
                    accountInfo.setHost_token(u.getToken());
                    DrararaPay.initAccount(context, JSON.toJSONString(accountInfo));
                    // The envelope copied the previous user: made again for this one. JS's sign-out
                    // stopped the location polling, so a sign-in starts it again.
                    mRequest = null;
                    LocationService.startPolling();
                }catch (JSONException e){
                    AppLog.log("修改用户信息出现异常："+e.toString());
                }
                break;
            case "getServiceInfo":
                if (mRequest == null) {
                    mRequest = new BaseLoginServiceRequest() {
                        @Override
                        public String setUrl() {
                            return null;
                        }

                        @Override
                        public String getServiceData() {
                            return "";
                        }

                        @Override
                        public JSON getDataValue() {
                            return new JSONObject();
                        }

                        @Override
                        public String getrequestMethod() {
                            return null;
                        }
                    };
                }
                // Replies with the request's JSON text, so JS receives a string rather than an
                // object.
                AppLog.log("getServiceInfo="+mRequest.toJsonString());
                pCallback.invoke(mRequest.toJsonString());
                break;
            case "openNativeView":
                try{
                    // Both values are forwarded unchecked in a local broadcast; the receiver
                    // decides which page to open and how to open it.
                    String pageName = dataObject.getString("page"); // 原生页面名称
                    String openWay = dataObject.getString("type"); // 打开方式
                    AppLog.log("收到跳转原生RN指令: pageName="+pageName+" type="+openWay);
                    Intent intent = new Intent();
                    intent.setAction("action_open_native_page");
                    intent.putExtra("key_native_page_name", pageName);
                    intent.putExtra("key_open_page_type", openWay);
                    LocalBroadcastManager.getInstance(SystemApplication.getAppContext()).sendBroadcast(intent);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case "openSubApp":
                // 打开子应用
                CloudAppInfo cloudAppInfo = JSON.parseObject(dataObject.getJSONObject("app").toJSONString(),CloudAppInfo.class);;
                CloudAppManager.getInstance().openApp(cloudAppInfo);
                break;
            case "openWebView":
                String url = dataObject.getString("url");
                AppLog.log("openWebView url="+url);
                // An empty or missing url opens nothing, and in either case no reply is sent.
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(context, "", url);
                }
                break;
            case "pageDismiss":
            // Both actions share one path, which finishes the top activity.
            case "pageBack":
                // 关闭rn页面
                SystemApplication.finishTopActivity();
                break;
            case "loginOut": // 注销登录
                // Sign-out is only broadcast; the receivers do the work and JS gets no reply.
                Intent intent = new Intent();
                intent.setAction("action_login_out");
                LocalBroadcastManager.getInstance(SystemApplication.getAppContext()).sendBroadcast(intent);
                break;
            case "clearCache":
                // 清除缓存
                clearCache();
                break;
            case "AllSchoolList":
                // Copied into a local because dataObject is assigned twice above, so it is not
                // effectively final and the lambda cannot capture it.
                JSONObject schoolData = dataObject;
                ThreadUtils.execute(()->{

                    GetSchoolListInfoResult schoolListResult = JSONObject.parseObject(schoolData.toJSONString(),GetSchoolListInfoResult.class);
                    AppLog.log("GetSchoolListInfoResult="+schoolListResult.toString());
                    // With no data section, the worker returns early and the callback is never
                    // invoked.
                    if(schoolListResult.getData()==null)
                        return;
                    // Adds are applied before updates. The max time is stored only when it is
                    // present; for example, "123" is parsed to 123L.
                    if (schoolListResult.getData().getAdd() != null && schoolListResult.getData().getAdd().size() > 0) {
                        List<SchoolEntity> add = schoolListResult.getData().getAdd();
                        mSchoolDao.addSchools(add);
                    }

                    if (schoolListResult.getData().getUpdate() != null && schoolListResult.getData().getUpdate().size() > 0) {
                        List<SchoolEntity> update = schoolListResult.getData().getUpdate();
                        mSchoolDao.updateSchools(update);
                    }

                    if (!TextUtils.isEmpty(schoolListResult.getData().getMaxTime())) {
                        mSchoolDao.saveMaxTime(Long.parseLong(schoolListResult.getData().getMaxTime()));
                    }
                    // 返回
                    AppLog.log("查询all："+JSON.toJSON(mSchoolDao.queryAll()).toString());
                    // The whole table is sent back, not just the changes, and the reply is posted
                    // to the React UI queue thread.
                    context.runOnUiQueueThread(()->{
                        pCallback.invoke(JSON.toJSON(mSchoolDao.queryAll()).toString());
                    });


                });

                break;
            case "SchoolListByKey":
                String key = dataObject.getString("key");
                // The worker only posts to the UI queue thread, so both the search and the reply
                // run there.
                ThreadUtils.execute(()->{
                    context.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            List<SchoolEntity> allSchools = mSchoolDao.searchByKey(key);
                            AppLog.log("模糊搜索："+JSON.toJSON(allSchools).toString());
                            pCallback.invoke(JSON.toJSON(allSchools).toString());
                        }
                    });


                });

                break;
            case "SchoolListUpdateTime":
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the worker thread and turned into text with lastTime+"" for the
                        // reply.
                        final long lastTime = mSchoolDao.getLastUpdateTime();
                        AppLog.log("lastTime="+lastTime);
                        context.runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                pCallback.invoke(lastTime+"");
                            }
                        });
                    }
                });

                break;
            case "NetInfo":
                // 网络是否可用
                JSONObject netObject = new JSONObject();
                // The reply is {"NET":true} or {"NET":false}.
                netObject.put("NET", NetworkUtils.isNetworkAvailable());
                pCallback.invoke(netObject.toJSONString());
                AppLog.log("网络是否可用："+NetworkUtils.isNetworkAvailable());
                break;
            case "JPushTags":
                // 推送标签
                JPushTagEntity jPushTagEntity = JSONObject.parseObject(dataObject.toJSONString(),JPushTagEntity.class);

                // Alias and tags are passed to the push utilities only when parsing produced an
                // object.
                if (jPushTagEntity != null)
                    PushUtils.setAliasAndTags(context, jPushTagEntity.getAlia(), jPushTagEntity.getTags());
                break;
            case "CheckUpdate": // rn检查更新
                JSONObject updateData = new JSONObject();
                // Whichever listener method runs puts a boolean into updateData and replies once,
                // e.g. {"update":false}.
                new UpdateChecker(context.getCurrentActivity()).checkUpdate(new UpdateChecker.UpdateListener() {
                    @Override
                    public void onHasUpdate() {
                        AppLog.log("有更新");
                        updateData.put("update", true);
                        pCallback.invoke(updateData.toJSONString());

                    }

                    @Override
                    public void onNoUpdate() {
                        AppLog.log("没有更新");
                        updateData.put("update", false);
                        pCallback.invoke(updateData.toJSONString());
                    }
                });
                break;
            case "openPhotoBrower":
                // 打开图片查看器
                int clickIndex = dataObject.getInteger("clickIndex");
                JSONArray jsonArray = dataObject.getJSONArray("imageArray");
                List<String> photoStr = jsonArray.toJavaList(String.class);//string类型数组
                ArrayList<ThumbViewInfo> mList = new ArrayList<>();
                for (String str : photoStr) {
                    mList.add(new ThumbViewInfo(str));
                }
                // 获取图片定位
                JSONArray locationArray = dataObject.getJSONArray("imageLocationArray");
                for (int i = 0; i < mList.size(); i++) {
                    JSONObject jsonObject = locationArray.getJSONObject(i);
                    int locationX = jsonObject.getInteger("x");
                    int locationY = jsonObject.getInteger("y");
                    int locationWidth = jsonObject.getInteger("width");
                    int locationHeight = jsonObject.getInteger("height");
                    // Rect takes left, top, right and bottom, so the width and height are added to
                    // x and y: x=10, y=20, width=100, height=50 gives Rect(10, 20, 110, 70).
                    Rect bounds = new Rect(locationX, locationY, locationX + locationWidth,
                            locationY + locationHeight);
                    mList.get(i).setBounds(bounds);
                }

                // clickIndex picks which image the viewer shows first.
                PhotoActivity.start(context, mList, clickIndex);
                break;
            case "CompressPhoto":
                // 图片压缩
                JSONArray photoUrlArray = dataObject.getJSONArray("photoArray");
                AppLog.log("要压缩的图片数组为："+photoUrlArray.toJSONString());
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < photoUrlArray.size(); i++) {
                    uris.add(Uri.parse(photoUrlArray.getString(i)));
                }
                // Holds one entry per input image. A success adds the compressed file's URI and a
                // failure adds an empty string, so the count still reaches the input size.
                final JSONArray compressArray = new JSONArray();
                ImageCompressor.with(context)
                        .setMaxSize(3)
                        .setQuality(100)
                        .load(uris)
                        .setCallback(new CompressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                AppLog.log("压缩完成后大小：" + file.length() / 1024 + "KB" + " -- " + "Uri:" + Uri.fromFile(file).toString());
                                compressArray.add(Uri.fromFile(file).toString());
                                // The reply fires only when the number of results equals the
                                // number of inputs. With 3 photos where one fails, the reply is a
                                // 3-entry array that includes one "". Entries follow the order in
                                // which the callbacks arrive.
                                if (compressArray.size() == photoUrlArray.size())
                                    pCallback.invoke(compressArray.toJSONString());
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.log("压缩出错自--" + e.getMessage());
                                compressArray.add("");
                                if (compressArray.size() == photoUrlArray.size())
                                    pCallback.invoke(compressArray.toJSONString());
                            }
                        }).start();
                break;
            case "encryptData":
                // 加密返回字符串
                String cry = DataCrypto.encrypt(dataObject.toJSONString());
                pCallback.invoke(cry);

                break;
            case "decryptData":
                // 解密返回字符串
                String lig = DataCrypto.decrypt(dataText);
                pCallback.invoke(lig);
                break;
            case "encryptWithRsa":
                // Any exception from the encryption is caught and answered with an empty string,
                // so JS still gets a reply.
                try {
                    // rsa加密字符串
                    String s = RsaUtils.encrypt(dataObject.getString("plainText"),
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCz/Z7bmqiFtLwPWK1B8IVvf7I5DuHfzreK72h3mJ0/AsPYfj/49va9McKS7QltY7DxDcWKAiwEOiL/Y5qj6BHIfnK25PcFSsK0Ofoswqpyw+jNPfr4YMbpODSWtlhUCyDp8VL14foyQy9WQZ62qLFjsgnCaULvctHljDYUJ0OtbwIDAQAB");
                    pCallback.invoke(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    pCallback.invoke("");
                }

                break;

            default:
                Log.d(TAG, "无法识别的action " + action);
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // JS reads these as module constants; the version values are fixed strings.
        Map<String,Object> constantsMap = new HashMap<>();
        constantsMap.put("nativeVersion", "1.1.1");
        constantsMap.put("nativeVersionCode", "24111101");
        // The service.example system property is used when it is set; otherwise the default URL is
        // used.
        constantsMap.put("serviceIp", System.getProperty("service.example", "https://service.example"));
        // Needs a current activity when the constants are requested, because the screen height is
        // measured from its window.
        constantsMap.put("screenHeight",ScreenUtils2.getScreenHeight(SystemApplication.getInstance().getCurrentActivity().getWindow()));
        return constantsMap;
    }

    /**
     * Clears the caches through CacheUtils and then shows a toast; JS gets no reply.
     */
    private void clearCache(){
        // 清除缓存
        CacheUtils.clearAll(context);
        // 提示用户
        ToastUtils.show(context, "已清除缓存");
    }
}
