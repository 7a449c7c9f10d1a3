/*
 * Sets up the recommended-customer search screen by inflating its layout in create; the view and
 * data hooks are left empty, so nothing is bound here.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

/**
 * 推荐客户搜索界面
 */
public class RecommendSearchActivity extends BaseActivity {

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_search);
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {

    }
}
