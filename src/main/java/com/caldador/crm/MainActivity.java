/*
 * Main screen with four bottom tabs and a side drawer menu. onInitData registers a receiver,
 * builds the home, customer-list and social fragments, shows the store name and tab 0, and loads
 * counts on background threads. showTab hides and shows cached fragments for tabs 0, 1 and 3. Tab
 * 2 adds a fresh search fragment on the back stack over the current one, tracked by
 * isCusSearchFragVisiable, which onBackPressed clears when it pops. Drawer buttons open
 * activities, and switching store updates the saved user and broadcasts so other screens reload.
 */
package com.caldador.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.json.JSONObject;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.ActionSheet;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.fragment.CustomerListFragment;
import com.caldador.crm.fragment.HomeFragment;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.model.CustomerListNumModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.receiver.PushClassification;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.callke.CallKeActivity;
import com.caldador.crm.ui.customers.AddCustomerActivity;
import com.caldador.crm.ui.customers.CustomerSearchFragment;
import com.caldador.crm.ui.loan.LoanCalcActivity;
import com.caldador.crm.ui.mine.BonusActivity;
import com.caldador.crm.ui.mine.MessageActivity;
import com.caldador.crm.ui.setting.SettingActivity;
import com.caldador.crm.ui.sns.PublishSnsMsgActivity;
import com.caldador.crm.ui.sns.PushMsgListActivity;
import com.caldador.crm.ui.sns.SNSFragment;
import com.caldador.crm.util.AppContact;

import java.io.IOException;
import java.util.List;

