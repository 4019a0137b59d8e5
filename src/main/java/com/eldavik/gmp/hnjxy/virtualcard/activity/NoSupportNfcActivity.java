/*
 * Shows a static screen for devices without NFC support, with the title "NFC领款". Its back button
 * finishes the activity.
 */
package com.eldavik.gmp.hnjxy.virtualcard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.widget.TitleView;

public class NoSupportNfcActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_support_nfc);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("NFC领款");
        titleView.setBackListener(v -> finish());
    }
}
