/*
 * Lists dispatched customers in a pull-to-refresh list, with a filter panel in a right-side
 * drawer. The top bar's filter action opens the drawer. When the filter fragment completes, it
 * stores the recommend project, receiver and status, closes the drawer and reloads from the top.
 * getData sends those three values, along with fixed arguments, to getMyRecommendCustomerList
 * through a StdRefreshListThead that fills the adapter. mainView is cast to DrawerLayout, so the
 * layout root must be one.
 */
package com.caldador.crm.ui.mine;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.DispatchedCustomerAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.DispatchedCustomerRefreshActivity;

import java.io.IOException;

/**
 * 已分配客户列表
 */
public class DispatchCustomerActivity extends
        DispatchedCustomerRefreshActivity {
    private DispatchedCustomerAdapter adapter;

    @Override
    protected void onInitData() {
        topbar.setRightIcon(R.drawable.ic_filter);
        topbar.setRightText("筛选");
        topbar.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DrawerLayout) mainView).openDrawer(Gravity.RIGHT);
            }
        });
        // A fresh page model is created before the first headerRefresh, which getData passes to
        // the list thread.
        mPageModel = new ListPagerModel();
        adapter = new DispatchedCustomerAdapter(this);
        lv_refresh_list.setClipToPadding(5);
        lv_refresh_list.getListview().setDividerHeight(10);
        lv_refresh_list.setAdapter(adapter);
        // The filter fragment must be declared in the layout under R.id.swipe_frag. Otherwise frag
        // is null and the next call throws.
        DispatchCustomerFilterFragment frag = (DispatchCustomerFilterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.swipe_frag);
        frag.setOnFilterSelListener(new DispatchCustomerFilterFragment.onFilterSelListener() {

            @Override
            public void onComplete(String recommendPrj, String receiver,
                                   String status) {
                // These stored values are read by getData on the following reload.
                strRecommend = recommendPrj;
                strReceiver = receiver;
                strStatus = status;
                ((DrawerLayout) mainView).closeDrawer(Gravity.RIGHT);
                // Reloads from the top so the list reflects the new filter values.
                headerRefresh();
            }

            @Override
            public void onCancel() {
                ((DrawerLayout) mainView).closeDrawer(Gravity.RIGHT);
            }

        });
        // The first load runs before any filter is chosen, so all three filter strings are still
        // null here.
        headerRefresh();
    }

    @Override
    protected void getData() {
        new StdRefreshListThead<MyRecommendEntity>(lv_refresh_list, adapter,
                mPageModel, new MyRecommendEntity()) {

            @Override
            public void onEnd(StdModel stdModel, MyRecommendEntity t) {

            }

            @Override
            protected boolean onError(String errorMsg, int errorType) {
                // Only delegates to the default error handling.
                return super.onError(errorMsg, errorType);
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                // Besides the page model and the three filter fields, every argument is a fixed
                // literal, so only the filters and the page change between requests.
                return ServerApi.getInstance().getMyRecommendCustomerList("",
                        getPageModel(), "", "0", strRecommend, strStatus, "2",
                        "", strReceiver, "");
            }

        }.start();
    }

    /**
     * All three filter fields stay null until the filter fragment's onComplete assigns them.
     */
    private String strRecommend;

    private String strReceiver;

    private String strStatus;

}
