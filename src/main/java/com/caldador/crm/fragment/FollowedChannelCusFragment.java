package com.caldador.crm.fragment;

import android.content.Intent;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.FollowedChannelListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.mine.FollowChannelCusSearchActivity;

import java.io.IOException;

/**
 * 已跟进渠道客户
 */
public class FollowedChannelCusFragment extends ToFollowChannelRefreshListFragment {
    public static final String ARG_TITLE = "title";
    public static final String ARG_TYPE = "type";

    private FollowedChannelListAdapter adapter;
    private String type;

    @Override
    public void onInitData() {
        super.onInitData();
        type = getArguments().getString(ARG_TYPE);
        adapter = new FollowedChannelListAdapter(getActivity());
        listview.setAdapter(adapter);
        frag_topbar.setVisibility(View.VISIBLE);
        frag_topbar.setTitle(getArguments().getString(ARG_TITLE));
        frag_topbar.getRightView().setVisibility(View.VISIBLE);
        frag_topbar.setRightIcon(R.drawable.search1);
        frag_topbar.setRightText("搜索");
        frag_topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), FollowChannelCusSearchActivity.class);
                i.putExtra("type", type);
                startActivity(i);
            }
        });
        headerRefresh();
    }

    @Override
    protected void getData() {
        new StdRefreshListThead<ChannelModel>(listview, adapter, getPageModel(), new ChannelModel()) {
            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().getUndoChannelIndex(type, getPageModel(), "", "", "");
            }

            @Override
            public void onEnd(StdModel stdModel, ChannelModel t) {
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        headerRefresh();
    }
}
