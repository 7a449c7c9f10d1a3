/*
 * Side filter panel with a project field, a receiver field and a multi-line radio group. Reset
 * clears all three inputs; OK reads both texts and the checked radio's label and hands them to the
 * listener set through setOnFilterSelListener. The buttons get their listeners in onInitData,
 * after onInitView has bound the fields.
 */
package com.caldador.crm.ui.mine;

import android.view.View;
import android.widget.RadioButton;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.ui.view.FilterEditText;
import com.caldador.crm.ui.view.MultiLineRadioGroup;

/**
 * <strong>已分配客户,侧滑筛选</strong><br>
 */
public class DispatchCustomerFilterFragment extends BaseFragment implements
		View.OnClickListener {


	public interface onFilterSelListener {
		public void onComplete(String recommendPrj, String receiver,
				String status);

		void onCancel();
	}

	/**
	 * Null until set; in that case OK reads nothing out and does nothing.
	 */
	onFilterSelListener onsel;

	public void setOnFilterSelListener(onFilterSelListener onsel) {
		this.onsel = onsel;
	}

	private FilterEditText et_prj;
	private FilterEditText et_receiver;
	private MultiLineRadioGroup rg;

	@Override
	public int createViewById() {
		return R.layout.frag_dispatch_customer_filter;
	}

	@Override
	public void onInitView() {
		et_prj = (FilterEditText) findViewById(R.id.et_prj);
		et_receiver = (FilterEditText) findViewById(R.id.et_receiver);
		rg = (MultiLineRadioGroup) findViewById(R.id.rg);
	}

	@Override
	public void onInitData() {
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			et_prj.setText("");
			et_receiver.setText("");
			// Reset only clears the form; the listener is not told.
			rg.clearCheck();
			break;
		case R.id.btn_ok:
			// With nothing checked the id is -1, no button is found and rb is null, so an empty
			// string is sent as the status.
			RadioButton rb = (RadioButton) findViewById(rg
					.getCheckedRadioButtonId());
			if (onsel != null) {
				onsel.onComplete(et_prj.getText(), et_receiver.getText(),
						rb == null ? "" : rb.getText().toString());
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
