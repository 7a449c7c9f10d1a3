/*
 * Keyword search over channel customers with multi-select sharing. Pressing Enter stores the
 * trimmed keyword and reloads the first page, and pull gestures reload or fetch the next page.
 * getData refuses an empty keyword with a toast; otherwise a StdRefreshListThead fetches results
 * from getUndoChannelIndex into the adapter and shows the list container. The share button builds
 * a comma-terminated string of the chosen customers' ids from the adapter's static selection map.
 * It needs 1 to 10 selections before opening SharetoChannelActivity.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ChannelListAdapter1;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.customers.CustomerDetailActivity;
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.ui.mine.NotToVisitChannelSearchActivity;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;

public class NotVisitChannelSearchFragment extends BaseFragment{
    private LinearLayout lv_container;
    private EditText et_cus_search;
    private PRListView lv;
    private String key;//关键字
    private String type;//跳转界面类型
    /**
     * Shared by the refresh handlers and the loader thread; isRefresh picks reloading the first
     * page over appending the next.
     */
    private ListPagerModel page;
    private ChannelListAdapter1 adapter;
    private Button btn_share;
    /**
     * Starts empty and is replaced on each share click by the adapter's static selection map,
     * keyed by list position.
     */
    private HashMap<Integer,Boolean> isselected;
    @Override
    public int createViewById() {
        return R.layout.fragment_channel_search;
    }

    @Override
    public void onInitView() {
        lv = (PRListView) findViewById(R.id.lv_cus_search);
        lv_container = (LinearLayout) findViewById(R.id.lv_container);
        et_cus_search = (EditText) findViewById(R.id.et_cus_search);
        btn_share = (Button) findViewById(R.id.btn_share);
    }

    @Override
    public void onInitData() {
        isselected = new HashMap<Integer, Boolean>();
        page = new ListPagerModel();
        // Read from the intent extra "type" and passed straight to the server query.
        type = getActivity().getIntent().getStringExtra("type");
        adapter = new ChannelListAdapter1(getActivity());
        adapter.setType("3");
        startAnim();
        initEt();
        initListView();
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof NotToVisitChannelSearchActivity){
                    CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                    getActivity().finish();
                }
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String params="";
                isselected=ChannelListAdapter1.getIsSelected();
                // Checks positions 0 to size-1, so the map's keys must be exactly those positions
                // for every selection to be seen.
                for(int i=0;i<isselected.size();i++){
                    if(Boolean.TRUE.equals(isselected.get(i))){
                        // Each selected row appends its id and a comma; for example, selected ids
                        // 12 and 40 give "12,40,".
                        params+=adapter.getItem(i).getCusId()+",";
                    }
                }
                // 逗号个数即选中的客户数
                String withoutCommas=params.replaceAll(",","");
                // For "12,40," the length is 6 and without commas it is 4, so 2 customers are
                // selected.
                if((params.length()-withoutCommas.length())==0){
                    showToast("请选择渠道客户");
                }else if((params.length()-withoutCommas.length())>10){
                    showToast("渠道客户数量不能多于10个");
                }else {
                    Intent intent=new Intent(getContext(), SharetoChannelActivity.class);
                    // The trailing comma is kept in the string passed on.
                    intent.putExtra("params",params);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化et
     */
    private void initEt() {
        et_cus_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key up, Enter runs a search and Delete removes the character before the
                // selection start; both return false. On key down, Delete is consumed (true) so
                // the field's own deletion does not also run, leaving the manual deletion as the
                // only one.
                if (event.getAction() == event.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Trimmed, so input that is only spaces counts as empty and getData
                            // just shows the prompt.
                            key = et_cus_search.getText().toString().trim();
                            page.isRefresh = true;
                            getData();
                            CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            String text = et_cus_search.getText().toString();
                            int cursor = et_cus_search.getSelectionStart();
                            if (cursor > 0) {
                                // For "abc" with the cursor at 2, this gives "ac" with the cursor
                                // at 1; at position 0 nothing happens.
                                et_cus_search.setText(text.substring(0, cursor - 1) + text.substring(cursor));
                                et_cus_search.setSelection(cursor - 1);
                            }
                            break;
                    }
                    return false;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
        });
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        lv.setAdapter(adapter);
        lv.setMode(PRListView.Mode.BOTH);
        lv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Header pull reloads the first page and footer pull loads the next; both go
                // through the same keyword check.
                page.isRefresh = true;
                getData();
            }

            @Override
            public void onFooterRefresh() {
                page.isRefresh = false;
                getData();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), CustomerDetailActivity.class);
                // Hands the tapped adapter item to the detail screen under the extra "model".
                intent.putExtra("model",adapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 动画
     */
    private void startAnim() {
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Guards every load, pull refreshes included, so pulling before any search only shows the
        // toast.
        if (TextUtils.isEmpty(key)) {
            showToast("请您输入关键字");
        } else {
            new StdRefreshListThead<ChannelModel>(lv, adapter, page,new ChannelModel()) {
                @Override
                public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                    // Sends the current type and keyword, with fixed values for the remaining
                    // filter arguments.
                    return ServerApi.getInstance().getUndoChannelIndex(type, getPageModel(),key,"全部","");
                }


                @Override
                public void onEnd(StdModel model, ChannelModel obj) {

                }

                @Override
                protected void handle(Message msg) {
                    super.handle(msg);
                    // Makes the result container visible after the base handling of each result
                    // message.
                    lv_container.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
