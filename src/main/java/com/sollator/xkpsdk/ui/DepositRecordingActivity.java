/*
 * Shows the deposit record screen by inflating its layout and setting the title bar text, with no
 * data loading of its own.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.R;

/**
 * @详解 押金记录
 */
public class DepositRecordingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recording);
        initViews();
    }

    private void initViews() {
        initTitleBar("押金记录");
    }
}
