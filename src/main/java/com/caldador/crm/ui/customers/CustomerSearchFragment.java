/*
 * Searches customers by a typed keyword and shows the matches in a pull-to-refresh list. Pressing
 * Enter stores the trimmed text in key and starts a fresh load. Pulling the header or footer
 * reloads with that same key. Every load goes through getData, which shows a toast instead of
 * loading when the key is empty. The list view, adapter and page object are handed together to
 * each StdRefreshListThead, so paging state carries across loads. Tapping a row opens
 * CustomerDetailActivity with that customer.
 */
package com.caldador.crm.ui.customers;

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
import com.caldador.crm.MainActivity;
import com.caldador.crm.R;
import com.caldador.crm.adapter.CustomerListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

/**
 * @Description: 客户搜索
 */
public class CustomerSearchFragment extends BaseFragment {

	private CustomerListAdapter adapter; //客户列表适配器
	private EditText et_cus_search; //搜索编辑框
	/**
	 * Shared with every list task. Its isRefresh flag is set just before each getData call, to
	 * tell a fresh load from a next-page load.
	 */
	private ListPagerModel page; //分页对象
	private PRListView lv; //客户列表
	/**
	 * Set only when Enter is pressed, so pull refreshes reuse the last submitted keyword even if
	 * the box text has changed since.
	 */
	private String key; //搜索关键词
	private LinearLayout lv_container; //列表容器

	@Override
	public int createViewById() {
		return R.layout.activity_cus_search;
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
		adapter = new CustomerListAdapter(getActivity(), "0");
		startAnim();
		initEt();
		initListView();
		
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel action works only when hosted by MainActivity. It hides the keyboard
				// and clears that activity's search-visible flag before going back.
				if(getActivity() instanceof MainActivity) {
					CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
					((MainActivity)getActivity()).isCusSearchFragVisiable=false;
					((MainActivity)getActivity()).onBackPressed();
				}
			}
		});
	}

	/**
	 * 初始化编辑框
	 */
	private void initEt() {
		et_cus_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
					// 回车键
					case KeyEvent.KEYCODE_ENTER:
						key = et_cus_search.getText().toString().trim();
						page.isRefresh = true;
						getData();
						CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
						break;
					// 退格键
					case KeyEvent.KEYCODE_DEL:
						// Deletion is done by hand on key-up: the character before the cursor is
						// removed and the cursor moves back one. For example, "abc" with the
						// cursor at 2 becomes "ac" with the cursor at 1. At cursor 0 nothing
						// changes.
						String text = et_cus_search.getText().toString();
						int cursor = et_cus_search.getSelectionStart();
						if (cursor > 0) {
							et_cus_search.setText(text.substring(0, cursor - 1) + text.substring(cursor));
							et_cus_search.setSelection(cursor - 1);
						}
						break;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DEL) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化列表
	 */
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

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
				intent.putExtra("model", adapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * 开启动画
	 */
	private void startAnim() {
	}

	/**
	 * 数据请求
	 */
	private void getData() {
		if (TextUtils.isEmpty(key)) {
			showToast("请您输入关键字");
		} else {
			new StdRefreshListThead<CustomerModel>(lv, adapter, page, new CustomerModel()) {
				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
						ReflectException {
					return ServerApi.getInstance().getCustomerList(key, page, "2", "全部", "", "");
				}

				@Override
				public void onEnd(StdModel stdModel, CustomerModel entity) {
				}

				@Override
				protected void handle(Message msg) {
					super.handle(msg);
					// After the base handling, the list container is made visible once the task
					// posts its message.
					lv_container.setVisibility(View.VISIBLE);
				}
			}.start();
		}
	}
}
