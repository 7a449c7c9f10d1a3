/*
 * Loads a paged list of followed-up recommended customers, with a search button in the top bar,
 * and reports each refresh's result count to an optional OnRefresh listener. onInitData reads the
 * type and title arguments, wires up the adapter and the search button, then starts the first
 * header refresh. onResume starts another refresh, so the list reloads every time the fragment
 * resumes. getData starts a list thread whose background call chooses its request by role:
 * managers send an empty user id and name, and everyone else sends their own.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.FollowedRecommendListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.mine.FollowRecommendCusSearchActivity;

import java.io.IOException;

/**
 * 已跟进推荐客户
 */
public class FollowedRecommendCusFragment extends ToFollowChannelRefreshListFragment {

    public static final String ARG_KEY = "key";
    public static final String ARG_TITLE = "title";
    public static final String ARG_TYPE = "type";
    private String key = "";
    private String type;

    private FollowedRecommendListAdapter adapter;
    private String title;
    public boolean isCusSearchFragVisiable;

    /**
     * Callback that receives the fragment's type argument, the item count after a refreshing load,
     * and the page size. It is called only for refreshing loads, never for next-page loads.
     */
    public interface OnRefresh {
        public void onRefresh(String type, int count,
                              int pageSize);
    }

    /**
     * Optional listener set through setRefreshCount; every notification checks it for null first.
     */
    private OnRefresh refresh;

    @Override
    public void onInitData() {
        super.onInitData();
        // Read before the search listener and getData run, because both pass it on.
        type = getArguments().getString(ARG_TYPE);
        adapter = new FollowedRecommendListAdapter(getActivity());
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
                Intent intent = new Intent(getContext(),
                        FollowRecommendCusSearchActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        headerRefresh();
    }

    @Override
    protected void getData() {
        new StdRefreshListThead<MyRecommendEntity>(listview, adapter,
                getPageModel(), new MyRecommendEntity()) {
            @Override
            public void onEnd(StdModel stdModel, MyRecommendEntity t) {
                // Only a refresh reports. A successful refresh calls onRefresh(type,
                // adapter.getCount(), pageSize) with the adapter's count at that moment.
                if (getPageModel().isRefresh) {
                    if (refresh != null) {
                        refresh.onRefresh(type, adapter.getCount(),
                                getPageModel().pageSize);
                    }
                }
            }

            @Override
            protected boolean onError(String errorMsg, int errorType) {
                // A failed refresh reports a count of 0, so the listener still hears about it.
                // Returning the superclass result keeps its default error handling.
                if (getPageModel().isRefresh) {
                    if (refresh != null) {
                        refresh.onRefresh(type, 0,
                                getPageModel().pageSize);
                    }
                }
                return super.onError(errorMsg, errorType);
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                // Both branches send the same fixed "0" and "6" arguments. They differ only in
                // that non-managers also pass their user id and user name.
                if (RoleChooseHelper.getInstance().isManager(
                                XJXApplication.getInstance().getUserModel())) {
                    return ServerApi.getInstance().getMyRecommendCustomerList(
                            "", getPageModel(), "", "0",
                            "", "", "6", "",
                            "", "");
                } else {
                    return ServerApi
                            .getInstance()
                            .getMyRecommendCustomerList(
                                    "",
                                    getPageModel(),
                                    "",
                                    "0",
                                    "",
                                    "",
                                    "6",
                                    XJXApplication.getInstance().getUserModel()
                                            .getUserId(),
                                    XJXApplication.getInstance().getUserModel()
                                            .getUserName(), "");
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        headerRefresh();
    }

    public void setRefreshCount(OnRefresh refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
