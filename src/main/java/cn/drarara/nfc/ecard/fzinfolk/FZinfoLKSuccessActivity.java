/*
 * Shows a claim receipt with the holder's name, card id and amount, taken from the extras that
 * launch puts into the intent; the back arrow and the home button both just close it.
 */
package cn.drarara.nfc.ecard.fzinfolk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.util.StatusBarHelper;

public class FZinfoLKSuccessActivity extends AppCompatActivity {
    private TextView userInfoView;
    private TextView moneyView;

    public static void launch (Context context, String name, String cardId, float money) {
        Intent intent = new Intent(context, FZinfoLKSuccessActivity.class);
        intent.putExtra("arg_name", name);
        intent.putExtra("arg_card_id", cardId);
        // The amount is divided by 100 before it is stored, so 1250 becomes 12.5, and showInfo
        // displays it without further scaling.
        intent.putExtra("arg_money", money / 100);
        context.startActivity(intent);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fzinfo_lksuccess);
        StatusBarHelper.setStatusBar(this);

        bindViews();
        showInfo();
    }

    private void bindViews () {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userInfoView = (TextView) findViewById(R.id.tv_user_info);
        moneyView = (TextView) findViewById(R.id.tv_money);
        ((Button) findViewById(R.id.btn_back_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showInfo () {
        String name = getIntent().getStringExtra("arg_name");
        String cardId = getIntent().getStringExtra("arg_card_id");
        float money = getIntent().getFloatExtra("arg_money", 0);
        // Name and card id fill the resource's placeholders in that order; a missing extra is
        // formatted as the text null.
        String userInfo = String.format(getString(R.string.fzinfo_nfc_lk_success_userinfo), name, cardId);
        userInfoView.setText(userInfo);
        // Plain float-to-string gives, for example, 12.5, or 0.0 when the extra is missing, not a
        // fixed two-decimal amount.
        moneyView.setText(money + "");
    }
}
