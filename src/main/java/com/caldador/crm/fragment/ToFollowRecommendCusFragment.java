/*
 * Shows a pull-to-refresh list of recommended customers, loaded page by page through
 * getMyRecommendCustomerList into a ToFollowRecommendListAdapter. onInitData reads title and type
 * from the arguments, shows the top bar and starts a refresh, and onResume starts another each
 * time the fragment resumes. A registered OnRefresh gets the type plus the item count after a
 * refresh load ends, or 0 if it fails; the type is used only for that report.
 */
package com.caldador.crm.fragment;

import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.adapter.ToFollowRecommendListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.RoleChooseHelper;

import java.io.IOException;

public class ToFollowRecommendCusFragment extends ToFollowChannelRefreshListFragment {
    public static final String ARG_TITLE = "title";
    public static final String ARG_TYPE = "type";
    public static final String ARG_KEY = "key";

    private ToFollowRecommendListAdapter adapter;
    private String title;
    private String type;
    public boolean isCusSearchFragVisiable;
    private String key = "";
    private OnRefresh refresh;

    @Override
    public void onInitData() {
        super.onInitData();
        type = getArguments().getString(ARG_TYPE);
        adapter = new ToFollowRecommendListAdapter(getActivity());
        // Set directly on the list, so the base class's stored adapter stays null.
        listview.setAdapter(adapter);
        title = getArguments().getString(ARG_TITLE);
        frag_topbar.setVisibility(View.VISIBLE);
        frag_topbar.setTitle(title);
        headerRefresh();
    }

    @Override
    protected void getData() {
        new StdRefreshListThead<MyRecommendEntity>(listview, adapter, getPageModel(), new MyRecommendEntity()) {
            @Override
            public void onEnd(StdModel stdModel, MyRecommendEntity t) {
                if (getPageModel().isRefresh && refresh != null) {
                    refresh.onRefresh(type, adapter.getCount(), getPageModel().pageSize);
                }
            }

            @Override
            protected boolean onError(String errorMsg, int errorType) {
                // A failed refresh reports 0 before the task's default error handling, whose
                // result is returned unchanged.
                if (getPageModel().isRefresh && refresh != null) {
                    refresh.onRefresh(type, 0, getPageModel().pageSize);
                }
                return super.onError(errorMsg, errorType);
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                // Managers query without a user filter; everyone else passes their own user id and
                // name, with all other arguments the same.
                if (RoleChooseHelper
                        .getInstance().isManager(XJXApplication.getInstance().getUserModel()))
                    return ServerApi.getInstance().getMyRecommendCustomerList("", getPageModel(), "", "0", "", "", "5", "", "", "");
                return ServerApi.getInstance().getMyRecommendCustomerList("", getPageModel(), "", "0", "", "", "5", XJXApplication.getInstance().getUserModel().getUserId(), XJXApplication.getInstance().getUserModel().getUserName(), "");
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so returning from another screen shows current
        // data.
        headerRefresh();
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
