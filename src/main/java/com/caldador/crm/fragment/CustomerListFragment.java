/*
 * A paged customer list that loads each page through StdRefreshListThead and configures itself
 * from the fragment arguments: keyword, type, schedule mode, the all flag and the title. In
 * schedule mode it fetches undone customers for the type. Otherwise, the top-bar title opens a
 * status popup, and the status and date filters reload the list. A broadcast receiver, registered
 * in onInitData and unregistered in onDestroy, reloads the list when the store switches or home
 * updates. For a flagged new customer it also opens the 360 view after two seconds. Tapping a call
 * button sets backFromCall, so onResume then offers a phone follow-up dialog.
 */
package com.caldador.crm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.CustomerListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.listener.OnCallListener;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.customers.AddFollowActivity;
import com.caldador.crm.ui.customers.Customer360ViewActivity;
import com.caldador.crm.ui.customers.CustomerDetailActivity;
import com.caldador.crm.util.PopWinUtils;

import java.io.IOException;

public class CustomerListFragment extends RefreshListFragment {
	/**
	 * Argument keys, all read in onInitData.
	 */
	public static final String ARG_KEY = "key";
	public static final String ARG_IS_FROM_SCHEDULE = "is_schedule";
	public static final String ARG_IS_ALL = "all";
	public static final String ARG_TITLE = "title";
	public static final String ARG_TYPE = "type";
	/**
	 * Created only when a delayed 360-view launch is scheduled; its pending callbacks are removed
	 * in onDestroy.
	 */
	private Handler handler;
	private String key = "";
	private String type;
	private OnRefresh refresh;
	/**
	 * Status and dates are sent with every getCustomerList request; an empty string means that
	 * filter is not set.
	 */
	private String status = "";
	private String beganDate = "";
	private String endDate = "";
	/**
	 * Replaced by the ARG_IS_ALL argument and passed to the adapter.
	 */
	private String all = "0";
	private boolean isSchedule;
	private String title;
	private CustomerListAdapter adapter;
	/**
	 * Taken from the tag of the tapped call view and used by onResume for the follow-up dialog.
	 */
	private CustomerModel clickModel;
	public boolean backFromCall;
	/**
	 * Built on the first title click and reused after that.
	 */
	private PopupWindow pop;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("com.caldador.crm.switch_store")
					|| intent.getAction().equals("com.caldador.crm.update_home")) {

				if (intent.getAction().equals("com.caldador.crm.update_home")) {
					// Only when both flag and isNew are "1" does it open the 360 view, 2000 ms
					// later, with the cusIdp extra as custId.
					if (intent.getStringExtra("flag") != null
							&& intent.getStringExtra("flag").equals("1")
							&& intent.getStringExtra("isNew").equals("1"))
					{
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
					
								String cusIdp = intent.getStringExtra("cusIdp");
							
									Intent intent = new Intent(getActivity(),Customer360ViewActivity.class);
									intent.putExtra("custId", cusIdp);
									startActivity(intent);
								} 
								
							}, 2000);
						
					}
				}
				// Both actions reload the list, with or without the delayed launch.
				headerRefresh();
			}
		}
	};




	@Override
	public void onInitData() {

		super.onInitData();
		// Read before the adapter is built, because its constructor takes this value.
		all = getArguments().getString(ARG_IS_ALL);
		
		//添加action
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.caldador.crm.switch_store");
		filter.addAction("com.caldador.crm.update_home");
		// Must be paired with the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(receiver, filter);

		adapter = new CustomerListAdapter(getActivity(), all);
		adapter.setOnCallClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap only records state; the follow-up dialog appears in onResume after the
				// call.
				backFromCall = true;
				clickModel = (CustomerModel) v.getTag();
			}
		});
		adapter.setOnCallListener(new OnCallListener() {
			
			@Override
			public void onFailed() {
				// A failed call clears the flag, so no follow-up dialog follows.
				backFromCall = false;
			}
			
			@Override
			public <T> void onCallOrMsg(T model) {
				
			}
		});
		key = getArguments().getString(ARG_KEY);
		type = getArguments().getString(ARG_TYPE);
		isSchedule = getArguments().getBoolean(ARG_IS_FROM_SCHEDULE);
		title = getArguments().getString(ARG_TITLE);

		// Schedule mode shows the argument title and has no status filter.
		if (isSchedule) {
			frag_topbar.setVisibility(View.VISIBLE);
			frag_topbar.setTitle(title);
		} else {
			// 客户状态筛选
			frag_topbar.setVisibility(View.VISIBLE);
			frag_topbar.getLeftView().setVisibility(View.GONE);
			frag_topbar.setTitle("全部");
			frag_topbar.setClickTitleClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pop == null) {
						pop = new PopWinUtils().showCusStatusList(getActivity(), frag_topbar.getTitle(),
								new PopWinUtils.OnPopWinListItemClickListener<String>() {

									@Override
									public void onItemClick(String item) {
										frag_topbar.setTitle(item);
										// Picking a status renames the title and reloads the list
										// through setStatus.
										setStatus(item);
									}
								});
					}
					pop.showAsDropDown(frag_topbar);
				}
			}, R.drawable.ic_arrow_down, R.drawable.ic_arrow_up);
		}

		adapter.setType(type);
		listview.setAdapter(adapter);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CustomerDetailActivity.class);
				intent.putExtra("model",
						adapter.getItem(position));
				
				intent.putExtra("keyuan", "3");

				startActivity(intent);
			}
		});

		// First load, once the adapter and the arguments are in place.
		headerRefresh();
	}

	
	
	public void setStatus(String status) {
		this.status = status;
		headerRefresh();
	}

	/**
	 * All three filters are replaced together, followed by a single reload.
	 */
	public void setParams(String status, String beganDate, String endDate) {
		this.status = status;
		this.beganDate = beganDate;
		this.endDate = endDate;
		headerRefresh();
	}

	@Override
	protected void getData() {

		new StdRefreshListThead<CustomerModel>(listview, adapter,
				getPageModel(), new CustomerModel()) {

			@Override
			public void onEnd(StdModel obj, CustomerModel model) {
				// The count is reported only on a refresh, not on later page loads; it is the
				// adapter's item count after the load.
				if (getPageModel().isRefresh) {
					if (refresh != null) {
						refresh.onRefresh(type, adapter.getCount(),
								getPageModel().pageSize);
					}
				}
			}

			// 有错误时处理
			@Override
			protected boolean onError(String error, int httpCode) {
				if (getPageModel().isRefresh) {
					if (refresh != null) {
						// A failed refresh reports a count of 0 so the listener can clear its
						// number.
						refresh.onRefresh(type, 0, getPageModel().pageSize);
					}
				}

				return super.onError(error, httpCode);
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// The schedule path ignores the key, status and dates.
				if (isSchedule) // 是从日程来的直接传type
				{
					return ServerApi.getInstance().getUndoCustomerIndex(type,
							getPageModel());
				}

				// Only the normal list path turns off the error toast.
				showErrorToast = false;
				return ServerApi.getInstance().getCustomerList(key,
						getPageModel(), type, status, beganDate, endDate);
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The user has returned from a call started in this list, so a follow-up dialog is shown
		// for the tapped customer.
		if (backFromCall) {
				AddFollowActivity.showFollowDialog(getActivity(), clickModel, "电话跟进");
				backFromCall = false;
		}
	}

	public void setRefreshCount(OnRefresh refresh) {
		this.refresh = refresh;
	}

	/**
	 * Receives the type, the loaded item count and the page size after each refresh.
	 */
	public interface OnRefresh {
		public void onRefresh(String type, int count, int pageCount);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		if (handler != null) {
			// Removes a pending delayed 360-view launch so it cannot start after the fragment is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	

}
