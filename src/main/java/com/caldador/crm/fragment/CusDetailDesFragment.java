/*
 * A form screen for editing a customer's descriptive fields. Each EditText's tag names a String
 * field of detailModel, and reflection reads that field to fill the form and writes it back on
 * submit. The level field does not take typing; it opens a list dialog with four choices.
 * Submitting from the top bar's right button checks that every field is non-empty, copies the
 * values into the model, joins them with commas, passes the model and that string to the listener
 * and then goes back.
 */
package com.caldador.crm.fragment;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.core.utils.CoreUitls;
import com.caldador.crm.R;
import com.caldador.crm.listener.CusEditOnCompleteListener;
import com.caldador.crm.ui.dialog.CommonListDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class CusDetailDesFragment extends CusDetailSubBase implements
		View.OnClickListener {
	/**
	 * Set through setOnCompleteListener; while it is null, the submit button does nothing.
	 */
	private CusEditOnCompleteListener listener;
	/**
	 * Comma-joined trimmed field values, rebuilt by each verify call and passed to the listener
	 * along with the model.
	 */
	private String result = "";
	/**
	 * Created lazily by initDialog on the first click or focus of the level field, then reused.
	 */
	private CommonListDialog dialog;

	@Override
	public int createViewById() {
		return R.layout.frag_detail_add_cus_des;
	}

	@Override
	public void onInitView() {
		super.onInitView();
	};

	@Override
	public void onInitData() {
		super.onInitData();
		// 注册提交监听器
		frag_topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					submt();
				}
			}
		});

		((EditText) findViewById(R.id.et_cus_level)).setClickable(true);
		((EditText) findViewById(R.id.et_cus_level))
				.setInputType(InputType.TYPE_NULL);
		// A null input type plus a click listener makes the level field act as a picker rather
		// than a text box.
		findViewById(R.id.et_cus_level).setOnClickListener(this);
		((EditText) findViewById(R.id.et_cus_level))
				.setFocusableInTouchMode(true);
		((EditText) findViewById(R.id.et_cus_level))
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						
						// Focusable-in-touch-mode can raise the keyboard, so it is hidden on every
						// focus change before the dialog is shown or dismissed.
						imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.et_cus_level))
								.getWindowToken(), 0);
						
						if (dialog == null) {
							initDialog();
						}

						// Gaining focus opens the picker and losing focus closes it, so moving
						// between fields keeps the dialog in step.
						if (hasFocus) {
							dialog.show();
						} else {
							dialog.dismiss();
						}
					}
				});
		setViewValues();
	};

	private void initDialog() {

		// The dialog position indexes this list directly; for example, position 2 writes "C" into
		// the level field.
		final List<String> list = Arrays.asList(new String[] { "A", "B", "C",
				"D" });

		// 初始化Dialog
		if (dialog == null) {
			dialog = new CommonListDialog(getActivity(), "请选择客户级别", list);
			dialog.setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					((EditText) findViewById(R.id.et_cus_level)).setText(list
							.get(position));
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Scans only two levels: the direct ViewGroup children of mainView and their direct EditText
	 * children, so fields nested deeper are neither filled nor verified.
	 */
	protected void setViewValues() {
		int childCount = mainView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mainView.getChildAt(i) instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) mainView.getChildAt(i);

				int subCount = parent.getChildCount();
				for (int j = 0; j < subCount; j++) {
					if (parent.getChildAt(j) instanceof EditText) {
						EditText et = (EditText) parent.getChildAt(j);
						et.setText(getValue((String) et.getTag()));
					}
				}
			}
		}
	}

	/**
	 * Returns "" when the lookup or read fails, so a missing field shows as empty text; the
	 * field's value is cast to String.
	 */
	private String getValue(String tag) {
		Field field;
		try {
			field = detailModel.getClass().getDeclaredField(tag);
			return (String) field.get(detailModel);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * setAccessible lets private fields be written; failures are only printed and leave the model
	 * unchanged.
	 */
	private void setValue(String tag, String value) {
		Field field;
		try {
			field = detailModel.getClass().getDeclaredField(tag);
			field.setAccessible(true);
			field.set(detailModel, value);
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
			if (dialog == null) {
				initDialog();
			}
			dialog.show();
			break;

		default:
			break;
		}
	}

	private void submt() {

		// When verification fails, verify has already shown a toast naming the empty field.
		if (verify()) {
			// 可以提交
			listener.onComplete(detailModel, result);
			back();
			CoreUitls.DEBUG("" + detailModel);
		}
	}

	private boolean verify() {
		// Reset first, so a failed check leaves result empty instead of holding an earlier
		// submission.
		result = "";
		StringBuffer sb = new StringBuffer();
		int childCount = mainView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mainView.getChildAt(i) instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) mainView.getChildAt(i);
			

				String msg = "";
				if (parent.getChildAt(0) instanceof TextView) {
					TextView tv = (TextView) parent.getChildAt(0);
					// The label text before the full-width colon names the field in the prompt, so
					// "客户级别：" becomes "请输入客户级别".
					msg = (tv.getText().toString().trim().split("："))[0];
				}

				int subCount = parent.getChildCount();
				for (int j = 0; j < subCount; j++) {
					if (parent.getChildAt(j) instanceof EditText) {
						EditText et = (EditText) parent.getChildAt(j);
						String value = et.getText().toString().trim();

						// Stops at the first empty field, but fields before it have already been
						// written into the model.
						if (TextUtils.isEmpty(value)) {
							showToast("请输入" + msg);
							return false;
						}
						
						
						// 设置值
						setValue((String) et.getTag(), value);

						// 记录
						if (TextUtils.isEmpty(sb)) {
							// A comma goes only between values, so the values "A" and "x" give
							// "A,x".
							sb.append(value);
						} else
							sb.append("," + value);
					}
				}
			}
		}

		// 设置返回值
		result = sb.toString();
		return true;
	}

	@Override
	public void setOnCompleteListener(CusEditOnCompleteListener listener) {
		this.listener = listener;
	}
}
