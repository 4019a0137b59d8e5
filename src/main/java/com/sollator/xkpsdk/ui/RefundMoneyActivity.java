/*
 * Runs the refund application screen, where the user fills in payee details and sends a signed
 * refund request. On start it fills the name from ID card data and the phone from stored user
 * info, then asks the presenter for "refundApply"; onDataSuccess turns the reply into the bank
 * list and may disable both submit buttons. Drop-down popups set the refund type, deposit type and
 * bank, and these choices share state through selectedBankIndex, depositType and amountText.
 * Typing a card number parses a bank name, selects the matching bank and adds digit grouping.
 * Submitting runs checkAndSubmit and then submitRefund, which sends "refundSubmit"; a success
 * reply opens the result screen.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.BankListAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.BankListBean;
import com.sollator.xkpsdk.databean.DespoitBean;
import com.sollator.xkpsdk.databean.DespoitResult;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.response.RefundMoneyEntity;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.KeyboardUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.ClearEditText;
import com.sollator.xkpsdk.widget.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BankCardParser;

/***
 * 退款申请
 * */
public class RefundMoneyActivity extends RsBaseNetActivity implements View.OnClickListener {

    /**
     * The two tip lines are rewritten when the refund type changes, or when the refundApply reply
     * closes refunds.
     */
    TextView tipText;
    TextView tipSubText;
    TextView yhCardHint;
    LinearLayout allLayout;
    private TextView bankNameText;
    private ClearEditText nameEdit;
    private ClearEditText bankAccountEdit;
    private ClearEditText telephoneEdit;
    private TextView amountText;
    private Button backButton;
    private Button submitButton;
    private Button closeAccountButton;
    RelativeLayout refundTypeLayout;

    RelativeLayout depositTypeLayout;
    RelativeLayout accountLayout;

    /**
     * Comes from the refundApply reply and stays null until it arrives; selectedBankIndex indexes
     * into it, and the bank popup shows it directly.
     */
    private List<BankListBean> bankList;
    /**
     * Built in the same order as bankList, so an index found here also picks the same entry in
     * bankList.
     */
    private List<String> bankNames;
    private IDCardData idCardData;
    /**
     * -1 means no bank is chosen and makes checkAndSubmit stop. It is set by a popup pick or by a
     * typed card number that matches, and submitRefund reads bankList at this index.
     */
    private int selectedBankIndex = -1;
    /**
     * Set once and never cleared, so addBankCardSpacing attaches its formatting watcher only the
     * first time a card number parses to a bank name.
     */
    private boolean cardSpacingAdded;
    /**
     * 0 means no deposit is chosen; otherwise it holds the type of the picked depositList entry
     * and is sent as iDivTypeID.
     */
    private int depositType;
    /**
     * Copied from the refundApply reply; 0 disables both submit buttons.
     */
    private int divMoneyFlag;
    /**
     * Kept so the account amount can be shown again when the user switches away from a deposit
     * refund.
     */
    private RefundMoneyEntity refundEntity;
    /**
     * Replaced on each showPopup call; an item click dismisses it.
     */
    private PopupDialog popupWindow;
    /**
     * Filled by the pDeposit reply. It can be empty while depositNames still holds a placeholder,
     * so the two lists are not always the same size.
     */
    private List<DespoitBean> depositList;
    TextView refundTypeText;
    TextView depositTypeText;
    private List<String> depositNames;

