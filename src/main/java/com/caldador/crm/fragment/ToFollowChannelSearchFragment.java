/*
 * Searches channel entries by keyword: the user types into the search field and presses Enter, and
 * getUndoChannelIndex is queried with the type from the hosting activity's intent and that
 * keyword. Results fill a pull-to-refresh list that supports both reloading and loading more
 * pages, and tapping an entry opens CustomerDetailActivity with that item. Cancel hides the
 * keyboard and closes the hosting search activity.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.caldador.crm.adapter.ToFollowChannelListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.customers.CustomerDetailActivity;
import com.caldador.crm.ui.mine.ToFollowChannelCusSearchActivity;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class ToFollowChannelSearchFragment extends BaseFragment {

    private EditText et_cus_search;
    private PRListView lv;
    private ToFollowChannelListAdapter adapter;
    private ListPagerModel page;
    private LinearLayout lv_container;
    private String key;
    private String type;

    @Override
    public int createViewById() {
        return R.layout.fragment_follow_channel_search;
    }

    @Override
    public void onInitView() {
        lv = (PRListView) findViewById(R.id.lv_cus_search);
        lv_container = (LinearLayout) findViewById(R.id.lv_container);
        et_cus_search = (EditText) findViewById(R.id.et_cus_search);
    }

    @Override
    public void onInitData() {
        page = new ListPagerModel();
        // The hosting activity must carry a "type" extra, which ToFollowChannelCusFragment puts
        // there when it opens the search screen.
        type = getActivity().getIntent().getStringExtra("type");
        adapter = new ToFollowChannelListAdapter(getActivity());
        startAnim();
        initEt();
        initListView();

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only when hosted by ToFollowChannelCusSearchActivity; elsewhere it
                // does nothing.
                if (getActivity() instanceof ToFollowChannelCusSearchActivity) {
                    CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                    getActivity().finish();
                }
            }
        });
    }

    private void initEt() {
        et_cus_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and delete act only on key-up, so each press is handled once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Enter starts a fresh first-page search with the trimmed keyword and
                            // then hides the keyboard.
                            key = et_cus_search.getText().toString().trim();
                            page.isRefresh = true;
                            getData();
                            CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                            break;
                        // Key-down of delete is consumed further below by returning true, so the
                        // EditText's own deletion never runs and this manual one is the only one.
                        case KeyEvent.KEYCODE_DEL:
                            // Removes the character before the cursor: with "abc" and the cursor
                            // at 2 the text becomes "ac" and the cursor moves to 1. With a range
                            // selected, only the character before its start is removed.
                            String text = et_cus_search.getText().toString();
                            int cursor = et_cus_search.getSelectionStart();
                            if (cursor > 0) {
                                et_cus_search.setText(text.substring(0, cursor - 1) + text.substring(cursor));
                                et_cus_search.setSelection(cursor - 1);
                            }
                            break;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DEL)
                    return true;
                // Other keys, and handled key-ups, return false and are left to the view's default
                // handling.
                return false;
            }
        });
    }

    private void initListView() {
        // Enter, pull-down and pull-up share one page model, so a pull repeats the last keyword
        // submitted with Enter.
        lv.setAdapter(adapter);
        lv.setMode(PRListView.Mode.BOTH);
        lv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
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
                Intent i = new Intent(getActivity(), CustomerDetailActivity.class);
                i.putExtra("model", adapter.getItem(position));
                startActivity(i);
            }
        });
    }

    private void startAnim() {

    }


    private void getData() {
        // The keyword is set only on Enter, so until a non-empty one is submitted every pull or
        // search just shows the prompt toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            showToast("请您输入关键字");
        } else {
            new StdRefreshListThead<ChannelModel>(lv, adapter, page, new ChannelModel()) {
                @Override
                public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                    return ServerApi.getInstance().getUndoChannelIndex(type, getPageModel(), key,"","");
                }

                @Override
                public void onEnd(StdModel stdModel, ChannelModel t) {

                }

                @Override
                protected void handle(Message msg) {
                    // The results container becomes visible once the task handles a message, after
                    // the task's own handling.
                    super.handle(msg);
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
