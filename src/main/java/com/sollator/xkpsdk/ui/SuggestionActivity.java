package com.sollator.xkpsdk.ui;

/**
 * 意见反馈：与报修相同，发给项目的客服电话
 */
public class SuggestionActivity extends RepairActivity {

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }
}
