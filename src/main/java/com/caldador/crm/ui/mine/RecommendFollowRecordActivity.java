/*
 * Shows follow-up records for one recommended customer, named by the "recommendCustomerId" intent
 * extra. onInitData picks one of two loads from the "onlyFollowBefore" extra. When it is "1",
 * getData1 fetches a single list of type "1" into lv_1 and adds a title-bar button for adding a
 * follow-up. Otherwise getData2 fetches an object holding two lists, for lv_1 and lv_2. Both loads
 * run on background threads and fill the lists in onEnd, and an empty result shows ll_main with a
 * toast.
 */
package com.caldador.crm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.RecommendFollowRecordAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.RecommendFollowEntity;
import com.caldador.crm.model.RecommendFollowListEntity;

import java.io.IOException;
import java.util.List;

public class RecommendFollowRecordActivity extends BaseActivity {

    private LinearLayout ll1;
    private LinearLayout ll2;
    private ListView lv_1;
    private ListView lv_2;
    private RecommendFollowRecordAdapter adapter;
    private RecommendFollowRecordAdapter adapter1;
    private LinearLayout ll_main;
    private String recommendCustomerId;
    /**
     * The default "0" is replaced in onInitData by the intent extra, which is null when the extra
     * is absent; the later check tests for null first.
     */
    private String onlyFollowBefore = "0";

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_follow_record);
    }

    @Override
    protected void onInitView() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        lv_1 = (ListView) findViewById(R.id.lv_1);
        lv_2 = (ListView) findViewById(R.id.lv_2);
    }

    @Override
    protected void onInitData() {
        recommendCustomerId = getIntent().getStringExtra("recommendCustomerId");
        onlyFollowBefore = getIntent().getStringExtra("onlyFollowBefore");
        // Any value other than "1", including null from a missing extra, takes the two-list path.
        if (onlyFollowBefore != null && onlyFollowBefore.equals("1")) {
            getData1();
            topbar.setRightText("添加跟进");
            topbar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecommendFollowRecordActivity.this, AddRecommendFollowContentActivity.class);
                    // The add screen receives the same customer id under the key "cusId".
                    intent.putExtra("cusId",recommendCustomerId);
                    startActivity(intent);
                }
            });
        } else {
            getData2();
        }
    }

    private void getData1() {
        new GetListThread<RecommendFollowEntity>(this, new RecommendFollowEntity(), getLoadingDialog()) {
            @Override
            public void onEnd(StdModel stdModel, List<RecommendFollowEntity> data) {
                // An empty list leaves lv_1 without an adapter and shows ll_main instead.
                if (data.size() != 0) {
                    adapter = new RecommendFollowRecordAdapter(RecommendFollowRecordActivity.this, data, "1");
                    lv_1.setAdapter(adapter);
                } else {
                    ll_main.setVisibility(View.VISIBLE);
                    showToast("暂无数据");
                }
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                // The second argument "1" requests the single-list form; getData2 asks the same
                // endpoint for "2".
                return ServerApi.getInstance().getCustomerFollowList(recommendCustomerId, "1");
            }
        }.start();
    }

    private void getData2() {
        new GetObjThread<RecommendFollowListEntity>(this, new RecommendFollowListEntity(), getLoadingDialog()) {
            @Override
            public void onEnd(StdModel stdModel, RecommendFollowListEntity data) {
                // Only getList() decides emptiness: if it is empty, the empty view shows even when
                // getList1() has entries. When it is not empty, both lists are bound, getList1()
                // to lv_2 and getList() to lv_1.
                if (data.getList().size() != 0) {
                    adapter1 = new RecommendFollowRecordAdapter(RecommendFollowRecordActivity.this, data.getList1(), "2");
                    adapter = new RecommendFollowRecordAdapter(RecommendFollowRecordActivity.this, data.getList(), "1");
                    lv_2.setAdapter(adapter1);
                    lv_1.setAdapter(adapter);
                } else {
                    ll_main.setVisibility(View.VISIBLE);
                    showToast("暂无数据");
                }
            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().getCustomerFollowList(recommendCustomerId, "2");
            }
        }.start();
    }
}
