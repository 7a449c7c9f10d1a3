/*
 * Shows the message list inside a RefreshListFragment and opens MsgDetailActivity for a tapped
 * item. A pull-down refresh and a pull-up load both go through getData, which differ only in the
 * isRefresh flag they set on the shared page model first. getData starts a StdRefreshListThead
 * that fetches the list from ServerApi with that page and feeds the fragment's list view and the
 * adapter. The first load waits for the fragment's init callback, and every later onResume reloads
 * from the top.
 */
package com.caldador.crm.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import cc.core.pullrefresh.OnRefreshListener;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.MsgListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.MsgModel;
import com.caldador.crm.task.StdRefreshListThead;

import java.io.IOException;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity
{
	private RefreshListFragment frag;
	/**
	 * One paging object serves both refresh directions and every request, so its state carries
	 * over between pulls for the life of the activity.
	 */
	private ListPagerModel page;
	private MsgListAdapter adapter;
	/**
	 * Lets the first onResume skip reloading, because the first load already comes from the
	 * fragment's init callback.
	 */
	private boolean isFirst = true;

	@Override
	protected void create(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_msg_list);

	}
	@Override
	protected void onInitView()
	{
	}

	@Override
	protected void onInitData()
	{

		adapter = new MsgListAdapter(this);
		page = new ListPagerModel();
		frag = (RefreshListFragment) RefreshListFragment.getInstance(
				RefreshListFragment.class, null);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.frag_container, frag);
		// The commit does not run at once, so the fragment's views are not touched here; styling
		// and the first load happen in the OnInitDataListener below.
		trans.commitAllowingStateLoss();

		frag.setAdapter(adapter);
		frag.setOnRefreshListener(new OnRefreshListener()
		{

			@Override
			public void onHeaderRefresh()
			{
				headerRefresh();

			}

			@Override
			public void onFooterRefresh()
			{
				footerRefresh();
			}
		});

		frag.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				Intent intent = new Intent(MessageActivity.this,
						MsgDetailActivity.class);
				intent.putExtra("model", adapter.getItem(position));
				startActivity(intent);

			}
		});

		frag.showPadding = false;
		frag.setOnInitDataListener(new RefreshListFragment.OnInitDataListener()
		{
			@Override
			public void onInitData()
			{
				frag.getListview().setBackgroundColor(
						Color.WHITE);
				frag.getListview()
						.getHeaderView()
						.setBackgroundColor(
								MessageActivity.this.getResources().getColor(
										R.color.white));
				frag.getMainView()
						.setBackgroundColor(
								MessageActivity.this.getResources().getColor(
										R.color.white));

				// This is the first fetch; it runs only once the fragment's list and main views
				// exist.
				headerRefresh();

			}
		});

	}

	private void headerRefresh()
	{
		// Must be set before getData, since the page object is handed to both the list task and
		// the API call.
		page.isRefresh = true;
		getData();
	}

	private void footerRefresh()
	{
		page.isRefresh = false;
		getData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isFirst)
		{
			// Flips to false, so each resume after the first, such as a return from
			// MsgDetailActivity, takes the else branch.
			isFirst = !isFirst;
		}
		else
		{
			// Goes through the fragment's refresh listener, the same path a pull-down takes, so
			// the list reloads from the top.
			frag.getRefreshListener().onHeaderRefresh();
		}
	}


	private void getData()
	{
		new StdRefreshListThead<MsgModel>(frag.getListview(), adapter, page,new MsgModel())
		{
					@Override
					public StdModel runInBackgroundGetObj()
							throws IOException, NetWorkException, JSONException,
							ReflectException
					{
						// The page passed here is the object whose isRefresh flag headerRefresh or
						// footerRefresh set just before.
						return ServerApi.getInstance().getMessageList(page);
					}

					@Override
					public void onEnd(StdModel stdModel, MsgModel t)
					{
					}
				}.start();
	}
}
