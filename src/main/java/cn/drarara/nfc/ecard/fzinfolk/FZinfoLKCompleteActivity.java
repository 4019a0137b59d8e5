/*
 * Shows the result page after payouts are claimed, built entirely in code instead of from a layout
 * file. The page has a white top bar with a title and a back arrow, a divider, a success line with
 * an icon, a summary of how many payouts were claimed and how much money, and a home button. The
 * count and the amount come from intent extras read by initPaddings. onCreate must run that before
 * initView, because the summary text is formatted only once, while the views are built. The back
 * arrow, the home button and the hardware back key all just finish the activity.
 */
package cn.drarara.nfc.ecard.fzinfolk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.base.FZBaseActivity;
import cn.drarara.nfc.ecard.fzinfolk.util.DensityHelper;
import cn.drarara.nfc.ecard.fzinfolk.util.ResourceUtils;

import java.util.Locale;

public class FZinfoLKCompleteActivity extends FZBaseActivity implements View.OnClickListener {
    /**
     * Number of claimed payouts from KEY_PARAM_SUCCESSNUM; stays 0 when that extra is absent.
     */
    private int successNum;
    /**
     * Total claimed amount from KEY_PARAM_SUCCESSFARE, printed in yuan with two decimals; stays 0
     * when absent.
     */
    private float successFare;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPaddings();
        initView();
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setLayoutParams(resultParams);
        rootView.setBackgroundColor(Color.parseColor("#F4F4F4"));
        rootView.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootView);
        RelativeLayout toolBarView = new RelativeLayout(this);
        // Ids are hand-set small integers; only 4 (back arrow) and 7 (home button) are checked in
        // onClick, so those two must stay in step with it.
        toolBarView.setId(1);
        LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        toolBarView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rootView.addView(toolBarView, toolBarParams);
        TextView toolBarTitleView = new TextView(this);
        toolBarTitleView.setId(3);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Resources are looked up by name; a result of 0 means no such resource, so the title
        // falls back to the fixed text, and the drawables below are simply left out.
        int resId = ResourceUtils.getResId(this, "string", "fzinfo_string_topbar_title");
        if(resId != 0){
            toolBarTitleView.setText(resId);
        }else{
            toolBarTitleView.setText("NFC领款");
        }
        toolBarTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        toolBarTitleView.setTextColor(Color.parseColor("#666666"));
        toolBarTitleView.setGravity(Gravity.CENTER);
        toolBarTitleView.setPadding(getPadding10(), getPadding10(), getPadding10(), getPadding10());
        toolBarView.addView(toolBarTitleView, titleParams);
        ImageButton backIBtn = new ImageButton(this);
        backIBtn.setId(4);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backIBtn.setPadding(getPadding10(), getPadding10(), getPadding15(), getPadding10());
        // A fully transparent background removes the default button frame so only the arrow image
        // shows.
        backIBtn.setBackgroundColor(Color.parseColor("#00000000"));
        resId = ResourceUtils.getResId(this, "drawable", "fzinfo_drawable_topbar_back");
        if(resId != 0){
            backIBtn.setImageResource(resId);
        }
        backIBtn.setOnClickListener(this);
        toolBarView.addView(backIBtn, backParams);
        View splitLineView = new View(this);
        splitLineView.setBackgroundColor(Color.parseColor("#D9D9D9"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityHelper.dip2px(this, 0.8f));
        rootView.addView(splitLineView, lineParams);
        TextView statusView = new TextView(this);
        statusView.setId(5);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.setMargins(0, DensityHelper.dip2px(this, 60), 0, DensityHelper.dip2px(this, 30));
        statusParams.gravity = Gravity.CENTER_HORIZONTAL;
        statusView.setText("领款成功");
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        statusView.setTextColor(Color.parseColor("#666666"));
        resId = ResourceUtils.getResId(this, "drawable", "fzinfo_drawable_status_lksuccess");
        if(resId != 0){
            statusView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            statusView.setCompoundDrawablePadding(getPadding10());
        }
        rootView.addView(statusView, statusParams);
        TextView descriptionView = new TextView(this);
        descriptionView.setId(6);
        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        desParams.gravity = Gravity.CENTER_HORIZONTAL;
        // With successNum 3 and successFare 12.5 this reads 完成3笔领款，共计12.50元。… ; Locale.CHINA keeps
        // a dot as the decimal separator whatever the device locale.
        descriptionView.setText(
                String.format(Locale.CHINA, "完成%1$d笔领款，共计%2$.2f元。" +
                                "首页余额更新可能会有延迟，可以在卡交易明细查看哦~",
                        successNum, successFare));
        descriptionView.setPadding(getPadding15(), getPadding15(), getPadding15(), getPadding15());
        descriptionView.setGravity(Gravity.LEFT);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descriptionView.setLineSpacing(0, 1.5f);
        descriptionView.setTextColor(Color.parseColor("#999999"));
        rootView.addView(descriptionView, desParams);
        // Built from the base class's mContext, while the other views use this.
        Button homeBtn = new Button(mContext);
        homeBtn.setId(7);
        homeBtn.setPadding(0, 0, 0, 0);
        homeBtn.setBackgroundColor(Color.parseColor("#FFB830"));
        homeBtn.setText("回到首页");
        homeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        homeBtn.setTextColor(Color.parseColor("#FFFFFF"));
        homeBtn.setMinHeight(DensityHelper.dip2px(this, 38));
        homeBtn.setGravity(Gravity.CENTER);
        homeBtn.setOnClickListener(this);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nextParams.setMargins(getPadding15(), DensityHelper.dip2px(this, 30), getPadding15(), getPadding15());
        rootView.addView(homeBtn, nextParams);
    }
    private void initPaddings(){
        Intent intent= getIntent();
        // Each extra is read only if present, so a missing one leaves its field at 0.
        if(intent.hasExtra("KEY_PARAM_SUCCESSNUM"))
        {
            successNum=intent.getIntExtra("KEY_PARAM_SUCCESSNUM",0);
        }
        if(intent.hasExtra("KEY_PARAM_SUCCESSFARE"))
        {
            successFare=intent.getFloatExtra("KEY_PARAM_SUCCESSFARE",0);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key down event finishes the page and is consumed; the matching up event and all
        // other keys go to the default dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                return finishActivity();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean finishActivity(){
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 4 is the back arrow and 7 the home button, both given these ids in initView; either one
        // only finishes.
        if (viewId == 4 || viewId == 7) {
            finishActivity();
        }
    }
}