/**
 * 交易管理（置业顾问）主界面：首页、客源、搜索、动态四个页签，侧边菜单打开各功能
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * True while the search fragment is on the back stack. It decides which tab is marked
	 * selected.
	 */
	public boolean isCusSearchFragVisiable;
	private static final int[] TABS = {R.id.tab_home, R.id.tab_customer, R.id.tab_search, R.id.tab_sns};
	/**
	 * Indexes match TABS. Slot 2 stays null because the search fragment is created each time it
	 * opens.
	 */
	private Fragment[] frags = new Fragment[TABS.length];
	/**
	 * -1 until the first showTab, so nothing is hidden on that call.
	 */
	private int curTab = -1;
	private TextView tvUnread;
	/**
	 * Set by the first back press and cleared 2 seconds later. A second press within that time
	 * finishes the activity.
	 */
	private boolean isExit;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		isHome = true;
	}

	@Override
	protected void onInitView() {
		((TextView) topbar.findViewById(R.id.tb_left_text)).setText("菜单");
		topbar.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DrawerLayout) mainView).openDrawer(Gravity.LEFT);
			}
		});
		tvUnread = (TextView) findViewById(R.id.tv_unread_count);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : new int[]{R.id.btn_msg, R.id.btn_callke, R.id.btn_loan, R.id.btn_bonus, R.id.btn_add_customer,
				R.id.btn_publish_sns, R.id.btn_push_msg, R.id.btn_setting, R.id.btn_switch_store}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onInitData() {
		XJXApplication.getInstance().initJPush(RoleChooseHelper.Roles.SALER);
		IntentFilter filter = new IntentFilter(AppContact.ACTION_LOGIN_OUT);
		filter.addAction(AppContact.ACTION_UPDATE_HOME_DATA);
		// Log-out finishes this screen, and a home-data update reloads the customer count. The
		// receiver is unregistered in onDestroy.
		registerReceiver(receiver, filter);
		Bundle args = new Bundle();
		args.putString(CustomerListFragment.ARG_IS_ALL, "0");
		args.putString(CustomerListFragment.ARG_TYPE, "0");
		frags[0] = HomeFragment.newInstnace(new Bundle());
		frags[1] = CustomerListFragment.getInstance(CustomerListFragment.class.getName(), args);
		frags[3] = SNSFragment.getInstance(SNSFragment.class.getName(), null);
		// showTab(0) needs frags[0], so it runs after the fragments are built.
		showStore();
		showTab(0);
		getCustomerCount();
		// 从推送进入：动态消息打开消息列表
		if (getIntent().getIntExtra(AppContact.ARG.ARG_TYPE, 0) == PushClassification.PushType.SNS) {
			startActivity(new Intent(this, PushMsgListActivity.class));
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppContact.ACTION_LOGIN_OUT.equals(intent.getAction())) {
				finish();
			} else {
				getCustomerCount();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so the badge reflects messages read on other screens.
		getUnreadCount();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 切换页签：搜索页盖在当前页之上，返回键关闭 */
	private void showTab(int index) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// Tab 2 never changes curTab. A second tap while search is open adds nothing.
		if (index == 2) {
			if (!isCusSearchFragVisiable) {
				isCusSearchFragVisiable = true;
				trans.add(R.id.layout_main_container, new CustomerSearchFragment());
				trans.addToBackStack("search");
			}
		} else {
			if (isCusSearchFragVisiable) {
				// Leaving search pops it through onBackPressed before the other tab is shown.
				onBackPressed();
			}
			if (curTab >= 0) {
				trans.hide(frags[curTab]);
			}
			if (frags[index].isAdded()) {
				trans.show(frags[index]);
			} else {
				trans.add(R.id.layout_main_container, frags[index]);
			}
			curTab = index;
		}
		// commitAllowingStateLoss lets tab changes run even after the activity's state has been
		// saved.
		trans.commitAllowingStateLoss();
		for (int i = 0; i < TABS.length; i++) {
			// Example: with curTab 1 and search open, tab 2 is marked; after search closes, tab 1
			// is marked.
			findViewById(TABS[i]).setSelected(i == (isCusSearchFragVisiable ? 2 : curTab));
		}
	}

	@Override
	public void onBackPressed() {
		// Any back stack entry is treated as the search page. Popping it immediately lets
		// showTabSelection mark curTab again.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			isCusSearchFragVisiable = false;
			getSupportFragmentManager().popBackStackImmediate();
			showTabSelection();
		} else if (!isExit) {
			isExit = true;
			showToast("请再按一次退出程序");
			findViewById(R.id.layout_main_container).postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
		}
	}

	private void showTabSelection() {
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(i == curTab);
		}
	}

	private void showStore() {
		CusStoreModel store = XJXApplication.getInstance().getUserStore();
		topbar.setTitle(store.getStoreName());
		((TextView) findViewById(R.id.btn_switch_store)).setText(store.getStoreName());
		((TextView) findViewById(R.id.tv_user_name)).setText(XJXApplication.getInstance().getUserModel().getUserName());
	}

	/** 切换门店：从可选门店中选一个，重置角色并通知首页与客源刷新 */
	private void switchStore() {
		new GetListThread<CusStoreModel>(this, new CusStoreModel()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getStoreList(XJXApplication.getInstance().getUserModel().getUserId());
			}

			@Override
			public void onEnd(StdModel stdModel, final List<CusStoreModel> data) {
				// A null or empty store list shows no sheet.
				if (data == null || data.isEmpty()) {
					return;
				}
				String[] names = new String[data.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = data.get(i).getStoreName();
				}
				setTheme(R.style.ActionSheetStyleIOS7);
				new ActionSheet.Builder(MainActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消")
						.setOtherButtonTitles(names).setListener(new ActionSheet.ActionSheetListener() {
							@Override
							public void onOtherButtonClick(ActionSheet actionSheet, int index) {
								// No stick position is set, so the sheet's index equals the
								// position in data.
								onStoreChosen(data.get(index));
							}

							@Override
							public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
							}
						}).setCancelableOnTouchOutside(true).show();
			}
		}.start();
	}

	private void onStoreChosen(CusStoreModel store) {
		UserModel user = XJXApplication.getInstance().getUserModel();
		user.setUserStoreId(store.getStoreId());
		user.setUserStoreName(store.getStoreName());
		// Roles are reset for the new store before its role map is read into the user.
		RoleChooseHelper.getInstance().reset(store.getStoreId());
		user.setUserStoreRole(RoleChooseHelper.getInstance().getStoreRoleMap(store.getStoreId()));
		XJXApplication.getInstance().setUserModel(user);
		XJXApplication.getInstance().setUserStore(store);
		showStore();
		// Screens listening for ACTION_SWITCH_STORE reload themselves; this screen reloads its own
		// counts directly.
		sendBroadcast(new Intent(AppContact.ACTION_SWITCH_STORE));
		getCustomerCount();
		getUnreadCount();
	}

	/** 未读消息数 */
	private void getUnreadCount() {
		new GetStdObjThread(this) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getUnreadCount();
			}

			@Override
			public void onFinish(StdModel stdModel, boolean isSuccess) {
				if (isSuccess) {
					try {
						int count = new JSONObject(stdModel.getResult()).optInt("unReadCount");
						tvUnread.setText(String.valueOf(count));
						// The badge is hidden for counts of 0 or less.
						tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/** 客源页签上的客户数 */
	private void getCustomerCount() {
		new GetObjThread<CustomerListNumModel>(this, new CustomerListNumModel()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getCustomerIndexNum("", "", "", "");
			}

			@Override
			public void onEnd(StdModel stdModel, CustomerListNumModel t) {
				// A null result leaves the tab label unchanged.
				if (t != null) {
					((TextView) findViewById(R.id.tab_customer)).setText("客源(" + t.getCountAll() + ")");
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Tab buttons are matched first by their position in TABS; all other ids fall through to
		// the switch.
		for (int i = 0; i < TABS.length; i++) {
			if (v.getId() == TABS[i]) {
				showTab(i);
				return;
			}
		}
		Class<?> target = null;
		switch (v.getId()) {
			case R.id.btn_msg:
				target = MessageActivity.class;
				break;
			case R.id.btn_callke:
				target = CallKeActivity.class;
				break;
			case R.id.btn_loan:
				target = LoanCalcActivity.class;
				break;
			case R.id.btn_bonus:
				target = BonusActivity.class;
				break;
			case R.id.btn_add_customer:
				target = AddCustomerActivity.class;
				break;
			case R.id.btn_publish_sns:
				target = PublishSnsMsgActivity.class;
				break;
			case R.id.btn_push_msg:
				target = PushMsgListActivity.class;
				break;
			case R.id.btn_setting:
				target = SettingActivity.class;
				break;
			case R.id.btn_switch_store:
				// Store switching loads data instead of opening a screen, so it returns before the
				// startActivity step.
				switchStore();
				return;
		}
		// Ids not listed in the switch leave target null, and nothing happens.
		if (target != null) {
			startActivity(new Intent(this, target));
		}
	}
}
