/*
 * Reuses the customer detail screen as an entry form for a new customer. onInitData reads the
 * intent extras and, depending on the type extra, prefills and locks the name and phone for type
 * "1" or type "2" before calling setPhoneData. startSubmit walks the tagged TextViews of the
 * required and optional sections and copies their values into the shared detailModel by
 * reflection. It then sends the model through ServerApi.editCustomer on a GetObjThread, and on a
 * success code broadcasts a home update and closes.
 */
package com.caldador.crm.ui.customers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.AddCustomerModel;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.ui.view.CusDesView;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 新增客户
 * 
 */
public class AddCustomerActivity extends CustomerDetailActivity {

	/**
	 * Copied once from the intent in onInitData and only read afterwards.
	 */
	private String type, cusId, cusName, mobile, recommendCustomerId, channel;

	/**
	 * 1、报备的 属性：cusId,cusName，mobile,channel
	 * 2、推荐的 属性：recommendCustomerId
	 */
	@Override
	protected void onInitData() {
		super.onInitData();
		type = getIntent().getStringExtra("type");
		cusId = getIntent().getStringExtra("cusId");
		cusName = getIntent().getStringExtra("cusName");
		mobile = getIntent().getStringExtra("mobile");
		channel = getIntent().getStringExtra("channel");
		recommendCustomerId = getIntent().getStringExtra("recommendCustomerId");
		findViewById(R.id.layout_add_menu).setVisibility(View.GONE);
		// Puts the inherited screen into add mode and starts from a fresh model, which the
		// description view and the submit path then share.
		isAdd = true;
		detailModel = new CusDetailModel();
		detailModel.setCustId("00000000-0000-0000-0000-000000000000");
		((CusDesView) findViewById(R.id.cus_desview)).setDetailModel(detailModel);
		((TextView) findViewById(R.id.tv_cus_feature)).setText("主要抗性点：");
		setListener(R.id.layout_must_fill);
		setListener(R.id.expand_add_cus_other);
		((TextView) findViewById(R.id.btn_submit)).setText("提交");
		if (!TextUtils.isEmpty(type) && type.equals("1")) {// 报备转来访
			tv_qudao_source.setVisibility(View.VISIBLE);
			tv_qudao_source.setText("渠道方：" + channel);
			et_phone.setText(mobile);
			// A null key listener stops typing into the field, so the prefilled phone, and below
			// it the name, stay as received from the intent.
			et_phone.setKeyListener(null);
			getEditText(R.id.et_cus_name).setText(cusName);
			getTextView(R.id.tv_cus_source).setText("客户来源：报备转来访");
			getTextView(R.id.tv_cus_source).setClickable(false);
			getEditText(R.id.et_cus_name).setKeyListener(null);
			detailModel.setCustPhones(mobile);
			detailModel.setCustFromSource("报备转来访");
			detailModel.setChannel(channel);
			detailModel.setChannelCustomerId(cusId);
			((CusDesView) findViewById(R.id.cus_desview)).ll.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(type) && type.equals("2")) {// 推荐转来访
			tv_qudao_source.setVisibility(View.GONE);
			et_phone.setText(mobile);
			et_phone.setKeyListener(null);
			getEditText(R.id.et_cus_name).setText(cusName);
			getTextView(R.id.tv_cus_source).setText("客户来源：推荐转来访");
			getTextView(R.id.tv_cus_source).setClickable(false);
			getEditText(R.id.et_cus_name).setKeyListener(null);
			detailModel.setCustPhones(mobile);
			detailModel.setRecommendCustomerId(recommendCustomerId);
			detailModel.setCustFromSource("推荐转来访");
			// Recomputes the required-field marks in both sections for this source, passing false
			// for the optional section and true for the description view.
			changeMarks((ViewGroup) findViewById(R.id.expand_add_cus_other), isLaiFang(detailModel.getCustFromSource()), false);
			changeMarks((ViewGroup) findViewById(R.id.cus_desview), isLaiFang(detailModel.getCustFromSource()), true);
		} else {
			tv_qudao_source.setVisibility(View.GONE);
		}
		// Runs for every type, after the phone field may have been prefilled above.
		setPhoneData();
	}

	@Override
	public void onClick(View v) {
		// While enableEdit is false, clicks are dropped instead of reaching the parent's handlers.
		if (enableEdit) {
			super.onClick(v);
		}
	}

	/**
	 * Routes clicks of every direct TextView child of the given LinearLayout to this activity;
	 * other child views are skipped.
	 */
	private void setListener(int id) {
		LinearLayout layout = (LinearLayout) findViewById(id);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof TextView) {
				layout.getChildAt(i).setOnClickListener(this);
			}
		}

	}

	@Override
	protected void startSubmit() {
		// The required section blocks submission and shows a toast at its first empty field. The
		// optional section is copied silently and its result is ignored, so an empty optional
		// field only stops copying the fields after it.
		if (getViewData(R.id.layout_must_fill, true)) {
			getViewData(R.id.expand_add_cus_other, false);
			new GetObjThread<AddCustomerModel>(this, new AddCustomerModel(), getLoadingDialog()) {

				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
					return ServerApi.getInstance().editCustomer(detailModel);
				}

				@Override
				public void onEnd(StdModel stdModel, AddCustomerModel t) {
					showToast(stdModel.getCodeDesc());
					// Code 1 is the success case: the home screen is told by broadcast which
					// customer was saved and whether it is new, then this form closes.
					if (stdModel != null && stdModel.getCode() == 1) {
						Intent intent = new Intent();
						intent.setAction("com.caldador.crm.update_home");
						intent.putExtra("cusIdp", t.getCusIdp());
						intent.putExtra("flag", "1");
						intent.putExtra("isNew", t.getIsNewCus() + "");
						sendBroadcast(intent);
						finish();
					}
				}
			}.start();
		}
	}

	public boolean getViewData(int id, boolean isMust) {
		LinearLayout layout = (LinearLayout) findViewById(id);
		for (int i = 0; i < layout.getChildCount(); i++) {
			String msg = "";
			// The toast label is taken from the section's first child, not from the field being
			// checked.
			if (layout.getChildAt(0) instanceof TextView) {
				TextView t = (TextView) layout.getChildAt(0);
				msg = t.getText().toString().trim();
			}
			if (layout.getChildAt(i) instanceof TextView) {
				TextView tv = (TextView) layout.getChildAt(i);
				if (tv.getTag() != null) {
					// A one-element result from getTextVlaue counts as no value; otherwise element
					// 1 is the value written into the model.
					String[] valueArray = getTextVlaue(tv);
					if (valueArray.length == 1) {
						if (isMust) {
							showToast("请输入" + msg);
						}
						return false;
					}
					String tag = (String) tv.getTag();
					try {
						// The tag must name a field declared on the model's own class whose type
						// accepts a String; otherwise the exception is printed and the loop moves
						// on.
						Field field = detailModel.getClass().getDeclaredField(tag);
						field.setAccessible(true);
						field.set(detailModel, valueArray[1]);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				// Every TextView child, tagged or not, gets this activity as its click listener
				// again.
				layout.getChildAt(i).setOnClickListener(this);
			}

		}
		return true;
	}


	@Override
	protected void getData() {

	}

}
