/*
 * Drives the NFC claim screen: after a card is read, the base class calls back into this activity
 * to fill the list of pending payouts, show the holder's info and switch between a guide panel and
 * the claim panel. The nfcguideState flag, held by the base class, decides which panel these
 * callbacks show. It starts true, and checkExistFZInfo turns it false; after that,
 * showAndInitUserInfo shows the claim frame and cleanAndHideUserInfo no longer resets the guide.
 * The adapter keeps the card uid and the payout rows that a tap on the claim row passes to
 * fzInfoLK.
 */
package cn.drarara.nfc.ecard.fzinfolk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.adapter.ReplacementAdapter;
import cn.drarara.nfc.ecard.fzinfolk.base.BaseFZinfoLKActivity;
import cn.drarara.nfc.ecard.fzinfolk.util.StatusBarHelper;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.widget.NFCGuideWidget;
import cn.drarara.nfc.ecard.fzinfolk.widget.NFCUserInfoWidget;

import java.util.List;

/**
 * 通过NFC读卡并领取待领款项
 */
public class FZinfoLKActivity extends BaseFZinfoLKActivity implements View.OnClickListener {
    private ListView listView;
    private NFCUserInfoWidget userInfoWidget;
    private TextView drawMoneyView;
    private ReplacementAdapter adapter;
    private FrameLayout lkFrame;
    private LinearLayout lkLayout;
    private ProgressBar progressBar;
    private NFCGuideWidget guideWidget;
    private LinearLayout backLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs, so the first card read shows the guide in reading state.
        nfcguideState =true;
        super.onCreate(savedInstanceState);
    }



    @Override
    public void initView() {
        setContentView(R.layout.activity_fzinfolk);
        StatusBarHelper.setStatusBar(this);
        listView= (ListView) findViewById(R.id.nfc_listview);
        drawMoneyView= (TextView) findViewById(R.id.nfc_draw_money);
        lkFrame= (FrameLayout) findViewById(R.id.nfc_lk_fl);
        guideWidget= (NFCGuideWidget) findViewById(R.id.nfcGuideWidget);
        backLayout= (LinearLayout) findViewById(R.id.activity_head_linea_back);
        progressBar= (ProgressBar) findViewById(R.id.fzinfo_nfc_lk_progressBar);
        lkLayout = (LinearLayout) findViewById(R.id.fzinfo_nfc_lk_ll);
        progressBar.setVisibility(View.GONE);
        guideWidget.setVisibility(View.VISIBLE);
        lkFrame.setVisibility(View.GONE);
        lkLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Runs last because it uses listView, lkFrame, drawMoneyView and guideWidget found above;
        // it also makes lkFrame visible again.
        initPaddings();
    }


    private void initPaddings(){
        userInfoWidget=new NFCUserInfoWidget(mContext);
        adapter= new ReplacementAdapter(this);
        // The user info widget is added as a header before setAdapter, an order older ListView
        // versions require, so it scrolls with the payout rows.
        listView.addHeaderView(userInfoWidget);
        listView.setAdapter(adapter);
        lkFrame.setVisibility(View.VISIBLE);
        drawMoneyView.setText("领取");
        guideWidget.setDefaultStatus();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_head_linea_back){
            doBack();
        }else if (viewId==R.id.fzinfo_nfc_lk_ll){
            // Both branches call fzInfoLK with the adapter's uid and rows; a non-null IsoDep
            // connection only decides whether the spinner and "do not move" text show or the
            // button is reset to idle.
            if(getIsoDepCpu()!= null){
                progressBar.setVisibility(View.VISIBLE);
                drawMoneyView.setText("领取中，请勿移动");
                fzInfoLK(adapter .getCardUid(),adapter.getDatas());
            }else{
                progressBar.setVisibility(View.GONE);
                drawMoneyView.setText("领取");
                fzInfoLK(adapter .getCardUid(),adapter.getDatas());
            }

        }
    }

    @Override
    public void adapterClearAndAppendData(String cardUid, List<ResReplacementBean> datas) {
        adapter.setCardUid(cardUid);
        adapter.clearAndAppendData(datas);
    }

    @Override
    public void resolveIntent(Intent intent) {
        super.resolveIntent(intent);
    }

    @Override
    public void setReQueryFZInfoEnable(boolean enable) {
        // Only true has an effect, resetting the guide and dropping listed rows; false leaves the
        // screen as it is.
        if(enable){
            guideWidget.setDefaultStatus();
            if(adapter!=null)
                adapter.clearDatas();
        }
    }

    @Override
    public void cleanAndHideUserInfo() {
        // Panels are reset only while the guide flag is still true; once checkExistFZInfo has
        // cleared it, the claim panel stays and only the button state below is reset.
        if (nfcguideState) {
            // 隐藏UI
            guideWidget.setVisibility(View.VISIBLE);
            lkFrame.setVisibility(View.GONE);
            lkLayout.setVisibility(View.GONE);
            // 清空数据
            guideWidget.setDefaultStatus();
            if(adapter!=null)
                adapter.clearDatas();
        }
        progressBar.setVisibility(View.GONE);
        drawMoneyView.setText("领取");
    }

    @Override
    public void checkExistFZInfo(boolean exist) {
        nfcguideState=false;
        // With pending items the claim row shows and the no-payout hint hides; otherwise the hint
        // shows, the claim row hides and the list is emptied, and the frame stays visible either
        // way.
        if(exist){
            userInfoWidget.getNoLKTextview().setVisibility(View.GONE);
            lkLayout.setVisibility(View.VISIBLE);
            guideWidget.setVisibility(View.GONE);
            lkFrame.setVisibility(View.VISIBLE);

        }else{
            userInfoWidget.getNoLKTextview().setVisibility(View.VISIBLE);
            lkLayout.setVisibility(View.GONE);
            guideWidget.setVisibility(View.GONE);
            lkFrame.setVisibility(View.VISIBLE);
            adapter.clearDatas();
        }
    }

    @Override
    public void setNfcInductionResId(int resId) {

    }

    @Override
    public void setSchoolName(String schlName, String schlNo, String schlIMG) {
        userInfoWidget.setSchoolName( schlName,  schlNo,  schlIMG);
    }

    @Override
    public void showAndInitUserInfo(String cardId, String name, long cardMoney, int headType, int flag) {
        // Name and card text are always updated; the flag only picks between the guide in reading
        // state and the claim frame.
        userInfoWidget.setNameText(cardId,name,headType,flag);
        if (nfcguideState) {
            guideWidget.setVisibility(View.VISIBLE);
            lkFrame.setVisibility(View.GONE);
            lkLayout.setVisibility(View.GONE);
            guideWidget.setReadingStatus();
        }else {
            guideWidget.setVisibility(View.GONE);
            lkFrame.setVisibility(View.VISIBLE);

        }

    }
}
