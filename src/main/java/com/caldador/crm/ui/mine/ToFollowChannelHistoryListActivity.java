/*
 * Shows the paged follow-up history of one channel customer, named by the "cusId" intent extra, in
 * a RefreshListFragment taken from the layout. onInitView sets up the fragment's title bar.
 * onInitData attaches the adapter and, once the fragment asks for its data, installs pull-down and
 * pull-up listeners that both call getData with the page model's isRefresh flag set to match.
 * getData runs a RefreshListThread that queries the server with the customer id and the fragment's
 * page model. The title bar's right button opens the add-follow-up screen, and every onResume
 * triggers a fresh header refresh.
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
import com.caldador.crm.adapter.ToFollowChannelHistoryListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.ChannelHistoryModel;

import java.io.IOException;

/**
 * 待跟进渠道历史列表
 */
public class ToFollowChannelHistoryListActivity extends BaseActivity {
    ToFollowChannelHistoryListAdapter adapter;
    RefreshListFragment refresFrag;
    private String cusId;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_proj_list);

    }

    @Override
    protected void onInitView() {
        // The fragment comes from the layout inflated in create, so it is looked up by id instead
        // of being created here.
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
        cusId = getIntent().getStringExtra("cusId");
        refresFrag.autoRefresh = true;
        adapter = new ToFollowChannelHistoryListAdapter(this);
        refresFrag.setAdapter(adapter);
        refresFrag.setOnInitDataListener(new RefreshListFragment.OnInitDataListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onInitData() {
                refresFrag.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onHeaderRefresh() {
                        // Pull-down sets isRefresh to true and pull-up sets it to false before the
                        // same getData call, so the flag in the shared page model tells the thread
                        // which kind of load this is.
                        refresFrag.getPageModel().isRefresh = true;
                        getData();
                    }

                    @Override
                    public void onFooterRefresh() {
                        refresFrag.getPageModel().isRefresh = false;
                        getData();
                    }
                });
                // Starts the first load as soon as the listeners are installed by calling the
                // header refresh directly.
                refresFrag.getRefreshListener().onHeaderRefresh();
            }
        });
        refresFrag.frag_topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ToFollowChannelHistoryListActivity.this, AddFollowContentActivity.class);
                intent.putExtra("cusId",cusId);
                startActivity(intent);
            }
        });
    }

    public void getData() {
        new RefreshListThread<ChannelHistoryModel>(refresFrag.getListview(), adapter, refresFrag.getPageModel(), new ChannelHistoryModel()) {

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance()
                        .getChannelCustomerFollowList(cusId, refresFrag.getPageModel());
            }

            // Left empty; the thread already holds the list view, adapter and page model passed to
            // its constructor.
            @Override
            public void onEnd(StdModel stdModel, ChannelHistoryModel channelModel) {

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
        // Reloads through the same header path on each resume, so returning from the add screen
        // fetches the list again.
        refresFrag.getRefreshListener().onHeaderRefresh();

    }
}
