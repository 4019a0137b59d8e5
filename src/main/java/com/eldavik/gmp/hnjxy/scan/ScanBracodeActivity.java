/*
 * Turns a scanned code into the next screen. A result whose URI matches the portal scheme and host
 * opens directly in WebViewActivity. Any other non-empty result is sent to the server as a
 * QrcodeRequestData, and the JSON reply decides between opening its toUrl and showing the raw text
 * in ScanBracodeResultActivity. Request failure, request error or a null parsed reply all fall
 * back to the raw-text screen and finish this activity. One ProgressDialog is shown while the
 * request runs and is dismissed on each of these outcomes.
 */
package com.eldavik.gmp.hnjxy.scan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.entity.QrcodeRequestData;
import com.eldavik.gmp.hnjxy.net.BaseResponseData;
import com.eldavik.gmp.hnjxy.net.NetRequestBusinessImpl;
import com.eldavik.gmp.hnjxy.net.ResponseData;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;
import com.zbar.lib.CaptureActivity;

import unnamed.ResponseCallback;
import unnamed.ToastUtils;

public class ScanBracodeActivity extends CaptureActivity {

	/**
	 * Kept from scanSucess so the asynchronous callbacks can hand the raw text to the result
	 * screen.
	 */
	private String scanResult;

	@Override
	public void scanSucess(String result) {
		scanResult = result;
		processScanResult(result);
	}

	private void processScanResult(String result) {
		if (TextUtils.isEmpty(result)) {
			ToastUtils.show(this, "未获取扫描结果");
			finish();
			return;
		}

		// The portal check runs before any network request. This path does not call finish, so the
		// scanner stays beneath the web page.
		if(isPortalUri(result)){
			WebViewActivity.start(this, "", result);
			return;
		}

		showProgress("正在解析扫描结果...");
		QrcodeRequestData qrData = new QrcodeRequestData();
		qrData.setCode(result);
		new NetRequestBusinessImpl().requestAsync(qrData,new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				// The reply arrives as the data object and is cast to String; createResponseData
				// below supplies the BaseResponseData object for this callback.
				handleResponse((String) data);
			}

			@Override
			public ResponseData<String> createResponseData() {
				return new BaseResponseData();
			}

			public void handleResponse(String response) {
				dismissProgress();
				JSONObject json = JSON.parseObject(response);

				if (json != null) {
					// getBooleanValue yields false for missing keys, so both flags must be present
					// and true to jump; for example, {isMatch:true, isJump:false} shows the result
					// screen with type -1.
					boolean isMatch = json.getBooleanValue("isMatch");
					boolean isJump = json.getBooleanValue("isJump");
					String url = json.getString("toUrl");
					if (isMatch && isJump) {
						// 直接跳转
						WebViewActivity.start(ScanBracodeActivity.this, "", url);
					} else{
						// 显示扫描结果
						startActivity(ScanBracodeResultActivity.createIntent(
								ScanBracodeActivity.this, -1, scanResult));
					}
					finish();
				} else {
					// JSON.parseObject returns null for an empty body, and that case takes the
					// same fallback as a server failure.
					onFailure("");
				}
			}

			@Override
			public void onFailure(String resultMsg) {
				dismissProgress();
				// 显示扫描结果
				startActivity(ScanBracodeResultActivity.createIntent(
						ScanBracodeActivity.this, -1, scanResult));
				finish();
			}

			@Override
			public void onError(Exception error) {
				dismissProgress();
				// 显示扫描结果
				startActivity(ScanBracodeResultActivity.createIntent(
						ScanBracodeActivity.this, -1, scanResult));
				finish();
			}

		});
	}

	private static boolean isPortalUri(String result) {
		Uri uri = Uri.parse(result);
		return "appscheme".equalsIgnoreCase(uri.getScheme())
				&& "portal.example".equalsIgnoreCase(uri.getHost());
	}

	private void showFailureOnUiThread(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				dismissProgress();
				showToast(message);
				// 显示扫描结果
				startActivity(ScanBracodeResultActivity.createIntent(
						ScanBracodeActivity.this, -1, scanResult));
				finish();
			}
		});
	}

	private void openUri(String url) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));

		startActivity(intent);
		finish();
	}

	private ProgressDialog progressDialog;

	protected void showProgress(String message) {
		// The dialog is created once (indeterminate, cancelable with back) and then reused. A
		// later call shows it again without changing its message.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, message, true,
					true);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog.show();
		}
	}

	protected void dismissProgress() {
		// Posted to the UI thread so the response callbacks can call it from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void showToast(String mag) {
		ToastUtils.show(this, mag);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, ScanBracodeActivity.class));
	}
}
