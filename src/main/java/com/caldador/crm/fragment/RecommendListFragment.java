/*
 * Lists recommended customers of the type given in the arguments and lets the user pick up to ten
 * rows to hand to SharetoRecommendActivity. The list reloads on every resume and on setStatus.
 * onInitData picks the share button label and, for types other than 1 and 2, adds a search action;
 * it then builds the adapter and starts a header refresh. getData asks getMyRecommendCustomerList
 * for the current page of that type. On a header refresh it reports the loaded count, or zero on
 * error, to the OnRefresh callback set through setRefreshCount.
 */
package com.caldador.crm.fragment;

import android.content.Intent;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.DispatchCustomerListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.DispatchedCustomerEntity;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.customers.SharetoRecommendActivity;
import com.caldador.crm.ui.mine.RecommendSearchActivity;

import java.io.IOException;
import java.util.HashMap;

public class RecommendListFragment extends ChannelRefreshListFragment {

	public static final String ARG_TITLE = "title";
	public static final String ARG_TYPE = "type";
	public static final String ARG_KEY = "key";
	private DispatchCustomerListAdapter adapter;
	private String title;
	private String type;
	private String key = "", status = "";

	private OnRefresh refresh;

	public boolean isCusSearchFragVisiable;
	private HashMap<Integer, Boolean> isselected;

	@Override
	public void onInitData() {
		super.onInitData();
		type = getArguments().getString(ARG_TYPE);
		// The type argument must be present, since equals on a null type throws. "2" hides the
		// share button, "1" labels it 分配, and any other value labels it 重新分配 and adds search.
		if (type.equals("2")) {
			btn_share.setVisibility(View.GONE);
		} else if (type.equals("1")) {
			btn_share.setText("分配");
			btn_share.setVisibility(View.VISIBLE);
			isselected = new HashMap<Integer, Boolean>();
		} else {
			btn_share.setText("重新分配");
			btn_share.setVisibility(View.VISIBLE);
			isselected = new HashMap<Integer, Boolean>();
			// 为客户顶部栏添加搜索按钮
			frag_topbar.getRightView().setVisibility(View.VISIBLE);
			frag_topbar.setRightIcon(R.drawable.search1);
			frag_topbar.setRightText("搜索");
			frag_topbar.setRightListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							RecommendSearchActivity.class);
					// The search screen receives the same type, so its query covers the same kind
					// of customers as this list.
					intent.putExtra("type", type);
					startActivity(intent);
				}
			});
		}
		adapter = new DispatchCustomerListAdapter(getActivity());
		adapter.setType(type);
		listview.setAdapter(adapter);
		title = getArguments().getString(ARG_TITLE);
		frag_topbar.setVisibility(View.VISIBLE);
		frag_topbar.setTitle(title);
		headerRefresh();
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = "";
				// Selection state comes from a static map on the adapter, keyed by list position;
				// positions 0 through size − 1 are checked in order.
				isselected = DispatchCustomerListAdapter.getIsSelected();
				for (int i = 0; i < isselected.size(); i++) {
					if (Boolean.TRUE.equals(isselected.get(i))) {
						str += adapter.getItem(i)
								.getRowId() + ",";
					}
				}
				// Removing the commas and comparing lengths counts the selected rows, one comma
				// per id. For example, ids 7 and 9 give "7,9," and a count of 2, which passes both
				// the zero and the more-than-ten checks.
				String withoutCommas = str.replaceAll(",", "");
				if (str.length() - withoutCommas.length() == 0) {
					showToast("请选择推荐客户");
				} else if (str.length() - withoutCommas.length() > 10) {
					showToast("推荐客户数量不能多于10个");
				} else {
					Intent intent = new Intent(getContext(),
							SharetoRecommendActivity.class);
					// The ids go as one comma-separated string that ends with a comma.
					intent.putExtra("params", str);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
		});
	}

	public void setStatus(String status) {
		this.status = status;
		headerRefresh();
	}

	@Override
	protected void getData() {
		new StdRefreshListThead<DispatchedCustomerEntity>(listview, adapter,
				getPageModel(), new DispatchedCustomerEntity()) {

			@Override
			public void onEnd(StdModel rsp, DispatchedCustomerEntity model) {
				// Only a first-page load reports. The count is the adapter's row count after the
				// load, passed together with pageSize.
				if (getPageModel().isRefresh) {
					if (refresh != null)
						refresh.onRefresh(type, adapter.getCount(),
								getPageModel().pageSize);
				}
			}

			@Override
			protected boolean onError(String msg, int errCode) {
				if (getPageModel().isRefresh) {
					if (refresh != null)
						refresh.onRefresh(type, 0, getPageModel().pageSize);
				}
				// The zero count is sent before the base error handling runs.
				return super.onError(msg, errCode);
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getMyRecommendCustomerList("",
						getPageModel(), "", "0", "", "", type, "", "", "");
			}

		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page each time the fragment resumes, e.g. on return from the share or
		// search screen.
		headerRefresh();
	}

	public void setRefreshCount(OnRefresh refresh) {
		this.refresh = refresh;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Receives the type as tab, the loaded row count and the page size after each header refresh.
	 */
	public interface OnRefresh {
		public void onRefresh(String tab, int count, int pageSize);
	}

	public String getType() {
		return type;
	}

	/**
	 * Changes only the field read by later requests and callbacks; the adapter keeps the type set
	 * in onInitData.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
