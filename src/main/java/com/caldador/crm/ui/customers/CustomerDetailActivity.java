package com.caldador.crm.ui.customers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.fragment.CusDeatilSubFragment;
import com.caldador.crm.listener.CusEditOnCompleteListener;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.model.CusVerifyModel;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.view.CusDesView;
import com.caldador.crm.util.CommonUtils;
import com.caldador.crm.util.PopWinUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情：查看、修改客户，电话验证，跟进、推荐、审阅入口
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQ_SHENYUE = 11;
	public static final int REQ_ADD_PHONE = 12;

	protected boolean isAdd;
	protected boolean enableEdit = true;
	protected boolean isPass;
	protected CusDetailModel detailModel;
	protected CustomerModel customerModel;
	protected String salesCusId;
	protected String originPhone;
	protected TextView tv_qudao_source;
	protected EditText et_phone;
	protected String[] laiFang = { "custMainRES", "custHouseUsed" };
	protected Map<String, String> mustFill;
	protected HashMap<String, String> disClicktagMap = new HashMap<String, String>();
	private boolean checkPhone;
	private boolean fromPop;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cus_detail);
	}

	@Override
	protected void onInitView() {
		tv_qudao_source = getTextView(R.id.tv_qudao_source);
		mustFill = new HashMap<String, String>();
		for (int i = 0; i < laiFang.length; i++) {
			mustFill.put(laiFang[i], String.valueOf(i));
		}
		initEtPhone();
	}

	@Override
	protected void onInitData() {
		getTextView(R.id.btn_submit, this);
		int[] menu = { R.id.btn_follow, R.id.btn_add_follow, R.id.btn_recommend, R.id.btn_recommend_record,
				R.id.btn_cus_360, R.id.btn_add_phone, R.id.btn_shenyue };
		for (int id : menu) {
			getTextView(id, this);
		}
		Serializable model = getIntent().getSerializableExtra("model");
		if (model == null) {
			return;
		}
		customerModel = new CustomerModel();
		if (model instanceof CustomerModel) {
			customerModel = (CustomerModel) model;
		} else if (model instanceof ChannelModel) {
			customerModel.setCustSalesId(((ChannelModel) model).getCusId());
			customerModel.setCustName(((ChannelModel) model).getCusName());
			customerModel.setCustPhone(((ChannelModel) model).getCusMobile());
		} else {
			customerModel.setCustSalesId(CommonUtils.getValueByTag(model, "customerId"));
			customerModel.setCustName(CommonUtils.getValueByTag(model, "userName"));
			customerModel.setCustPhone(CommonUtils.getValueByTag(model, "mobile"));
		}
		salesCusId = customerModel.getCustSalesId();
		// 审阅只对管理角色开放
		boolean manager = RoleChooseHelper.getInstance().isManager(XJXApplication.getInstance().getUserModel());
		findViewById(R.id.btn_shenyue).setVisibility(manager ? View.VISIBLE : View.GONE);
		setListener((ViewGroup) findViewById(R.id.layout_cus_detail));
		getData();
	}

	private void setListener(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof TextView && !(child instanceof EditText) && child.getTag() != null) {
				child.setOnClickListener(this);
			} else if (child instanceof ViewGroup && child.getId() != R.id.cus_desview) {
				setListener((ViewGroup) child);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			return;
		case R.id.btn_follow:
			intent = new Intent(this, FollowActivity.class);
			break;
		case R.id.btn_add_follow:
			intent = new Intent(this, AddFollowActivity.class);
			break;
		case R.id.btn_recommend:
			intent = new Intent().setClassName(this, "com.caldador.crm.ui.customers.RecommendActivity");
			break;
		case R.id.btn_recommend_record:
			intent = new Intent().setClassName(this, "com.caldador.crm.ui.customers.RecommendRecordActivity");
			break;
		case R.id.btn_cus_360:
			intent = new Intent().setClassName(this, "com.caldador.crm.ui.customers.Customer360ViewActivity");
			intent.putExtra("custId", getDetailModel().getCustId());
			startActivity(intent);
			return;
		case R.id.btn_add_phone:
			getDetailModel().setCustPhones(getFullTextString(R.id.et_phone));
			intent = new Intent(this, AddPhoneActivity.class);
			intent.putExtra(AddPhoneActivity.ARG_MODEL, getDetailModel());
			startActivityForResult(intent, REQ_ADD_PHONE);
			return;
		case R.id.btn_shenyue:
			startActivityForResult(new Intent(this, ShenYueInputActivity.class), REQ_SHENYUE);
			return;
		default:
			if (v instanceof TextView && v.getTag() != null) {
				changeFrag(v);
			}
			return;
		}
		intent.putExtra("model", customerModel);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_ADD_PHONE && resultCode == RESULT_OK) {
			et_phone.setText(((CusDetailModel) data.getSerializableExtra(AddPhoneActivity.ARG_MODEL)).getCustPhones());
		}
		if (requestCode == REQ_SHENYUE && resultCode == RESULT_OK && data != null) {
			final String remark = data.getStringExtra("arg_result");
			new GetStdObjThread(this, getLoadingDialog()) {

				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
						ReflectException {
					return ServerApi.getInstance().customerApprovePost(salesCusId, remark);
				}

				@Override
				public void onFinish(StdModel stdModel, boolean isSuccess) {
					if (isSuccess) {
						showToast("审阅成功");
						sendBroadcast(new Intent("com.caldador.crm.update_home"));
						finish();
					}
				}
			}.start();
		}
	}

	public EditText getEditText(int id) {
		return (EditText) findViewById(id);
	}

	/** "标签：值" 按 "：" 拆分 */
	protected String[] getTextVlaue(TextView tv) {
		return tv.getText().toString().split("：");
	}

	/** 标签部分（含 "："） */
	protected String getTextString(TextView tv) {
		String text = tv.getText().toString();
		int index = text.indexOf("：");
		return index < 0 ? text : text.substring(0, index + 1);
	}

	protected String getTextString(int id) {
		return getTextString(getTextView(id));
	}

	protected String getFullTextString(int id) {
		return getEditText(id).getText().toString().trim();
	}

	public CusDetailModel getDetailModel() {
		if (detailModel == null) {
			detailModel = new CusDetailModel();
		}
		return detailModel;
	}

	protected Object getDataObj() {
		return detailModel;
	}

	protected boolean isLaiFang(String custFromSource) {
		return "来访".equals(custFromSource);
	}

	/** 必填标记：isDesView 时标记描述的各行（渠道方除外），否则标记 laiFang 中的字段 */
	protected void changeMarks(ViewGroup vg, boolean isMust, boolean isDesView) {
		if (vg == null) {
			return;
		}
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (isDesView && child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof TextView
					&& !(((ViewGroup) child).getChildAt(0) instanceof EditText)) {
				TextView label = (TextView) ((ViewGroup) child).getChildAt(0);
				if (!label.getText().toString().startsWith("渠道方")) {
					CommonUtils.setDrawableLeft(this, isMust ? R.drawable.ic_must_mark : 0, label);
				}
			} else if (child instanceof TextView && child.getTag() != null && mustFill != null
					&& mustFill.get(child.getTag().toString()) != null) {
				CommonUtils.setDrawableLeft(this, isMust ? R.drawable.ic_must_mark : 0, (TextView) child);
			} else if (child instanceof ViewGroup) {
				changeMarks((ViewGroup) child, isMust, isDesView);
			}
		}
	}

	/** 监听电话输入框：输入完整号码后验证是否已有客户 */
	protected void initEtPhone() {
		et_phone = getEditText(R.id.et_phone);
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (fromPop) { // 重复电话弹窗写回的电话不再验证
					fromPop = false;
					return;
				}
				String phones = s.toString().trim();
				if (!checkPhone || phones.length() == 0 || phones.equals(originPhone)) {
					return;
				}
				for (String phone : phones.split(";")) {
					if (phone.length() != 11) {
						return;
					}
				}
				verifyPhone(phones);
			}
		});
	}

	protected void setPhoneData() {
		checkPhone = true;
	}

	private void verifyPhone(final String phones) {
		new GetObjThread<CusVerifyModel>(this, new CusVerifyModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				return ServerApi.getInstance().customerPhoneVerification(phones,
						XJXApplication.getInstance().getUserStore().getStoreId());
			}

			@Override
			public void onEnd(StdModel stdModel, CusVerifyModel t) {
				if (t != null && t.getIsexist_list() != null && t.getIsexist_list().size() > 0) {
					PopupWindow pop = PopWinUtils.createMultiPhonePop(CustomerDetailActivity.this, t, et_phone,
							getDataObj());
					fromPop = true;
					pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
				}
			}
		}.start();
	}

	/** 校验姓名、电话和描述后提交 */
	protected void submit() {
		String phone = getFullTextString(R.id.et_phone);
		String name = getFullTextString(R.id.et_cus_name);
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}
		for (String p : phone.split(";")) {
			if (p.length() != 11) {
				showToast("请输入正确的手机号码");
				return;
			}
		}
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
			return;
		}
		getDetailModel().setCustName(name);
		detailModel.setCustPhones(phone);
		TextView source = (TextView) findViewById(R.id.tv_cus_source);
		boolean must = isLaiFang(source != null && getTextVlaue(source).length > 1 ? getTextVlaue(source)[1]
				: detailModel.getCustFromSource());
		if (!((CusDesView) findViewById(R.id.cus_desview)).verify(must)) {
			return;
		}
		isPass = true;
		if (must && !checkMusitIsNull((ViewGroup) findViewById(R.id.expand_add_cus_other))) {
			return;
		}
		startSubmit();
	}

	protected void startSubmit() {
		readValues((ViewGroup) findViewById(R.id.layout_cus_detail));
		new GetStdObjThread(this, getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				return ServerApi.getInstance().updateCustomer(detailModel, salesCusId);
			}

			@Override
			public void onFinish(StdModel stdModel, boolean isSuccess) {
				if (isSuccess) {
					showToast("保存成功");
					sendBroadcast(new Intent("com.caldador.crm.update_home"));
					finish();
				}
			}
		}.start();
	}

	private void readValues(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof TextView && !(child instanceof EditText) && child.getTag() != null) {
				String[] value = getTextVlaue((TextView) child);
				CommonUtils.setValueByTag(detailModel, child.getTag().toString(), value.length > 1 ? value[1] : "");
			} else if (child instanceof ViewGroup && child.getId() != R.id.cus_desview) {
				readValues((ViewGroup) child);
			}
		}
	}

	protected void getData() {
		new GetObjThread<CusDetailModel>(this, new CusDetailModel(), getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				return ServerApi.getInstance().getCustomerDetail(salesCusId);
			}

			@Override
			public void onEnd(StdModel stdModel, CusDetailModel t) {
				if (t != null) {
					detailModel = t;
					getEditText(R.id.et_cus_name).setText(t.getCustName());
					originPhone = t.getCustPhones();
					et_phone.setText(originPhone);
					setData((ViewGroup) findViewById(R.id.layout_cus_detail));
					((CusDesView) findViewById(R.id.cus_desview)).setDetailModel(t);
					changeStatus(new int[] { R.id.layout_cus_detail });
					setPhoneData();
				}
			}
		}.start();
	}

	private void setData(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof TextView && !(child instanceof EditText) && child.getTag() != null) {
				String str = CommonUtils.getValueByTag(detailModel, child.getTag().toString());
				((TextView) child).setText(getTextString((TextView) child) + str);
				dealVisiableResult(child, str);
			} else if (child instanceof ViewGroup && child.getId() != R.id.cus_desview) {
				setData((ViewGroup) child);
			}
		}
	}

	/** 选择了客户来源后，按是否来访切换必填标记 */
	protected void dealVisiableResult(View v, String str) {
		if ("custFromSource".equals(v.getTag())) {
			changeMarks((ViewGroup) findViewById(R.id.expand_add_cus_other), isLaiFang(str), false);
			changeMarks((ViewGroup) findViewById(R.id.cus_desview), isLaiFang(str), true);
		}
	}

	/** 不可修改的字段 */
	protected void checkClickAble(TextView tv, String tag) {
		tv.setClickable(disClicktagMap.get(tag) == null);
		if (!tv.isClickable()) {
			tv.setOnClickListener(null);
			tv.setClickable(false);
		}
	}

	/** 按 enableEdit 设置布局中各项是否可编辑，带标签的项点击后进入选择 */
	protected void changeStatus(int[] layoutIds) {
		for (int id : layoutIds) {
			View v = findViewById(id);
			if (v instanceof ViewGroup) {
				setEnable((ViewGroup) v);
			}
		}
	}

	private void setEnable(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof TextView) {
				child.setEnabled(enableEdit);
				if (!(child instanceof EditText) && child.getTag() != null) {
					child.setOnClickListener(this);
				}
			} else if (child instanceof ViewGroup) {
				setEnable((ViewGroup) child);
			}
		}
	}

	/** mustFill 中的字段都已填写，否则提示并置 isPass 为 false */
	protected boolean checkMusitIsNull(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount() && isPass; i++) {
			View child = vg.getChildAt(i);
			if (child instanceof TextView && child.getTag() != null && mustFill.get(child.getTag().toString()) != null) {
				String[] value = getTextVlaue((TextView) child);
				if (value.length < 2 || TextUtils.isEmpty(value[1].trim())) {
					showToast("请选择" + value[0]);
					isPass = false;
				}
			} else if (child instanceof ViewGroup) {
				checkMusitIsNull((ViewGroup) child);
			}
		}
		return isPass;
	}

	@SuppressWarnings("unchecked")
	protected void changeFrag(final View v) {
		final String tag = v.getTag().toString();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_add", isAdd);
		bundle.putString("typename", getTextString((TextView) v).split("：")[0]);
		bundle.putSerializable("model", getDetailModel());
		bundle.putString("tag", tag);
		bundle.putString("extra", getTextVlaue((TextView) v).length > 1 ? getTextVlaue((TextView) v)[1] : "");
		CusDeatilSubFragment<CusDetailModel> frag = (CusDeatilSubFragment<CusDetailModel>) CusDeatilSubFragment
				.getInstance(CusDeatilSubFragment.class, bundle);
		frag.setOnCompleteListener(new CusEditOnCompleteListener<CusDetailModel>() {

			@Override
			public void onComplete(List<CusDetailModel> data, String str) {
				CommonUtils.setValueByTag(getDetailModel(), tag, str);
				((TextView) v).setText(getTextString((TextView) v) + str);
				dealVisiableResult(v, str);
			}
		});
		switchFrag(frag);
	}

	protected void switchFrag(Fragment frag) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.frag_container, frag);
		trans.addToBackStack("");
		trans.commitAllowingStateLoss();
	}
}
