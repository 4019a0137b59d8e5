/*
 * Lets the signed-in user file an appeal for the device passed in through the launching intent.
 * onCreate inflates the layout and calls initViews then initData, which fill the room label and
 * phone field from the stored user and the DeviceInfo extra. The plus and minus buttons change a
 * counter shown in cardCountText. The submit button checks the phone field and, if it passes,
 * calls submitAppeal, which sends the form to the presenter under the "AirAppeal" action.
 * onDataSuccess then shows a toast and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.utils.KeyboardUtils;
import com.sollator.xkpsdk.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirAppealActivity extends RsBaseNetActivity implements View.OnClickListener {

    TextView roomIdText;
    ClearEditText phoneEdit;
    EditText contentEdit;
    Button submitButton;
    LinearLayout minusButton;
    TextView cardCountText;
    LinearLayout addButton;
    LinearLayout rootLayout;
    RelativeLayout rootLayout3;
    RelativeLayout rootLayout2;
    LinearLayout rootLayout1;

    private List<View> views;
    private DeviceInfo deviceInfo;

    /**
     * Counter behind cardCountText, starting at 1. The minus button stops it at 0 and the add
     * button has no upper bound.
     */
    private int cardCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_appeal);
        ButterKnife.bind(this);
        initTitleBar("申诉");
        // initViews must run before initData, because initData writes into roomIdText and
        // phoneEdit and attaches a listener to rootLayout; in the other order those fields would
        // still be null.
        initViews();
        initData();
    }

    private void initViews() {
        roomIdText = (TextView) findViewById(R.id.appeal_room_id);
        phoneEdit = (ClearEditText) findViewById(R.id.appeal_person_tell);
        contentEdit = (EditText) findViewById(R.id.appeal_room_edit_txt);
        submitButton = (Button) findViewById(R.id.appeal_room_btn);
        minusButton = (LinearLayout) findViewById(R.id.air_btn_minus);
        cardCountText = (TextView) findViewById(R.id.air_card_count);
        addButton = (LinearLayout) findViewById(R.id.air_btn_add);
        rootLayout = (LinearLayout) findViewById(R.id.air_appeal_root_layout);
        rootLayout3 = (RelativeLayout) findViewById(R.id.air_appeal_root_layout_3);
        rootLayout2 = (RelativeLayout) findViewById(R.id.air_appeal_root_layout_2);
        rootLayout1 = (LinearLayout) findViewById(R.id.air_appeal_root_layout_1);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        // preferences and userInfo2 are inherited fields; userInfo2 is read again later by
        // submitAppeal.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        // The launching intent must carry extras holding a DeviceInfo under "mDeviceInfo"; without
        // extras getExtras() returns null and this line throws.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        // Joins QUName, LDName, LCName and FJName with hyphens, so the parts "A", "3", "2" and
        // "201" display as "A-3-2-201".
        roomIdText.setText(deviceInfo.QUName + "-" + deviceInfo.LDName + "-" + deviceInfo.LCName + "-" + deviceInfo.FJName);
        // Concatenating with "" turns the value into text; a null TelPhone reference would show as
        // the word "null".
        phoneEdit.setText(userInfo2.TelPhone + "");
        // The three sub-layouts handed to KeyboardUtils.hideKeyboard on every touch of the root
        // layout.
        views = new ArrayList<>();
        views.add(rootLayout1);
        views.add(rootLayout2);
        views.add(rootLayout3);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Making the root focusable and giving it focus pulls focus away from the text
                // fields before the keyboard is hidden. Returning false leaves the touch
                // unconsumed, so normal touch handling still runs.
                rootLayout.setFocusable(true);
                rootLayout.setFocusableInTouchMode(true);
                rootLayout.requestFocus();
                KeyboardUtils.hideKeyboard(AirAppealActivity.this, views);
                return false;
            }
        });
    }

    private void submitAppeal() {
        Map<String, String> params = new HashMap<>();
        // The server keys differ from the field names: AreaID carries deviceInfo.FJID, and
        // RepAreaNum carries the counter's displayed text rather than cardCount itself.
        params.put("AccID", userInfo2.AccID + "");
        params.put("AreaID", deviceInfo.FJID + "");
        params.put("Content", contentEdit.getText().toString() + "");
        params.put("DevID", deviceInfo.DevID + "");
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("Telphone", phoneEdit.getText().toString() + "");
        params.put("RepAreaNum", cardCountText.getText().toString() + "");
        // loginCode is the phone and the login code joined by a comma, in the form "phone,code".
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter)presenter).load("AirAppeal", params);
    }

    @Override
    public void onDataSuccess(String data, String action) {
        // data and action are ignored, so any success reply the presenter delivers counts as a
        // successful appeal and closes the screen.
        showToast("申诉成功!");
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.air_btn_minus) {
            // Keeps the count from going below zero: at 1 a press gives 0, and further presses do
            // nothing.
            if (cardCount > 0) {
                cardCount--;
                cardCountText.setText(cardCount + "");
            }
        } else if (view.getId() == R.id.air_btn_add) {
            cardCount++;
            cardCountText.setText(cardCount + "");
        } else if (view.getId() == R.id.appeal_room_btn) {
            String telString = phoneEdit.getText().toString();
            // Only the length is checked, so any 11-character text is submitted whether or not it
            // is all digits. For example "12345" gets the format toast and "" gets the empty-field
            // toast.
            if (telString != null && telString.length() == 11) {
                submitAppeal();
            } else if (telString == null || telString.isEmpty()) {
                showToast("请输入要申诉的联系电话号码");
            } else {
                showToast("申诉的联系电话号码格式不正确");
            }
        }
    }

    @Override
    public void onRequestFinished() {

    }
}
