package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 我的账户：登录时保存的用户信息和个人资料
 */
public class MyInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("我的账户");
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        ((TextView) findViewById(R.id.my_info_phone)).setText("" + userInfo.TelPhone);
        ((TextView) findViewById(R.id.my_info_project)).setText(userInfo.PrjName);
        IDCardData cardData = CardDataManager.getInstance().getIdCardData();
        if (cardData != null) {
            ((TextView) findViewById(R.id.my_info_name)).setText(cardData.Name);
        }
    }
}
