/*
 * Shows the channel customers of one type in a pull-to-refresh list, with a search entry in the
 * top bar and, unless the type is "2", a share button for picking customers. Loads go through
 * ChannelRefreshListFragment: headerRefresh or footerRefresh sets the page model's refresh flag
 * and calls getData, which fetches a page with getUndoChannelIndex for this fragment's type. After
 * each first-page load, or after its failure, the item count is reported to an optional OnRefresh
 * listener. The share button gathers the selected ids from the adapter's selection map and opens
 * SharetoChannelActivity with them.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ChannelListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.ui.mine.ChannelSearchActivity;

import java.io.IOException;
import java.util.HashMap;

public class ChannelListFragment extends ChannelRefreshListFragment
{
    private ChannelListAdapter     adapter;
    public boolean                 isCusSearchFragVisiable;
    private HashMap<Integer,Boolean> isselected;
    private OnRefresh              refresh;

    private String                 title;
    private String                 key  = "";
    private String                 type;
    private String                 status       = "";
    public static final String     ARG_TITLE = "title";
    public static final String     ARG_KEY = "key";
    public static final String ARG_TYPE="type";

    @Override
    public void onInitData()
    {
        super.onInitData();
        // The "type" argument must be present, because a null value makes the equals call throw;
        // type "2" hides the share button.
        type=getArguments().getString(ARG_TYPE);
        if (type.equals("2")){
            btn_share.setVisibility(View.GONE
            );
        }else
        {
            btn_share.setVisibility(View.VISIBLE
            );
            isselected = new HashMap<>();
        }

        adapter = new ChannelListAdapter(getActivity());
        adapter.setType(type);
        listview.setAdapter(adapter);

        title=getArguments().getString(ARG_TITLE);

        frag_topbar.setVisibility(View.VISIBLE);
        frag_topbar.setTitle(title);

        frag_topbar.getRightView().setVisibility(View.VISIBLE);
        frag_topbar.setRightIcon(R.drawable.search1);
        frag_topbar.setRightText("搜索");
        frag_topbar.setRightListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getContext(), ChannelSearchActivity.class);
                // The search screen is given the same type, so its query matches this list.
                intent.putExtra(ARG_TYPE, type);
                startActivity(intent);
            }
        });

        headerRefresh();

        btn_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String params="";

                // Selection state comes from a static map held by ChannelListAdapter, keyed by
                // list position; only positions 0 up to size minus one are checked.
                isselected=ChannelListAdapter.getIsSelected();
                for (int i = 0; i < isselected.size(); i++) {
                    if(Boolean.TRUE.equals(isselected.get(i)))
                    {
                        // Each selected id is followed by a comma, so the comma count equals the
                        // number of customers picked: two picks give "12,34," with two commas.
                        params += adapter.getItem(i).getCusId() + ",";
                    }
                }
                String withoutCommas=params.replaceAll(",","");
                // No selection shows "please select channel customers" and more than ten shows "no
                // more than 10 channel customers"; eleven ids give eleven commas and are rejected.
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
                    // The string is passed on with its trailing comma.
                    intent.putExtra( "params",params);
                    startActivity(intent);
                }

            }
        });
    }

    public void setStatus(String status)
    {
        this.status = status;
        // Reloads the list as a first-page refresh.
        headerRefresh();
    }

    @Override
    protected void getData()
    {

        new StdRefreshListThead<ChannelModel>(listview, adapter,
                getPageModel(), new ChannelModel())
        {
            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException
            {
                return ServerApi.getInstance().getUndoChannelIndex(ChannelListFragment.this.type,
                        getPageModel(),"","","");
            }

            @Override
            public void onEnd(StdModel stdModel, ChannelModel t)
            {
                // Only first-page loads report, passing the adapter's row count and the page size,
                // for example 20 rows with a page size of 20.
                if (getPageModel().isRefresh && refresh != null)
                {
                    refresh.onRefresh(ChannelListFragment.this.type, adapter.getCount(),
                            getPageModel().pageSize);
                }
            }

            @Override
            protected boolean onError(String errorMsg, int errorType)
            {
                if (getPageModel().isRefresh && refresh != null)
                {
                    // A failed first-page load reports zero rows, and then the default error
                    // handling runs.
                    refresh.onRefresh(ChannelListFragment.this.type, 0, getPageModel().pageSize);
                }
                return super.onError(errorMsg, errorType);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, for example back from search or from sharing, reloads the
        // first page.
        headerRefresh();

    }

    public void setRefreshCount(OnRefresh refresh)
    {
        this.refresh = refresh;
    }

    public interface OnRefresh
    {
        public void onRefresh(String type, int count, int pageSize);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
