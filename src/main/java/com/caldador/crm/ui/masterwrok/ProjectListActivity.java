/*
 * Lists projects of one group, named by the grop_name extra, in a pull-to-refresh fragment,
 * filtered by an approval status. The status picked from a drop-down on the title maps to a code
 * stored in status. Each header or footer refresh sends that code, the group name and the
 * fragment's page model through getData(). Tapping a row opens a group-specific detail screen for
 * result, and an OK result reloads from the first page. Leaving by the top-bar back button or the
 * back key sends the "com.caldador.crm.dismiss" broadcast.
 */
package com.caldador.crm.ui.masterwrok;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.ProjectModel;
import com.caldador.crm.ui.masterwrok.adapter.ProjectListAdapter;
import com.caldador.crm.util.PopWinUtils;

import java.io.IOException;
import java.util.HashMap;

public class ProjectListActivity extends BaseActivity {

	public static final String ARG_GROUP_NAME = "grop_name";
	ProjectListAdapter adapter;
	RefreshListFragment refresFrag;
	private String gropName;
	PopupWindow pop;
	/**
	 * Starts at "-1", the code of the first entry in statusArray, so the first load matches the
	 * initial title.
	 */
	String status = "-1";
	
	public HashMap<String, String> statusMap;
	/**
	 * Drop-down order; each label maps to a status code in statusMap.
	 */
	private String[] statusArray = { "待审", "已审", "审结", "我的" };

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_master_proj_list);
	}

	@Override
	protected void onInitView() {
		refresFrag = (RefreshListFragment) getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		refresFrag.setHasTitle(true);
		refresFrag.frag_topbar.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.caldador.crm.dismiss");
				sendBroadcast(intent);
				finish();
			}
		});
		
		statusMap = new HashMap<String, String>();
		statusMap.put("待审", "-1");
		statusMap.put("已审", "0");
		statusMap.put("审结", "1");
		statusMap.put("我的", "2");
	}

	@Override
	protected void onInitData() {
		gropName = getIntent().getStringExtra(ARG_GROUP_NAME);
		// Loading is started explicitly at the end of the init-data callback below.
		refresFrag.autoRefresh = false;
		adapter = new ProjectListAdapter(this);
		// Turns on the adapter's bus-opp-close mode only for that one group name.
		adapter.setBusOppClose("商机关闭".equals(gropName));
		refresFrag.setOnInitDataListener(new RefreshListFragment.OnInitDataListener() {
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void onInitData() {
				// The title is "status label + group name"; it starts with the first label.
				refresFrag.frag_topbar.setTitle(statusArray[0] + gropName);
				refresFrag.setAdapter(adapter);
				refresFrag.frag_topbar.setFitsSystemWindows(true);
				refresFrag.getListview().setFitsSystemWindows(true);
				refresFrag.frag_topbar.setClickTitleClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								// The popup is built once and reused on later title clicks.
								if (pop == null) {
									PopWinUtils.ItemCreator creator = new PopWinUtils.ItemCreator() {
										@Override
										public String getItemText(int position) {
											return statusArray[position];
										}
									};

									PopWinUtils.OnPopWinListItemClickListener<String> clickListener = new PopWinUtils.OnPopWinListItemClickListener<String>() {
										@Override
										public void onItemClick(String data) {
											((TextView) v).setText(data + gropName);
											// Keeps the status code in step with the new title,
											// then reloads from the header.
											status = statusMap.get(data);
											refresFrag.getRefreshListener().onHeaderRefresh();
										}
									};

									pop = new PopWinUtils().showSingleListPop(statusArray.length, refresFrag.frag_topbar.getTitle(), creator, clickListener);
								}
								pop.showAsDropDown(refresFrag.frag_topbar);
							}
						}, R.drawable.ic_arrow_down, R.drawable.ic_arrow_up);

				refresFrag.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						// isRefresh tells the shared page model whether this load replaces the
						// list (header) or appends the next page (footer).
						refresFrag.getPageModel().isRefresh = true;
						getData();
					}

					@Override
					public void onFooterRefresh() {
						refresFrag.getPageModel().isRefresh = false;
						getData();
					}

				});

				// Triggers the first load once the adapter and listeners are in place.
				refresFrag.getRefreshListener().onHeaderRefresh();
			}
		});

		refresFrag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Only items in the first status get the option buttons on the detail screen.
				if(status.equals("-1")){//待审需要审批
					intent.putExtra("need_option", true);
				}
				if (gropName.equals("拓展立项")) {
					intent.setClass(ProjectListActivity.this, BusoppStartDetailtActivity.class);
                    intent.putExtra("model", adapter.getItem(position));

				} else if (gropName.equals("投标评审")){
					intent.setClass(ProjectListActivity.this, TouBiaoPinShenDetailActivity.class);
					intent.putExtra("model", adapter.getItem(position));

				}else if (gropName.equals("合同")){
					intent.setClass(ProjectListActivity.this, ContractDetailActivity.class);
					intent.putExtra("model", adapter.getItem(position));
					
				}else {
					intent.setClass(ProjectListActivity.this, BusoppCloseDetailActivity.class);
					intent.putExtra("model", adapter.getItem(position));
				}
				startActivityForResult(intent, 11);
			}

		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Any OK result, whatever the request code, reloads the list from the first page.
			refresFrag.getRefreshListener().onHeaderRefresh();//刷新
		}
	}
	
	public void getData() {
		// RefreshListThread gets the list view, adapter and page model and handles filling the
		// list itself. onEnd adds nothing.
		new RefreshListThread<ProjectModel>(refresFrag.getListview(), adapter, refresFrag.getPageModel(), new ProjectModel()) {
			@Override
			public void onEnd(StdModel stdModel, ProjectModel t) {

			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getBusoppStartList(gropName, status, refresFrag.getPageModel());

			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// The map is cleared and nulled here, so nothing may read statusMap after onDestroy.
		statusMap.clear();
		statusMap = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Sends the same dismiss broadcast as the top-bar back button. Returning super's result
	    // keeps the normal back handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent("com.caldador.crm.dismiss");
			sendBroadcast(intent);
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
