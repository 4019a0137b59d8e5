/*
 * Collects a six-digit password from an on-screen number keyboard and checks it through
 * VirtualCardBusiness. setEditTextValue and removeEditTextValue add or remove one character at a
 * time. When the sixth digit arrives, the network is checked and checkPwd sends the password. If
 * the response status is neither 1 nor 2, the HCE service is started with the response and
 * VirtualCardHomeActivity is opened. Otherwise the input is cleared and a message is shown, so the
 * user must type all six digits again.
 */
package com.eldavik.gmp.hnjxy.virtualcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.DrararaVirtualCardHelper;
import com.eldavik.gmp.hnjxy.virtualcard.VirtualCardBusiness;
import com.eldavik.gmp.hnjxy.virtualcard.base.HceBaseActivity;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.listen.CheckUserPsdListen;
import com.eldavik.gmp.hnjxy.virtualcard.util.DeviceUtil;
import com.eldavik.gmp.hnjxy.virtualcard.widget.CustomNumberKeyboardView;
import com.eldavik.gmp.hnjxy.virtualcard.widget.PasswordInputView;

import unnamed.StringUtils;
import unnamed.ToastUtils;

public class PwdActivity extends HceBaseActivity implements CustomNumberKeyboardView.OnKeyboardClickListener {

	protected static final String TAG = PwdActivity.class.getSimpleName() + "_virtual_card";
	private PasswordInputView inputViewPassword;
	private CustomNumberKeyboardView numberKeyboardView;
	private ImageButton btnBarBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		btnBarBack = (ImageButton) findViewById(R.id.btnBarBack);
		if (btnBarBack != null) {
			btnBarBack.setImageResource(R.drawable.sdk_virtual_card_image_head_back_black);
		}
		btnBarBack.setOnClickListener(v -> finish());
		inputViewPassword = (PasswordInputView) findViewById(R.id.inputViewPassword);
		// Input type 0 keeps the system keyboard away, so digits reach the field only through the
		// custom keyboard view.
		inputViewPassword.setInputType(0);
		numberKeyboardView = (CustomNumberKeyboardView) findViewById(R.id.viewKeyboard);
		// This activity receives the custom keyboard's click events.
		numberKeyboardView.setOnKeyboardClickListener(this);
	}



	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes at once, and returning true skips the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检查输入密码
	 */
	private void checkPwd(String pwd) {

		if (!this.isFinishing())
			updateProgressDialog("处理中请稍后...");

		VirtualCardBusiness.getInstance(this).checkUserPsd(pwd, new CheckUserPsdListen() {

			@Override
			public void success(CheckUserPsdRes checkUserPsdRes) {

				// Status 2 means the payment service failed to open and status 1 means
				// verification failed. Any other value counts as success and goes to
				// doOpenVirtualCard.
				if (checkUserPsdRes.getValidateStatus() == 2) {
					if (!PwdActivity.this.isFinishing())
						closeProgressDialog();
					clearEditTextValue();
					//消费业务开启失败
					ToastUtils.show(PwdActivity.this, "消费业务开启失败");
				} else if (checkUserPsdRes.getValidateStatus() == 1) {
					if (!PwdActivity.this.isFinishing())
						closeProgressDialog();
					clearEditTextValue();
					//校验失败
					ToastUtils.show(PwdActivity.this, "校检失败");
				} else
					doOpenVirtualCard(checkUserPsdRes);
			}

			@Override
			public void failure(String errorBack) {
				// Dialogs are touched only while the activity is not finishing, but the input is
				// cleared in every case.
				if (!PwdActivity.this.isFinishing())
					closeProgressDialog();
				clearEditTextValue();
				if (!PwdActivity.this.isFinishing())
					showErrorToHelperDialog(errorBack);
			}
		});
	}

	private void doOpenVirtualCard(CheckUserPsdRes checkUserPsdRes){
		closeProgressDialog();
		// The HCE service is started before the home screen opens and takes the same response
		// object.
		openHceService(checkUserPsdRes);//开启HCE
		openVirtualCard(checkUserPsdRes);
	}

	/**
	 * 打开虚拟卡首页
	 */
	private void openVirtualCard(CheckUserPsdRes checkUserPsdRes){
		Intent intent = new Intent(this, VirtualCardHomeActivity.class);
		// The name, outid, scardsnr and customerid from the response travel to the home screen as
		// extras, along with a from-flag of true.
		intent.putExtra(VirtualCardHomeActivity.KEY_PARAM_FROM, true);
		intent.putExtra(VirtualCardHomeActivity.USER_NAME, checkUserPsdRes.getName());
		intent.putExtra(VirtualCardHomeActivity.OUT_ID, checkUserPsdRes.getOutid());
		intent.putExtra(VirtualCardHomeActivity.SCARDSNR, checkUserPsdRes.getScardsnr());
		intent.putExtra(VirtualCardHomeActivity.CUSTOMER_ID, checkUserPsdRes.getCustomerid());
		startActivity(intent);
		// Finishing removes the password screen, so pressing back from the home screen does not
		// return to it.
		finish();
	}

	/**
	 * 启动HCE Service, 并将参数传递给HCE Service
	 */
	private void openHceService(CheckUserPsdRes checkUserPsdRes){
		DrararaVirtualCardHelper.startHCEService(this, checkUserPsdRes);
	}

	private void clearEditTextValue() {
		inputViewPassword.setText("");
	}

	public void setEditTextValue(CharSequence text) {
		String originText = inputViewPassword.getText().toString();
		inputViewPassword.setText(originText + text.toString());
		String pwd = inputViewPassword.getText().toString();

		// The check runs only when the length is exactly 6. Without a network connection the input
		// is cleared and no request is sent.
		if (pwd.length() == 6) {
			if (!DeviceUtil.checkNetWorkStatus(this)) {
				if (!PwdActivity.this.isFinishing())
					showSetNetworkDialog();
				clearEditTextValue();
				return;
			}
			checkPwd(pwd);
		}
	}

	public void removeEditTextValue() {
		String text = inputViewPassword.getText().toString();
		// An empty field is left unchanged, which avoids substring(0, -1) and the exception it
		// would throw.
		if (!StringUtils.isEmpty(text)) {
			text = text.substring(0, text.length() - 1);
		}
		inputViewPassword.setText(text);
	}

	@Override
	public int getParentContainerLayoutId() {
		return R.layout.sdk_virtal_card_activity_pwd;
	}
}