    /**
     * The submit button maps these labels to iDivType 0, 1 and 2 in this order. The refund type
     * popup lists them in the same order, so a clicked position also indexes this array.
     */
    private String refundTypes[] = {"余额退款", "退款并销户", "押金退款"};
    /**
     * Passed to KeyboardUtils.hideKeyboard when the page background is touched.
     */
    private List<View> viewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        // initViews must run first, because initData writes into nameEdit and telephoneEdit and
        // adds views to viewList that must already be found.
        initViews();
        initData();
        initListeners();
    }

    private void initData() {
        // userInfo2 has to be loaded here before requestRefundApply and every later request read
        // its AccID, PrjID, TelPhone and loginCode.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        idCardData = CardDataManager.getInstance().getIdCardData();
        if (idCardData != null)
            nameEdit.setText(idCardData.Name);

        telephoneEdit.setText(userInfo2.TelPhone + "");

        viewList = new ArrayList<>();
        viewList.add(nameEdit);
        viewList.add(bankAccountEdit);
        viewList.add(telephoneEdit);
        viewList.add(bankNameText);
        viewList.add(accountLayout);
        viewList.add(depositTypeLayout);
        viewList.add(refundTypeLayout);
        // Sent last, once the views are ready; the reply arrives in onDataSuccess under the tag
        // "refundApply".
        requestRefundApply();
    }

    private void requestRefundApply() {
        Map<String, String> params = new HashMap<>();
        params.put("AccID", userInfo2.AccID + "");
        params.put("PrjID", userInfo2.PrjID + "");
        // loginCode is the phone number and login code joined by a comma, in the same form used by
        // every request this screen sends.
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("refundApply", params);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed label decides iDivType. If the text matches none of the three
                // labels, the click does nothing.
                String refundType = refundTypeText.getText().toString();
                if (refundType.equals("余额退款")) {
                    checkAndSubmit(0);
                } else if (refundType.equals("退款并销户")) {
                    checkAndSubmit(1);
                } else if (refundType.equals("押金退款")) {
                    checkAndSubmit(2);
                }
            }
        });

        closeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always sends type 1, whatever refund type is shown. checkAndSubmit still asks
                // for a deposit type when the shown type is the deposit refund.
                checkAndSubmit(1);
            }
        });
        bankAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Spaces are stripped because the spacing watcher inserts them, and the parser
                // needs digits only.
                content = content.replace(" ", "");
                BankCardParser parser = new BankCardParser(content);
                String bankName = parser.parseBankName();

                if (bankName.contains("银行") && !cardSpacingAdded) {
                    //银行卡加空格
                    cardSpacingAdded = true;
                    // Type 1 groups the digits in fours with up to four separators; see
                    // addBankCardSpacing.
                    addBankCardSpacing(bankAccountEdit, 1);
                }

                // bankNames stays null until the refundApply response has a non-empty bank list.
                // When several entries share the name, the last index wins. When nothing matches,
                // the name is cleared, and an index left by a shown bank is reset.
                if (bankNames != null) {
                    if (bankNames.contains(bankName)) {
                        bankNameText.setText(bankName);
                        for (int i = 0; i < bankNames.size(); i++) {

                            if (bankNames.get(i).equals(bankName))
                                selectedBankIndex = i;
                        }
                    } else {
                        if (bankNameText.getText().toString().contains("银行"))
                            selectedBankIndex = -1;
                        bankNameText.setText("");
                    }
                }
            }
        });

        // Moving focus to the root layout takes it from the edit fields before the keyboard is
        // hidden. Returning false lets the touch go on to the child views.
        allLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                allLayout.setFocusable(true);
                allLayout.setFocusableInTouchMode(true);
                allLayout.requestFocus();
                KeyboardUtils.hideKeyboard(RefundMoneyActivity.this, viewList);
                return false;
            }
        });

    }


    /**
     * Rebuilds the bank name from the typed number and sends a signed "refundSubmit" request. It
     * relies on checkAndSubmit having already ensured that selectedBankIndex is not -1.
     */
    private void submitRefund(String bankAcc, int type) {

        String content = bankAcc.replace(" ", "");
        BankCardParser parser = new BankCardParser(content);
        String bankName = parser.parseBankName();
        // Each entry that does not match clears the name, and a match sets it and breaks. The
        // shown name therefore ends as the match, or empty if none matches. For example, with
        // bankList [A, B] and parsed name B, the first pass clears and the second sets B.
        if (bankName.contains("银行")) {
            for (int i = 0; i < bankList.size(); i++) {

                if (bankList.get(i).getBankName().equals(bankName)) {
                    bankNameText.setText(bankName);
                    break;
                } else {
                    bankNameText.setText("");
                }
            }
        }

        // A LinkedHashMap keeps insertion order, so signRefund iterates PrjID, AccID, Amount,
        // iDivType, Telphone in that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("AccID", userInfo2.AccID + "");
        params.put("Amount", amountText.getText().toString());
        params.put("iDivType", type + "");
        params.put("Telphone", telephoneEdit.getText().toString() + "");

        // The signature covers only these five fields. It is computed before params is replaced by
        // the full request map and is sent under the key "signatrue".
        String sign = MD5Util.signRefund(params);
        // A real bank is shown, so the typed number must parse to that same bank; otherwise a
        // mismatch toast is shown and no request goes out.
        if (bankNameText.getText().toString().contains("银行")) {
            if (bankName.equals(bankNameText.getText().toString())) {
                params = new HashMap<>();
                params.put("AccID", userInfo2.AccID + "");
                params.put("AccName", nameEdit.getText().toString() + "");
                params.put("Amount", amountText.getText().toString() + "");
                // In this branch BankAcc is sent as it is displayed, with the grouping spaces
                // included.
                params.put("BankAcc", bankAccountEdit.getText().toString() + "");
                // Safe to index: checkAndSubmit returns before calling here when selectedBankIndex
                // is -1.
                params.put("BankType", bankList.get(selectedBankIndex).getBankType() + "");
                params.put("PrjID", userInfo2.PrjID + "");
                params.put("Telphone", telephoneEdit.getText().toString() + "");
                params.put("iDivType", type + "");

                params.put("signatrue", sign);


                // iDivTypeID is added only for deposit refunds and only once a deposit type has
                // been chosen.
                if (type == 2) {
                    if (depositType != 0)
                        params.put("iDivTypeID", depositType + "");
                    else
                        showToast("请选择押金类型!");
                }

                params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
                ((PaymentPresenter) presenter).load("refundSubmit", params);
            } else {
                showToast("输入的账号/卡号，与选择的开户行/类型不一致");
            }

        } else {
            // The shown account type is not a bank, so no card-to-bank check is made and the
            // account is sent with its spaces removed.
            params = new HashMap<>();
            params.put("AccID", userInfo2.AccID + "");
            params.put("AccName", nameEdit.getText().toString() + "");
            params.put("Amount", amountText.getText().toString() + "");
            params.put("BankAcc", bankAccountEdit.getText().toString().replace(" ", "") + "");
            params.put("BankType", bankList.get(selectedBankIndex).getBankType() + "");
            params.put("PrjID", userInfo2.PrjID + "");
            params.put("Telphone", telephoneEdit.getText().toString() + "");
            params.put("iDivType", type + "");

            params.put("signatrue", sign);


            if (type == 2) {
                if (depositType != 0)
                    params.put("iDivTypeID", depositType + "");
                else
                    showToast("请选择押金类型!");
            }

            params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
            ((PaymentPresenter) presenter).load("refundSubmit", params);
        }
    }

    /**
     * 提交申请流程
     */
    private void checkAndSubmit(int type) {

        // The checks run in order and the first failure shows its toast and returns, so only one
        // message appears per tap.
        if (selectedBankIndex == -1) {
            showToast("请选择开户行/类型");
            return;
        }

        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("请填写真实的姓名");
            return;
        }

        String bankAcount = bankAccountEdit.getText().toString();
        if (TextUtils.isEmpty(bankAcount)) {
            showToast("账户/卡号不能为空");
            return;
        }

        // The length check ignores spaces. For example, "6222 0212 3456" is 14 characters
        // but holds 12 digits, and it fails.
        if (bankNameText.getText().toString().contains("银行")) {
            if (bankAcount.replace(" ", "").length() < 13) {
                showToast("您输入的银行卡格式不正确");
                return;
            }
        }

        if (TextUtils.isEmpty(telephoneEdit.getText().toString())) {
            showToast("请填写电话号码");
            return;
        }


        // The deposit check reads the shown refund type, not the type argument, so it also applies
        // to the close-account button.
        String depositName = depositTypeText.getText().toString();
        if (refundTypeText.getText().toString().equals("押金退款")) {
            if (depositName.length() == 0) {
                showToast("请选择押金/设备类型");
                return;
            }
        }

        String bankAcc = bankAccountEdit.getText().toString();
        if (bankAcc != null) {
            submitRefund(bankAcc, type);
        }


    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Views are looked up by id here, and the three selector rows share this activity's
        // onClick.
        initTitleBar("退款申请");
        bankNameText = (TextView) findViewById(R.id.refund_money_1);
        nameEdit = (ClearEditText) findViewById(R.id.refund_money_2);
        bankAccountEdit = (ClearEditText) findViewById(R.id.refund_money_3);
        telephoneEdit = (ClearEditText) findViewById(R.id.refund_money_4);
        amountText = (TextView) findViewById(R.id.refund_money_5);
        backButton = (Button) findViewById(R.id.refund_money_6);
        submitButton = (Button) findViewById(R.id.refund_money_7);
        closeAccountButton = (Button) findViewById(R.id.refund_money_8);
        tipText = (TextView) findViewById(R.id.refund_txt_1);
        tipSubText = (TextView) findViewById(R.id.refund_txt_2);
        yhCardHint = (TextView) findViewById(R.id.yh_card_hint);
        allLayout = (LinearLayout) findViewById(R.id.refund_all_layout);

        refundTypeText = (TextView) findViewById(R.id.refund_type);
        refundTypeLayout = (RelativeLayout) findViewById(R.id.layout_refund_type);
        depositTypeText = (TextView) findViewById(R.id.refund_deposit_type);
        depositTypeLayout = (RelativeLayout) findViewById(R.id.layout_refund_deposit_type);
        accountLayout = (RelativeLayout) findViewById(R.id.layout_account);

        refundTypeLayout.setOnClickListener(this);
        depositTypeLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // The refund record button is hidden, but it still gets its label and a click that opens
        // RefundMoneyRecordActivity.
        logoutButton2.setVisibility(View.GONE);
        logoutButton2.setText("退款记录");
        logoutButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RefundMoneyActivity.this, RefundMoneyRecordActivity.class));
            }
        });
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onDataSuccess(String response, String tag) {
        // The tag is the name passed to presenter.load, so each branch handles the reply to one
        // request.
        if (tag.equals("refundApply")) {
            Gson gson = new Gson();
            refundEntity = gson.fromJson(response, RefundMoneyEntity.class);

            if (refundEntity.getData() != null) {
                bankList = refundEntity.getData().getBankList();
                if (bankList != null && !bankList.isEmpty()) {
                    // bankNames is created only for a non-empty list, so the card watcher skips
                    // bank matching until then.
                    bankNames = new ArrayList<>();
                    for (int i = 0; i < bankList.size(); i++) {

                        bankNames.add(bankList.get(i).getBankName());
                    }
                }

                divMoneyFlag = refundEntity.getData().getIsDivMoney();
                // A flag of 0 disables both submit buttons, restyles them, replaces the tip and
                // hides the sub tip. Any other value leaves them enabled.
                if (divMoneyFlag == 0) {

                    submitButton.setEnabled(false);
                    tipText.setText("非启用期间，暂不开放退款申请功能");
                    tipSubText.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.login_btn_select_3);

                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    closeAccountButton.setEnabled(false);
                    closeAccountButton.setBackgroundResource(R.drawable.login_btn_select_3);
                    closeAccountButton.setTextColor(getResources().getColor(R.color.white));
                }

                refundEntity.getData().getAmount();
            }
        } else if (tag.equals("refundSubmit")) {

            // The result screen gets refund_result "0" and the shown amount. finish() then removes
            // this screen from the back stack.
            Intent intent = new Intent(RefundMoneyActivity.this, RefundResultActivity.class);
            intent.putExtra("refund_result", "0");
            intent.putExtra("money", amountText.getText().toString());
            startActivity(intent);
            finish();

        } else if (tag.equals("pDeposit")) {
            Gson gson = new Gson();
            DespoitResult data = gson.fromJson(response.toString(), DespoitResult.class);
            depositList = data.getData();
            if (depositList != null && !depositList.isEmpty()) {
                depositNames = new ArrayList<>();
                for (int i = 0; i < depositList.size(); i++) {

                    depositNames.add(depositList.get(i).getRemark());
                }
            } else {
                // When no deposits come back, the popup shows a single "无" entry; the item click
                // handler ignores it because depositList is empty.
                depositNames = new ArrayList<>();
                depositNames.add("无");
            }

        }
    }

    /**
     * Inflates a fresh list layout and popup on every call. The type picks both the list contents
     * and the row the popup drops below.
     */
    private void showPopup(int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_money_refund, null);
        popupWindow = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(view)
                .setSoftInputMode(16)
                .setOutsideTouchable(true)
                .setBackgroundAlpha(0.9f).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).
                        create();

        switch (type) {
            case 0://退款方式
                fillPopupList(view, type);
                popupWindow.showAsDropDown(refundTypeLayout);

                break;
            case 1://押金退款
                fillPopupList(view, type);
                popupWindow.showAsDropDown(depositTypeLayout);

                break;
            case 2://开户行
                fillPopupList(view, type);
                popupWindow.showAsDropDown(accountLayout);

                break;
        }

    }

    /**
     * Fills the popup list for one selector and handles item clicks. Refund types and deposit
     * names are wrapped as BankListBean names so one adapter serves every selector. The row's
     * arrow switches to pull_up while the popup is open and to pull_down after a pick.
     */
    private void fillPopupList(View view, final int type) {

        ListView listView = (ListView) view.findViewById(R.id.pop_list_view);
        final BankListAdapter adapter = new BankListAdapter(this);
        Drawable drawable = getResources().getDrawable(R.drawable.pull_up);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        List<BankListBean> beanList;
        switch (type) {
            case 0:
                beanList = new ArrayList<>();
                for (int i = 0; i < refundTypes.length; i++) {
                    BankListBean bean = new BankListBean();
                    bean.setBankName(refundTypes[i]);
                    beanList.add(bean);
                }
                adapter.setItems(beanList);
                refundTypeText.setCompoundDrawables(null, null, drawable, null);
                break;

            case 1:
                beanList = new ArrayList<>();
                // Before the pDeposit reply arrives this returns early, so the list gets no
                // adapter and the popup shows empty.
                if (depositNames == null)
                    return;
                for (int i = 0; i < depositNames.size(); i++) {
                    BankListBean bean = new BankListBean();
                    bean.setBankName(depositNames.get(i));
                    beanList.add(bean);
                }
                adapter.setItems(beanList);
                depositTypeText.setCompoundDrawables(null, null, drawable, null);
                break;

            case 2:
                bankNameText.setCompoundDrawables(null, null, drawable, null);
                // The bank popup shows bankList directly, so a clicked position indexes bankList
                // and bankNames alike.
                adapter.setItems(bankList);
                break;
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Drawable drawable = getResources().getDrawable(R.drawable.pull_down);
                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                // The popup is dismissed before the selection is applied.
                if (popupWindow != null && popupWindow.getPopupWindow().isShowing())
                    popupWindow.dismiss();
                switch (type) {
                    case 0:
                        refundTypeText.setText(((BankListBean) adapter.getItem(position)).getBankName());

                        refundTypeText.setCompoundDrawables(null, null, drawable, null);
                        if (refundTypes[position].equals("押金退款")) {
                            depositTypeLayout.setVisibility(View.VISIBLE);
                            // Picking the deposit refund sends pDeposit again each time. The
                            // amount resets to "0.0" until a deposit type is picked.
                            requestDeposit();
                            amountText.setText("0.0");


                            tipText.setText(getResources().getString(R.string.card_deposit_pull1));
                            tipSubText.setText(getResources().getString(R.string.card_deposit_pull2));
                        } else if (refundTypes[position].equals("退款并销户")) {
                            tipText.setText(getResources().getString(R.string.money_refund_7));
                            tipSubText.setText("");
                            depositTypeLayout.setVisibility(View.GONE);
                            // The other two types show the account amount from the refundApply
                            // reply again, if that reply has arrived.
                            if (refundEntity != null && refundEntity.getData() != null) {
                                amountText.setText(refundEntity.getData().getAmount() + "");
                            }
                        } else {
                            tipText.setText(getResources().getString(R.string.money_refund_1));
                            tipSubText.setText(getResources().getString(R.string.money_refund_2));
                            depositTypeLayout.setVisibility(View.GONE);
                            if (refundEntity != null && refundEntity.getData() != null) {
                                amountText.setText(refundEntity.getData().getAmount() + "");
                            }
                        }

                        break;

                    case 1:
                        // Catches the "无" placeholder. Otherwise depositNames was built in
                        // depositList order, so the position indexes depositList directly.
                        if (depositList == null || depositList.isEmpty()) {
                            return;
                        }
                        depositTypeText.setText(((BankListBean) adapter.getItem(position)).getBankName());
                        depositTypeText.setCompoundDrawables(null, null, drawable, null);
                        depositType = depositList.get(position).getDeposittype();

                        // Float.valueOf throws NumberFormatException when savedeposit is not a
                        // number, before the amount is shown.
                        Float.valueOf(depositList.get(position).getSavedeposit());
                        amountText.setText(depositList.get(position).getSavedeposit());
                        break;
                    case 2:
                        bankNameText.setText(bankList.get(position).getBankName());
                        bankNameText.setCompoundDrawables(null, null, drawable, null);
                        // A popup pick also sets the index, which lets checkAndSubmit pass its
                        // first check.
                        selectedBankIndex = position;
                        break;
                }
            }
        });
    }

    /**
     * Sends the same account parameters as refundApply; the reply arrives in onDataSuccess under
     * "pDeposit".
     */
    private void requestDeposit() {
        Map<String, String> params = new HashMap<>();
        params.put("AccID", userInfo2.AccID + "");
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("pDeposit", params);
    }

    /**
     * 银行卡添加间隔符
     *
     * @param src
     * @param type 0 每4位分隔两次   1 每4位分隔四次
     */
    protected void addBankCardSpacing(EditText src, int type) {
        // Each call attaches a new watcher with its own state below, so the caller must attach it
        // only once per field.
        src.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;
            int currentLength = 0;
            private StringBuffer sBuffer = new StringBuffer();
            private char[] chars;
            boolean isFormated = false;
            int index = 0;
            int spaceNum = 0;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and the count of spaces before the edit, so the cursor can
                // later be shifted by the number of spaces added.
                previousLength = s.length();
                if (sBuffer.length() > 0) {
                    sBuffer.delete(0, sBuffer.length());
                }
                spaceNum = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceNum++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                sBuffer.append(s.toString());
                // The flag flips only when the length changed and exceeds 3. The setText in
                // afterTextChanged fires this watcher again; if that call changes the length, the
                // flag flips back to false and the nested call does not reformat. If the length is
                // the same, the flag is simply false.
                if (currentLength != previousLength && currentLength > 3) {
                    if (!isFormated) {
                        isFormated = true;
                    } else {
                        isFormated = false;
                    }
                } else {
                    isFormated = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormated) {
                    index = src.getSelectionEnd();
                    int newSpaceNum = 0;
                    //除去空格,重新增加空格
                    int i = 0;
                    // Strips every space, decrementing nothing when a space is deleted so the next
                    // character at the same index is checked.
                    while (i < sBuffer.length()) {
                        if (sBuffer.charAt(i) == ' ') {
                            sBuffer.deleteCharAt(i);
                            continue;
                        }
                        i++;
                    }

                    //增加空格
                    newSpaceNum = 0;
                    // Inserting at 4, 9, 14 and 19 as the buffer grows leaves four digits between
                    // separators. Type 1 turns 16 digits into "6222 0212 3456 7890", with three
                    // spaces because the buffer ends before index 19. Type 0 stops after the
                    // second space.
                    for (i = 0; i < sBuffer.length(); i++) {
                        if (type == 0) {
                            if (i == 4 || i == 9) {
                                newSpaceNum++;
                                sBuffer.insert(i, ' ');
                            }
                        } else if (type == 1) {
                            if (i == 4 || i == 9 || i == 14 || i == 19) {
                                newSpaceNum++;
                                sBuffer.insert(i, ' ');
                            }
                        }
                    }


                    // Moves the cursor forward by the number of spaces added. For example, typing
                    // "7" after "6222 0212 3456" gives 13 digits, three spaces instead of two, and
                    // a cursor moved from 15 to 16.
                    if (newSpaceNum > spaceNum) {
                        index += (newSpaceNum - spaceNum);
                    }
                    chars = new char[sBuffer.length()];
                    sBuffer.getChars(0, sBuffer.length(), chars, 0);
                    String cardString = sBuffer.toString();
                    // Clamps the cursor to the range 0 to the text length, so setSelection gets a
                    // valid offset.
                    if (index > cardString.length()) {
                        index = cardString.length();
                    } else if (index < 0) {
                        index = 0;
                    }

                    src.setText(cardString);
                    Selection.setSelection(src.getText(), index);
                    // Cleared after the nested setText call, so the next user edit starts again
                    // from false.
                    isFormated = false;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each selector row opens its own popup: 0 for refund type, 1 for deposit type, 2 for
        // bank.
        if (view.getId() == R.id.layout_refund_type) {
            showPopup(0);
        } else if (view.getId() == R.id.layout_refund_deposit_type) {
            showPopup(1);
        } else if (view.getId() == R.id.layout_account) {
            showPopup(2);
        }
    }
}
