/*
 * Shows a paged, pull-to-refresh list of call tasks filtered by the "flag" and "type" arguments,
 * loading each page through StdObjRefreshListThread and ServerApi.getCallkeTaskList. onInitData
 * builds the adapter, wires item clicks to the detail screen and starts the first load. Each later
 * header or footer refresh from the base class calls getData, which reads the shared page model.
 * Call events from the adapter are relayed to whatever listener the host sets, and an OK result
 * from the detail screen is passed up as the host activity's own result.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.adapter.CallkeListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CallkeListBaseModel;
import com.caldador.crm.model.CallkeListModel;
import com.caldador.crm.task.StdObjRefreshListThread;
import com.caldador.crm.ui.callke.CallkeDetailActivity;

import java.io.IOException;
import java.util.List;

public class CallkeListFragment extends RefreshListFragment
{

    private CallkeListAdapter adapter;
    private String            flag;
    private String            type;

    private CallkeListAdapter.OnCallListener callListener;

    public CallkeListAdapter getAdapter()
    {
        return adapter;
    }


    @Override
    public void onInitData()
    {
        super.onInitData();

        this.showPadding = true;

        adapter = new CallkeListAdapter(getActivity(), getFragmentManager());

        // Relays adapter call events to the listener set through setOnCallListener; because of the
        // null checks, events that arrive before a listener is set are dropped.
        adapter.setOnCallListener(new CallkeListAdapter.OnCallListener()
        {
            @Override
            public void onCallFailed()
            {
                if (callListener != null)
                    callListener.onCallFailed();
            }

            @Override
            public void onCall(CallkeListModel model)
            {
                if (callListener != null)
                    callListener.onCall(model);
            }
        });

        listview.setMode(PRListView.Mode.BOTH);
        listview.setAdapter(adapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Intent intent = new Intent(getActivity(),
                        CallkeDetailActivity.class);
                // The detail screen receives both the id and the whole item model.
                intent.putExtra("arg_id",
                        adapter.getItem(position).getCallAllotCustomerID());

                intent.putExtra("model", adapter.getItem(position));
                // onActivityResult looks only at the result code, so request code 100 is not used
                // to tell results apart.
                startActivityForResult(intent, 100);
            }
        });

        headerRefresh();

    }

    @Override
    protected void getData()
    {

        // Arguments are read on every load, so the fragment must be created with a Bundle holding
        // "flag" and "type"; without arguments getArguments() returns null and this line throws.
        flag = getArguments().getString("flag");
        type = getArguments().getString("type");

        new StdObjRefreshListThread<CallkeListBaseModel, CallkeListModel>(
                listview, adapter, getPageModel(), new CallkeListBaseModel())
        {
            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException
            {
                return ServerApi.getInstance()
                        .getCallkeTaskList(CallkeListFragment.this.flag,
                                CallkeListFragment.this.type, getPageModel());
            }

            @Override
            public void onEnd(StdModel stdModel, CallkeListBaseModel t)
            {

            }

            @Override
            public List<CallkeListModel> getList(CallkeListBaseModel t)
            {
                // The thread takes each page's rows from the items of the wrapper model.
                return t.getItems();
            }
        }.start();

    }

    public void setOnCallListener(CallkeListAdapter.OnCallListener callListener)
    {
        this.callListener = callListener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a started activity marks the host activity's own result as OK, so
        // whatever started the host can tell that something changed.
        if (resultCode == getActivity().RESULT_OK)
        {
            getActivity().setResult(getActivity().RESULT_OK);
        }

    }
}
