/*
 * Searches recommended customers by a typed keyword and shows the matches in a list that pages
 * both ways, with a button that sends up to ten selected rows to SharetoRecommendActivity. The
 * type comes from the host activity's intent and decides whether that button shows. Pressing Enter
 * in the search box stores the trimmed keyword and loads the first page; header and footer pulls
 * load the first or the next page through the shared page model. Each load runs
 * getMyRecommendCustomerList with that type and keyword on a StdRefreshListThead and reveals the
 * list container once results are handled.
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
import com.caldador.crm.adapter.DispatchCustomerListAdapter1;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.DispatchedCustomerEntity;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.customers.SharetoRecommendActivity;
import com.caldador.crm.ui.mine.RecommendSearchActivity;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;

public class RecommendSearchFragment extends BaseFragment {

	private EditText et_cus_search;
	private PRListView lv;
	private LinearLayout lv_container;
	private DispatchCustomerListAdapter1 adapter;
	/**
	 * Shared paging state: isRefresh set to true makes the next load fetch the first page, false
	 * the following one.
	 */
	private ListPagerModel page;
	private String key, type;
	private Button btn_share;
	private HashMap<Integer, Boolean> isselected;

	public RecommendSearchFragment() {
		super();
	}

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
		btn_share.setText("重新分配");
	}

	@Override
	public void onInitData() {
		isselected = new HashMap<Integer, Boolean>();
		page = new ListPagerModel();
		// The host intent must carry "type"; a missing extra leaves type null and equals throws.
		type = getActivity().getIntent().getStringExtra("type");
		if (type.equals("2")) {
			btn_share.setVisibility(View.GONE);
		} else {
			btn_share.setVisibility(View.VISIBLE);
		}
		adapter = new DispatchCustomerListAdapter1(getActivity());
		adapter.setType(type);
		startAnim();
		initEt();
		initListView();
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The screen is closed only when hosted by RecommendSearchActivity.
				if (getActivity() instanceof RecommendSearchActivity) {
					CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
					getActivity().finish();
				}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = "";
				// Reads the static selection map of DispatchCustomerListAdapter1, keyed by list
				// position.
				isselected = DispatchCustomerListAdapter1.getIsSelected();
				for (int i = 0; i < isselected.size(); i++) {
					if (Boolean.TRUE.equals(isselected.get(i))) {
						str += adapter.getItem(i)
								.getRowId() + ",";
					}
				}
				// The comma count equals the number of selected ids, e.g. "3,8,12," has three.
				// Zero, or more than ten, shows a toast instead of opening the share screen.
				String withoutCommas = str.replaceAll(",", "");
				if (str.length() - withoutCommas.length() == 0) {
					showToast("请选择推荐客户");
				} else if (str.length() - withoutCommas.length() > 10) {
					showToast("推荐客户数量不能多于10个");
				} else {
					Intent intent = new Intent(getContext(),
							SharetoRecommendActivity.class);
					// Unlike the list fragment, no type extra is sent here.
					intent.putExtra("params", str);
					startActivity(intent);
				}
			}
		});
	}

	private void initEt() {
		et_cus_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter and Delete are acted on only at key release. The press of Delete is
				// consumed below, so the field does not also delete on its own.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						key = et_cus_search.getText().toString().trim();
						page.isRefresh = true;
						getData();
						CommonUtils
								.inputMehtod(getActivity(), et_cus_search, false);
						break;
					case KeyEvent.KEYCODE_DEL:
						String text = et_cus_search.getText().toString();
						int cursor = et_cus_search.getSelectionStart();
						if (cursor > 0) {
							// Removes the one character before the cursor, e.g. "abc" with the
							// cursor at 2 becomes "ac" with the cursor at 1. At position 0 nothing
							// changes.
							et_cus_search.setText(text.substring(0,
									cursor - 1) + text.substring(cursor));
							et_cus_search.setSelection(cursor - 1);
						}
						break;
					}
					// Returning false on release lets other key handling still see the event.
					return false;
				} else {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						return true;
					}
					return false;
				}
			}
		});
	}

	private void initListView() {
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
	}

	private void startAnim() {

	}

	private void getData() {
		// An empty or null keyword shows a toast and sends no request, so pulls before any search
		// only prompt.
		if (TextUtils.isEmpty(key)) {
			showToast("请您输入关键字");
		} else {
			new StdRefreshListThead<DispatchedCustomerEntity>(lv, adapter,
					page, new DispatchedCustomerEntity()) {

				@Override
				public void onEnd(StdModel rsp, DispatchedCustomerEntity model) {

				}

				@Override
				protected void handle(Message msg) {
					super.handle(msg);
					// The container is shown after the base handling of each message, so it stays
					// hidden until the first load message is handled.
					lv_container.setVisibility(View.VISIBLE);
				}

				@Override
				public StdModel runInBackgroundGetObj() throws IOException,
						NetWorkException, JSONException, ReflectException {
					// getPageModel() is the thread's page model, i.e. the page passed to its
					// constructor, so paging follows the isRefresh flag set by the caller.
					return ServerApi.getInstance().getMyRecommendCustomerList(
							"", getPageModel(), "", "0", "", "", type, "", "",
							key);
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
