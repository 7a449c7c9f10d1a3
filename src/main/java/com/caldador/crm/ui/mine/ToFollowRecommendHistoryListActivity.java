/*
 * Shows a paged, pull-to-refresh list of follow-up records for the customer whose id arrives in
 * the "cusId" intent extra. The list and its title bar live in a RefreshListFragment from the
 * layout. Its pull-down and pull-up gestures both call getData, which loads records on a
 * RefreshListThread. The title bar's right button opens AddRecommendFollowContentActivity for the
 * same customer, and each resume reloads the list.
 */
package com.caldador.crm.ui.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cc.core.pullrefresh.OnRefreshListener;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ToFollowRecommendHistoryListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.RecommendFollowEntity;

import java.io.IOException;

/**
 * 待跟进推荐历史列表
 */
public class ToFollowRecommendHistoryListActivity extends BaseActivity {
    ToFollowRecommendHistoryListAdapter adapter;
    RefreshListFragment refresFrag;
    private String cusId;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_proj_list);
    }

    @Override
    protected void onInitView() {
        // The fragment is found in the layout set in create, so create must run before this
        // lookup.
        refresFrag = (RefreshListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.project_refresh_frag);
        refresFrag.setHasTitle(true);
        refresFrag.frag_topbar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresFrag.frag_topbar.setRightText("添加跟进");
    }

    @Override
    protected void onInitData() {
        // The same cusId feeds both the list request in getData and the extra passed to the add
        // screen.
        cusId = getIntent().getStringExtra("cusId");
        refresFrag.autoRefresh = true;
        adapter = new ToFollowRecommendHistoryListAdapter(this);
        refresFrag.setAdapter(adapter);
        // The refresh listener is installed only once the fragment reports it is ready, and the
        // header refresh right after it loads the first page.
        refresFrag.setOnInitDataListener(new RefreshListFragment.OnInitDataListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onInitData() {
                refresFrag.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onHeaderRefresh() {
                        // Pull-down sets isRefresh to true and pull-up sets it to false on the
                        // fragment's page model, which getData passes to the thread.
                        refresFrag.getPageModel().isRefresh = true;
                        getData();
                    }

                    @Override
                    public void onFooterRefresh() {
                        refresFrag.getPageModel().isRefresh = false;
                        getData();
                    }
                });
                refresFrag.getRefreshListener().onHeaderRefresh();
            }
        });
        refresFrag.frag_topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ToFollowRecommendHistoryListActivity.this, AddRecommendFollowContentActivity.class);
                intent.putExtra("cusId",cusId);
                startActivity(intent);
            }
        });
    }

    public void getData() {
        // The thread is given the fragment's list view, adapter and page model, and
        // getCustomerFollowList supplies its data in the background.
        new RefreshListThread<RecommendFollowEntity>(refresFrag.getListview(), adapter, refresFrag.getPageModel(), new RecommendFollowEntity()) {

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance()
                        .getCustomerFollowList(cusId, "1");
            }

            @Override
            public void onEnd(StdModel stdModel, RecommendFollowEntity entity) {

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-runs the header refresh, so returning from the add screen reloads the
        // list.
        refresFrag.getRefreshListener().onHeaderRefresh();

    }
}
