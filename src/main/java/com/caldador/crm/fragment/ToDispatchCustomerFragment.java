/*
 * Shows a paged, pull-to-refresh list of recommendation entries under a top bar titled from the
 * fragment arguments. onInitData builds the adapter, shows the title and asks for a refresh.
 * getData starts a StdRefreshListThead that fetches one page in the background and fills the list
 * through the shared adapter.
 */
package com.caldador.crm.fragment;

import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.adapter.ToDispatchRecommendAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.task.StdRefreshListThead;

import java.io.IOException;

public class ToDispatchCustomerFragment extends RefreshListFragment {

    private ToDispatchRecommendAdapter adapter;
    private String title;

    public static final String ARG_TITLE = "title";
    public static final String ARG_TYPE = "type";
    public static final String ARG_KEY = "key";


    @Override
    public void onInitData() {
        super.onInitData();
        adapter = new ToDispatchRecommendAdapter(getActivity());
        listview.setAdapter(adapter);
        // getArguments() is null if no Bundle was set, so callers must supply one carrying
        // ARG_TITLE.
        title = getArguments().getString(ARG_TITLE);
        frag_topbar.setVisibility(View.VISIBLE);
        frag_topbar.setTitle(title);
        // Runs last, after the adapter is created, because getData hands that adapter to the
        // loader thread.
        headerRefresh();
    }

    @Override
    public void getData() {
        new StdRefreshListThead<MyRecommendEntity>(listview, adapter, getPageModel(), new MyRecommendEntity()) {
            @Override
            public void onEnd(StdModel stdModel, MyRecommendEntity t) {
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                // The other filters are passed empty and the status is a fixed literal, while the
                // page comes from the same getPageModel() given to the thread.
                return ServerApi.getInstance().getMyRecommendList("", getPageModel(),"","","待分配(已超时)");
            }
        }.start();
    }
}
