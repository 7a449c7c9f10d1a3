/*
 * Shows a pull-to-refresh list of channel entries for the type given in the fragment arguments,
 * loaded page by page through getUndoChannelIndex with empty filter strings. onInitData reads the
 * arguments, puts the adapter on the list the base class found, adds a search button to the top
 * bar and starts the first load through headerRefresh, which sets isRefresh and calls the getData
 * override. After a refresh load ends or fails, a registered OnRefresh gets the type with the
 * adapter's item count, or 0 on failure.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ToFollowChannelListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.mine.ToFollowChannelCusSearchActivity;

import java.io.IOException;

public class ToFollowChannelCusFragment extends ToFollowChannelRefreshListFragment {
    public static final String ARG_TITLE = "title";
    public static final String ARG_TYPE = "type";
    public static final String ARG_KEY = "key";

    private ToFollowChannelListAdapter adapter;
    private String title;
    private String type;
    public boolean isCusSearchFragVisiable;
    private String key = "";
    private OnRefresh refresh;

    @Override
    public void onInitData() {
        super.onInitData();
        // getArguments() must be non-null here; the type feeds both the requests and the search
        // screen.
        type = getArguments().getString(ARG_TYPE);
        adapter = new ToFollowChannelListAdapter(getActivity());
        // The adapter goes straight onto the list rather than through setAdapter, so the base
        // class's stored adapter stays null.
        listview.setAdapter(adapter);
        title = getArguments().getString(ARG_TITLE);
        frag_topbar.setVisibility(View.VISIBLE);
        frag_topbar.setTitle(title);
        frag_topbar.getRightView().setVisibility(View.VISIBLE);
        frag_topbar.setRightIcon(R.drawable.search1);
        frag_topbar.setRightText("搜索");
        frag_topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ToFollowChannelCusSearchActivity.class);
                // The search fragment reads this "type" extra from its activity's intent and sends
                // it with each query.
                i.putExtra("type",type);
                startActivity(i);
            }
        });
        headerRefresh();
    }

    @Override
    protected void getData() {
        new StdRefreshListThead<ChannelModel>(listview, adapter, getPageModel(), new ChannelModel()) {
            @Override
            public void onEnd(StdModel stdModel, ChannelModel t) {
                // Only refresh loads report, so loading further pages never changes the count a
                // listener sees.
                if (getPageModel().isRefresh && refresh != null) {
                    refresh.onRefresh(type, adapter.getCount(), getPageModel().pageSize);
                }
            }

            @Override
            protected boolean onError(String errorMsg, int errorType){
                // A failed refresh reports a count of 0 before the task's default error handling,
                // whose result is returned unchanged.
                if (getPageModel().isRefresh && refresh != null){
                    refresh.onRefresh(type,0,getPageModel().pageSize);
                }
                return super.onError(errorMsg,errorType);
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().getUndoChannelIndex(type, getPageModel(),"","","");
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setRefreshCount(OnRefresh refresh) {
        this.refresh = refresh;
    }

    public interface OnRefresh {
        void onRefresh(String key, int count, int pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
