/*
 * Shows a form of customer description fields bound to a CusDetailModel, with picker dialogs for
 * customer level and channel. setDetailModel fills the fields by their tags through setViewValues.
 * Unless the customer source is "报备转来访", it also starts a background fetch of channel options.
 * When they arrive, the channel field becomes a picker whose choice is written straight into the
 * model. verify walks the form rows, stops on the first empty required row with a toast, and
 * otherwise copies each row's text back into the model by tag. Both dialogs are built on first use
 * and reused afterwards.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.CusDetailInfoModel;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.ui.dialog.CommonListDialog;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CusDesView extends LinearLayout implements View.OnClickListener {

	/**
	 * Container whose ViewGroup children are the form rows that verify and setViewValues work on.
	 */
	private ExpandAbleLayout mainView;
	private CusDetailModel detailModel;
	/**
	 * Stored and returned only; verify takes its own required flag.
	 */
	private boolean mustAble;
	public LinearLayout ll;
	private CommonListDialog dialog;
	private CommonListDialog channelDialog;

	public CusDesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CusDesView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.frag_detail_add_cus_des, this);
		mainView = (ExpandAbleLayout) this
				.findViewById(R.id.layout_cus_descrip);
		ll = (LinearLayout) this.findViewById(R.id.ll);
		// Runs before any model is set, so setViewValues does nothing here; values are filled when
		// setDetailModel is called.
		onInitData();
	}

	public void onInitData() {
		((EditText) this.findViewById(R.id.et_cus_level)).setClickable(true);
		((EditText) this.findViewById(R.id.et_cus_level)).setInputType(InputType.TYPE_NULL);
		this.findViewById(R.id.et_cus_level).setOnClickListener(this);
		((EditText) this.findViewById(R.id.et_cus_level))
				.setFocusableInTouchMode(true);
		((EditText) this.findViewById(R.id.et_cus_level))
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						InputMethodManager imm = (InputMethodManager) CusDesView.this
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						// Keeps the keyboard hidden while gaining focus opens the picker; losing
						// focus closes it.
						imm.hideSoftInputFromWindow(((EditText) CusDesView.this
								.findViewById(R.id.et_cus_level))
								.getWindowToken(), 0);
						if (dialog == null)
							initDialog();
						if (hasFocus) {
							dialog.show();
						} else {
							dialog.dismiss();
						}
					}
				});

		// 赋值
		setViewValues();

	}

	private void initDialog() {
		// The four fixed customer levels offered in the picker.
		final List<String> list = Arrays.asList("A", "B", "C", "D");
		if (dialog == null) {
			dialog = new CommonListDialog(getContext(), "请选择客户级别", list);
			dialog.setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					((EditText) CusDesView.this
							.findViewById(R.id.et_cus_level)).setText(list
							.get(position));
					dialog.dismiss();
				}
			});
		}
	}

	protected void setViewValues() {
		if (detailModel != null) {
			// Fills each field whose tag names a model property.
			CommonUtils.setViewValueByTag(detailModel, mainView);
			// 渠道方有值
			if ((detailModel.getChannel() != null)
					&& (!detailModel.getChannel().equals(""))) {

				((EditText) findViewById(R.id.et_channel_name))
						.setText(detailModel.getChannel());

			}
			// Evaluates as (source present and not "报备转来访") or source null, so channel options are
			// fetched unless the source is exactly that value. In that case the channel field is
			// locked against focus.
			if ((detailModel != null)
					&& (detailModel.getCustFromSource() != null)
					&& (!detailModel.getCustFromSource().equals("报备转来访"))
					|| (detailModel.getCustFromSource() == null)) {
				getData();
			} else {
				((EditText) findViewById(R.id.et_channel_name))
						.setFocusableInTouchMode(false);
				((EditText) findViewById(R.id.et_channel_name))
						.setFocusable(false);
			}

		}

	}

	/**
	 * Returns "" when the field is missing or cannot be read; errors are only printed.
	 */
	private String getValue(String tag) {
		try {
			return (String) detailModel.getClass()
					.getDeclaredField(tag).get(detailModel);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return "";
	}

	private void setValue(String tag, String value) {
		try {
			Field f = detailModel.getClass().getDeclaredField(
					tag);
			// Allows private model fields to be written; on failure the error is printed and the
			// model is left unchanged.
			f.setAccessible(true);
			f.set(detailModel, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_cus_level:
			if (dialog == null)
				initDialog();
			dialog.show();
			break;
		default:
			break;
		}
	}

	public void setDetailModel(CusDetailModel detailModel) {
		this.detailModel = detailModel;
		setViewValues();
	}

	public boolean verify(boolean isMust) {
		// Each row is a ViewGroup whose child 0 is the label and child 1 the value view, whose tag
		// names the model property.
		for (int i = 0; i < mainView.getChildCount(); i++) {
			if (mainView.getChildAt(i) instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) mainView.getChildAt(i);
				TextView tv = (TextView) vg.getChildAt(1);
				// 渠道方不是必填项
				if (TextUtils.isEmpty(tv.getText().toString().trim())
						&& isMust
						&& !((TextView) vg.getChildAt(0)).getText().toString()
								.split("：")[0].equals("渠道方")) {
					Toast.makeText(getContext(),
							"请输入"
									+ ((TextView) vg.getChildAt(0))
											.getText().toString().split("：")[0],
							Toast.LENGTH_SHORT).show();
					// Rows before the failing one have already been written into the model.
					return false;
				}
				// The channel row is not copied back here, because the channel picker sets its
				// model value.
				if (!((TextView) vg.getChildAt(0)).getText().toString()
						.split("：")[0].equals("渠道方"))
					CommonUtils.setValueByTag(detailModel, (String) tv
							.getTag(), tv.getText().toString().trim());
			}
		}
		return true;
	}

	public ExpandAbleLayout getExpandLayout() {
		return mainView;
	}

	public void setMustAble(boolean mustAble) {
		this.mustAble = mustAble;
	}

	public boolean isMustAble() {
		return mustAble;
	}

	/**
	 * 获取数据
	 */
	protected void getData() {

		// The fetch runs off the main thread, and onEnd receives the parsed option list.
		new GetListThread<CusDetailInfoModel>(this.getContext(),
				new CusDetailInfoModel()) {

			@Override
			public void onEnd(StdModel result, final List<CusDetailInfoModel> data) {
				// With no options the channel field keeps its earlier behaviour and no picker is
				// attached.
				if (data.size() == 0)
					return;
				((EditText) CusDesView.this
						.findViewById(R.id.et_channel_name)).setClickable(true);
				((EditText) CusDesView.this
						.findViewById(R.id.et_channel_name)).setInputType(InputType.TYPE_NULL);
				CusDesView.this.findViewById(R.id.et_channel_name)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// Once the model holds a channel, taps no longer open the picker,
								// so the first choice stays.
								if ((detailModel.getChannel() != null)
										&& (!detailModel.getChannel().equals(""))) {
									return;
								}
								if (channelDialog == null)
									initChannelDialog(data);
								channelDialog.show();
							}
						});
				((EditText) CusDesView.this
						.findViewById(R.id.et_channel_name))
						.setFocusableInTouchMode(true);
				((EditText) CusDesView.this
						.findViewById(R.id.et_channel_name))
						.setOnFocusChangeListener(new OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v,
									boolean hasFocus) {
								if ((detailModel.getChannel() != null)
										&& (!detailModel.getChannel().equals(""))) {
									return;
								}
								InputMethodManager imm = (InputMethodManager) CusDesView.this
										.getContext()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										((EditText) CusDesView.this
												.findViewById(R.id.et_channel_name))
												.getWindowToken(), 0);
								if (channelDialog == null)
									initChannelDialog(data);
								if (hasFocus) {
									channelDialog.show();
								} else {
									channelDialog.dismiss();
								}
							}
						});
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// Options are looked up for the current user's store by company id and store name.
				CusStoreModel store = XJXApplication.getInstance().getUserStore();
				String paraType = "渠道来源";
				return ServerApi.getInstance().getParaValue(paraType,
						store.getCompanyId(), store.getStoreName());
			}
		}.start();
	}

	private void initChannelDialog(final List<CusDetailInfoModel> data) {
		// Dialog rows are the options' attribute names in the same order as data, so one position
		// indexes both lists.
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			list.add(data.get(i).getAttrName());
		}
		// Only the first call builds the dialog, and the option list it captures is kept for later
		// uses.
		if (channelDialog == null) {
			channelDialog = new CommonListDialog(getContext(), "请选择渠道方", list);
			channelDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					((EditText) CusDesView.this
							.findViewById(R.id.et_channel_name)).setText(list
							.get(position));
					// Picking a channel clears the stored channel customer id and records the
					// chosen name.
					detailModel.setChannelCustomerId("");
					detailModel.setChannel(data.get(position).getAttrName());
					channelDialog.dismiss();
				}
			});
		}
	}
}
