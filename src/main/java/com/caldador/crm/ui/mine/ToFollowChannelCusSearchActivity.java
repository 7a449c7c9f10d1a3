/*
 * Sets up the pending channel-customer search screen by inflating its layout in create; onInitView
 * and onInitData add no views, listeners or data loading.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

/**
 * 待跟进渠道客户搜索界面
 */
public class ToFollowChannelCusSearchActivity extends BaseActivity {
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_to_follow_channel_search);
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {

    }
}
