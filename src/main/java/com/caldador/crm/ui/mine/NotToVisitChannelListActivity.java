/*
 * Shows a pull-to-refresh list of channel customers, filtered by a follow-up status picked from a
 * drop-down on the title, and lets the user pick some to pass to a sharing screen. onInitView
 * finds the fragment from the layout and wires the top bar. onInitData reads type and agentId from
 * the intent and registers a callback with the fragment that installs the adapter, the status
 * pop-up and the refresh listener, then starts the first load. Every load goes through getData,
 * which sends type, the page model, status and agentId to the server, so picking a new status and
 * calling the header refresh reloads the list with the new filter.
 */
package com.caldador.crm.ui.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.core.pullrefresh.OnRefreshListener;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ChannelListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.ChannelRefreshListFragment;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.util.PopWinUtils;

import java.io.IOException;
import java.util.HashMap;

public class NotToVisitChannelListActivity extends BaseActivity {
	/**
	 * Status filter sent with each request. It starts as the first entry of statusArray and is
	 * replaced by the statusMap value of whichever pop-up item is picked.
	 */
	String status = "全部";
	ChannelRefreshListFragment refresFrag;
	ChannelListAdapter adapter;
	/**
	 * Replaced by the adapter's selection map each time the share button is pressed. Keys are list
	 * positions.
	 */
	private HashMap<Integer, Boolean> isselected;
	private String type;
	/**
	 * Pop-up entries in display order. The pop-up's size comes from this array's length, and each
	 * entry must also be a key of statusMap or status becomes null.
	 */
	public String[] statusArray = { "全部", "未跟进", "已跟进" };
	/**
	 * Built on the first title click and reused for every later click.
	 */
	PopupWindow pop;
	private String agentId;
	/**
	 * Maps each pop-up label to the value sent as status. On this screen every label maps to
	 * itself.
	 */
	public HashMap<String, String> statusMap;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_noshare_list);
	}

	@Override
	protected void onInitView() {
		// The fragment comes from the layout set in create, and onInitData relies on this field
		// already being set here.
		refresFrag = (ChannelRefreshListFragment) getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		refresFrag.setHasTitle(true);
		// 初始化头部
			refresFrag.frag_topbar.setLeftListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		statusMap = new HashMap<String, String>();
		statusMap.put("全部", "全部");
		statusMap.put("未跟进", "未跟进");
		statusMap.put("已跟进", "已跟进");
		refresFrag.frag_topbar.setRightIcon(R.drawable.search1);
		refresFrag.frag_topbar.setRightText("搜索");
		refresFrag.frag_topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotToVisitChannelListActivity.this,
						NotToVisitChannelSearchActivity.class);
				// Only type is forwarded to the search screen; agentId is not.
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onInitData() {
		// getStringExtra gives null for a missing extra, and both values go unchanged into the
		// server call in getData.
		type = getIntent().getStringExtra("type");
		agentId = getIntent().getStringExtra("agentId");
		isselected = new HashMap<Integer, Boolean>();
		refresFrag.autoRefresh = true;
		adapter = new ChannelListAdapter(this);
		adapter.setType("3");
		// Setup that needs the fragment's list view, top bar and page model is done in this
		// callback rather than directly here.
		refresFrag.setOnInitDataListener(new ChannelRefreshListFragment.OnInitDataListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			public void onInitData() {
				refresFrag.frag_topbar.setTitle("未转访渠道客户");
				refresFrag.setAdapter(adapter);
				refresFrag.frag_topbar.setFitsSystemWindows(true);
				refresFrag.getListview().setFitsSystemWindows(true);
				// 创建普通单一条目选择菜单 - 设置单一条目选择菜单创建器
				refresFrag.frag_topbar.setClickTitleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Lazy creation, so the item creator and click listener are built only
						// once.
						if (pop == null) {
							// 创建单一列表弹窗显示创建器
							PopWinUtils.ItemCreator creator = new PopWinUtils.ItemCreator() {
								@Override
								public String getItemText(int position) {
									return statusArray[position];
								}
							};
							// 创建单一列表弹窗监听器
							PopWinUtils.OnPopWinListItemClickListener<String> clickListener = new PopWinUtils.OnPopWinListItemClickListener<String>() {
								@Override
								public void onItemClick(String t) {
									// 当列表选择弹窗的列表选定一个条目时调用该方法
									((TextView) v).setText(t);
									status = statusMap.get(t);
									// Reuses the same header-refresh path as a pull-down, so the
									// list reloads with the new status.
									refresFrag.getRefreshListener().onHeaderRefresh();
								}
							};
							pop = new PopWinUtils().showSingleListPop(
									statusArray.length, refresFrag.frag_topbar
											.getTitle(), creator,
									clickListener);
						}

						pop.showAsDropDown(refresFrag.frag_topbar); // 让菜单从组件x,y座标0值位置显示
					}
				}, R.drawable.ic_arrow_down, R.drawable.ic_arrow_up); // 在组件上显示一个按钮，通过该按钮展开列表选择弹窗
			
				refresFrag.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						// 刷新
						refresFrag.getPageModel().isRefresh = true;
						getData();
					}

					@Override
					public void onFooterRefresh() {
						// 加载更多
						refresFrag.getPageModel().isRefresh = false;
						getData();
					}
				});
				// Placed after setOnRefreshListener so the listener just registered handles the
				// initial load.
				refresFrag.getRefreshListener().onHeaderRefresh();
			}
		});
		
		refresFrag.btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String params = "";
				isselected = adapter.getIsSelected();
				// Walks positions 0 to size-1 and appends the customer id plus a comma for each
				// selected one. For example, positions 0 and 2 selected with ids 11 and 15 give
				// "11,15,".
				for (int i = 0; i < isselected.size(); i++) {
					if (Boolean.TRUE.equals(isselected.get(i))) {
						params = params +  adapter.getItem(i).getCusId() +",";
					}
				}
				// The length difference counts the commas: "11,15," minus "11,15" gives 2.
				String withoutCommas = params.replaceAll(",", "");
				// Zero selected shows a prompt, more than ten is refused, and one to ten opens the
				// sharing screen with the comma-terminated id list.
				if(params.length()-withoutCommas.length() == 0){
					showToast("请选择渠道客户");
				}else if(params.length()-withoutCommas.length() > 10){
					showToast("渠道客户数量不能多于10个");
				}else{
					Intent intent = new  Intent(NotToVisitChannelListActivity.this,SharetoChannelActivity.class);
					intent.putExtra("params", params);
					startActivity(intent);
				}
			}
		});
	}

	public void getData() {
		new RefreshListThread<ChannelModel>(refresFrag.getListview(), adapter,
				refresFrag.getPageModel(), new ChannelModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// status is read when this background call runs, so the latest pop-up choice
				// applies.
				return ServerApi.getInstance().getUndoChannelIndex(type,refresFrag.getPageModel(),"",status, agentId);
			}

			@Override
			public void onEnd(StdModel stdModel, ChannelModel channelModel) {

			}

		}.start();
	}

	@Override
	protected void onDestroy() {
		// Clears and drops the map before the base class teardown.
		statusMap.clear();
		statusMap = null;
		super.onDestroy();
	}
}
