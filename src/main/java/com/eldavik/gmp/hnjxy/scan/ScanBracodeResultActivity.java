/*
 * Shows one of four scan outcomes, chosen by the ARG_TYPE extra and applied to the ARG_URL text:
 * raw content with a copy button, a redirect straight into WebViewActivity, a blacklist notice, or
 * a warning that lets the user continue to the URL. Each outcome lives in its own hidden
 * LinearLayout within one layout file and is made visible only when chosen. createIntent builds
 * the launching intent, and ScanBracodeActivity passes TYPE_CONTENT (-1) to it.
 */
package com.eldavik.gmp.hnjxy.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.commonlib.base.BaseActivity;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;
import com.eldavik.gmp.hnjxy.widget.TitleView;

public class ScanBracodeResultActivity extends BaseActivity {
	private TitleView titleView;

	/**
	 * These are the ARG_TYPE values. Any other number leaves every section hidden and shows only
	 * the title bar.
	 */
	public static final int TYPE_CONTENT = -1;// 内容
	public static final int TYPE_REDIRECT = 0;// 重定向
	public static final int TYPE_BLACKLIST = 1;// 黑名单
	public static final int TYPE_WARNING = 2;// 告警
	public static final String ARG_TYPE = "arg_type";
	public static final String ARG_URL = "arg_url";

	@Override
	public void initView() {
		titleView = (TitleView) findViewById(R.id.scan_title_view);
		titleView.setTitle("扫描结果");
		titleView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// A missing type defaults to TYPE_REDIRECT, so an intent that carries only a URL opens the
		// web page and closes this screen.
		int type = getIntent().getIntExtra(ARG_TYPE, TYPE_REDIRECT);
		String url = getIntent().getStringExtra(ARG_URL);

		// The checks are separate ifs, but the constants are distinct, so at most one branch runs;
		// for example, type 2 reaches only showWarning.
		if (TYPE_CONTENT == type) {
			showContent(url);
		}
		if (type == TYPE_REDIRECT) {
			openWebPage(url);
		}
		if (TYPE_BLACKLIST == type) {
			showBlacklist();
		}

		if (TYPE_WARNING == type) {
			showWarning(url);
		}
	}

	private void showWarning(final String url) {
		// The warning text is the URL itself, made scrollable for long values. Continuing opens
		// the URL, and cancelling just finishes.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_warning);
		TextView warningView = (TextView) findViewById(R.id.tv_warnning);
        warningView.setMovementMethod(ScrollingMovementMethod.getInstance());
		TextView btnCancel = (TextView) findViewById(R.id.btn_warnning_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView btnOk = (TextView) findViewById(R.id.btn_goon);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openWebPage(url);
			}
		});
		warningView.setText(url);
		layout.setVisibility(View.VISIBLE);
	}

	private void showContent(final String content) {
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_content);
		TextView contentView = (TextView) findViewById(R.id.tv_content);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		TextView btnCancel = (TextView) findViewById(R.id.btn_content_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The copy button leaves the screen open, so the user can copy again or cancel.
		TextView btnOk = (TextView) findViewById(R.id.btn_copy);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				copyToClipboard(content);
			}
		});

		contentView.setText(content);
		layout.setVisibility(View.VISIBLE);
	}

	private void showBlacklist() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_black);
		// The btnCancel variable is reused for three views. Here it only makes the blacklist text
		// scrollable, and both buttons below simply finish.
		TextView btnCancel = (TextView) findViewById(R.id.tv_black);
		btnCancel.setMovementMethod(ScrollingMovementMethod.getInstance());

		btnCancel = (TextView) findViewById(R.id.btn_black_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btnCancel = (TextView) findViewById(R.id.btn_black_ok);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		layout.setVisibility(View.VISIBLE);
	}

	private void copyToClipboard(String content) {
		// This android.text.ClipboardManager type stores plain text through setText, and the toast
		// then confirms the copy.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);
		toast("内容已复制");
	}

	private void openWebPage(String url) {
		// Finishing after the launch keeps this screen off the back stack, so pressing back from
		// the web page skips it.
		WebViewActivity.start(this, "", url);
		finish();
	}

	/**
	 * Pairs the type with the text. The same ARG_URL extra carries raw scan content for
	 * TYPE_CONTENT and a URL for the other types.
	 */
	public static Intent createIntent(Context context, int type, String url) {
		Intent intent = new Intent(context, ScanBracodeResultActivity.class);
		intent.putExtra(ARG_TYPE, type);
		intent.putExtra(ARG_URL, url);
		return intent;
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_scan_bracode_result;
	}

}
