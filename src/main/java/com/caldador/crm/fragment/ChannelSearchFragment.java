/*
 * Search screen for channel customers: the user types a keyword and presses Enter, and a paged
 * list of matching customers of the activity's "type" is loaded into a pull-to-refresh list. Every
 * load goes through getData, which refuses to query with an empty keyword and otherwise runs
 * StdRefreshListThead with this fragment's page model. The page model's refresh flag is set by
 * Enter and by header or footer pulls. The results container is shown when the load thread handles
 * its message. Unless the type is "2", a share button collects the selected customers from the
 * adapter and opens SharetoChannelActivity.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.ui.mine.ChannelSearchActivity;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;

public class ChannelSearchFragment extends BaseFragment
{
    private PRListView       lv;
    private ChannelListAdapter1  adapter;
    private LinearLayout     lv_container;
    private EditText         et_cus_search;
    private String           key;
    private String type;
    private ListPagerModel page;
    private Button btn_share;
    private HashMap<Integer,Boolean> isselected;


    @Override
    public int createViewById()
    {
        return R.layout.fragment_channel_search;
    }

    @Override
    public void onInitView()
    {
        lv = (PRListView) findViewById(R.id.lv_cus_search);
        lv_container = (LinearLayout) findViewById(R.id.lv_container);
        et_cus_search = (EditText) findViewById(R.id.et_cus_search);
        btn_share = (Button)findViewById(R.id.btn_share);
    }

    @Override
    public void onInitData()
    {
        isselected = new HashMap<>();
        page = new ListPagerModel();
        // The host activity's intent must carry "type"; a missing extra is null, and the equals
        // check then throws.
        type=getActivity().getIntent().getStringExtra("type");
        if(type.equals("2")){
            btn_share.setVisibility(View.GONE);
        }
        else
        {
            btn_share.setVisibility(View.VISIBLE);
        }
        adapter = new ChannelListAdapter1(getActivity());
        adapter.setType(type);
        startAnim();
        initEt();
        initListView();

        // Cancel closes the screen only when it is hosted by ChannelSearchActivity, and first
        // calls CommonUtils.inputMehtod with false on the search box.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (getActivity() instanceof ChannelSearchActivity)
                {
                    CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                    getActivity().finish();
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String params="";

                // Selection comes from a static map on ChannelListAdapter1, checked for positions
                // 0 up to size minus one; each selected id adds one trailing comma, so the comma
                // count equals the number of customers picked.
                isselected=ChannelListAdapter1.getIsSelected();
                for (int i = 0; i < isselected.size(); i++) {
                    if(Boolean.TRUE.equals(isselected.get(i)))
                    {
                        params += adapter.getItem(i).getCusId() + ",";
                    }
                }
                String withoutCommas=params.replaceAll(",","");
                // Zero picks shows "please select channel customers" and more than ten shows "no
                // more than 10 channel customers"; from one to ten picks, the ids, for example
                // "12,34,", are passed on.
                if((params.length()-withoutCommas.length())==0)
                {
                    showToast("请选择渠道客户");
                }else if((params.length()-withoutCommas.length())>10)
                {
                    showToast("渠道客户数量不能多于10个");
                }
                else
                {
                    Intent intent = new Intent(getContext(),SharetoChannelActivity.class);
                    intent.putExtra( "params",params);
                    startActivity(intent);
                }

            }
        });
    }

    private void initEt()
    {
        et_cus_search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                // Deletion is done by hand on key-up; the key-down for Delete returns true below,
                // so the default deletion is consumed and one press removes one character, not
                // two.
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DEL:
                        {
                            String text = et_cus_search.getText().toString();
                            int cursor = et_cus_search.getSelectionStart();
                            if (cursor > 0)
                            {
                                // Removes the character before the cursor: "abcd" with the cursor
                                // at 2 becomes "acd" with the cursor moved to 1; at position 0
                                // nothing changes.
                                et_cus_search.setText(text.substring(0, cursor - 1) + text.substring(cursor));
                                et_cus_search.setSelection(cursor - 1);//光标定位
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_ENTER:
                        {
                            // The trimmed text becomes the search key, and a first-page load
                            // starts.
                            key = et_cus_search.getText().toString().trim();
                            page.isRefresh = true;
                            getData();
                            CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                            break;
                        }
                        default:
                            break;
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DEL)
                    return true;
                // Other keys, and Delete on key-up, are left unconsumed.
                return false;
            }
        });
    }

    private void initListView()
    {
        lv.setAdapter(adapter);
        lv.setMode(PRListView.Mode.BOTH);
        // Pulls reuse the last key entered with Enter; before any key is entered, a pull only
        // shows the keyword prompt.
        lv.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onHeaderRefresh()
            {
                page.isRefresh = true;
                getData();
            }

            @Override
            public void onFooterRefresh()
            {
                page.isRefresh = false;
                getData();
            }
        });
    }

    private void startAnim()
    {
    }

    private void getData()
    {
        if (TextUtils.isEmpty(key))
        {
            // The toast asks the user to enter a keyword, and no request is sent.
            showToast("请您输入关键字");
        }
        else
        {
            new StdRefreshListThead<ChannelModel>(lv, adapter, page, new ChannelModel()) {
                @Override
                public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                    // Queries with the type, the page model and the search key; the two empty
                    // strings are passed as given.
                    return ServerApi.getInstance().getUndoChannelIndex(ChannelSearchFragment.this.type, getPageModel(),
                            ChannelSearchFragment.this.key, "", "");
                }

                @Override
                public void onEnd(StdModel stdModel, ChannelModel t) {
                }

                @Override
                protected void handle(Message msg) {
                    super.handle(msg);
                    // The result container becomes visible once the thread has handled its
                    // message, after the default handling.
                    lv_container.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
