/*
 * Shows a full-width, centred dialog with five buttons. Each button has a badge that shows one
 * count from an ApproveIndexModel, and pressing a button opens a list screen. The constructor
 * builds and shows the dialog, tints the five indicator shapes, fills the badges through initData,
 * then registers this object as the click listener for all five buttons. onClick picks the target
 * activity and a "grop_name" extra from the button id, starts it with the stored context, and
 * dismisses the dialog.
 */
package com.caldador.crm.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.ui.masterwrok.CaseListActivity;
import com.caldador.crm.ui.masterwrok.ProjectListActivity;
import com.caldador.crm.ui.masterwrok.model.ApproveIndexModel;
import com.caldador.crm.util.CommonUtils;

public class BusinessDialog implements View.OnClickListener {
	/**
	 * Created and shown by the constructor, and kept so onClick can dismiss it after starting the
	 * next screen.
	 */
	private AlertDialog dialog;
	/**
	 * Used to build the dialog and, later in onClick, to start the chosen activity.
	 */
	private Context context;

	public BusinessDialog(Context context, ApproveIndexModel indexModel) {
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		m.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The custom view and layout are applied to the window only after show(), because
		// AlertDialog installs its own content when first shown and would replace anything set
		// earlier.
		dialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_business, null);
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// All five indicator views are tinted with the same colour, parsed from one hex string.
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_1), Color
				.parseColor("#FFA525"));
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_2), Color
				.parseColor("#FFA525"));
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_3), Color
				.parseColor("#FFA525"));
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_4), Color
				.parseColor("#FFA525"));
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_5), Color
				.parseColor("#FFA525"));
		initData(view, indexModel);
		view.findViewById(R.id.btn_master_1).setOnClickListener(this);
		view.findViewById(R.id.btn_master_2).setOnClickListener(this);
		view.findViewById(R.id.btn_master_3).setOnClickListener(this);
		view.findViewById(R.id.btn_master_4).setOnClickListener(this);
		view.findViewById(R.id.btn_master_5).setOnClickListener(this);
	}

	/**
	 * Each count fills one badge in order: start, price, contract, close and end-case counts go to
	 * tv_read_count1 through tv_read_count5. A non-zero count makes its badge visible with the
	 * number as text, so a contract count of 3 shows "3" on tv_read_count3. A zero count hides the
	 * badge with GONE so it takes no space. A null model leaves every badge in its layout state.
	 */
	private void initData(View view, ApproveIndexModel indexModel) {
		if (indexModel != null) {
			if (indexModel.getBusoppStartCount() != 0) {
				view.findViewById(R.id.tv_read_count1)
						.setVisibility(View.VISIBLE);
				this.getTextView(view, R.id.tv_read_count1,
						String.valueOf(indexModel.getBusoppStartCount()));
			} else {
				view.findViewById(R.id.tv_read_count1).setVisibility(View.GONE);
			}
			if (indexModel.getBusoppPriceCount() != 0) {
				view.findViewById(R.id.tv_read_count2)
						.setVisibility(View.VISIBLE);
				this.getTextView(view, R.id.tv_read_count2,
						String.valueOf(indexModel.getBusoppPriceCount()));
			} else {
				view.findViewById(R.id.tv_read_count2).setVisibility(View.GONE);
			}
			if (indexModel.getContractCount() != 0) {
				view.findViewById(R.id.tv_read_count3)
						.setVisibility(View.VISIBLE);
				this.getTextView(view, R.id.tv_read_count3,
						String.valueOf(indexModel.getContractCount()));
			} else {
				view.findViewById(R.id.tv_read_count3).setVisibility(View.GONE);
			}
			if (indexModel.getBusoppCloseCount() != 0) {
				view.findViewById(R.id.tv_read_count4)
						.setVisibility(View.VISIBLE);
				this.getTextView(view, R.id.tv_read_count4,
						String.valueOf(indexModel.getBusoppCloseCount()));
			} else {
				view.findViewById(R.id.tv_read_count4).setVisibility(View.GONE);
			}
			if (indexModel.getBusoppEndCaseCount() != 0) {
				view.findViewById(R.id.tv_read_count5)
						.setVisibility(View.VISIBLE);
				this.getTextView(view, R.id.tv_read_count5,
						String.valueOf(indexModel.getBusoppEndCaseCount()));
			} else {
				view.findViewById(R.id.tv_read_count5).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Finds the TextView under the given view, sets its text and returns it for chaining; initData
	 * ignores the returned view.
	 */
	public TextView getTextView(View view, int resId, String s) {
		TextView tv = (TextView) view.findViewById(resId);
		tv.setText(s);
		return tv;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Buttons 1 to 4 open ProjectListActivity and button 5 opens CaseListActivity, each with
		// its own label under the "grop_name" key.
		case R.id.btn_master_1:
			intent = new Intent(context, ProjectListActivity.class);
			intent.putExtra("grop_name", "拓展立项");
			break;
		case R.id.btn_master_2:
			intent = new Intent(context, ProjectListActivity.class);
			intent.putExtra("grop_name", "投标评审");
			break;
		case R.id.btn_master_3:
			intent = new Intent(context, ProjectListActivity.class);
			intent.putExtra("grop_name", "合同");
			break;
		case R.id.btn_master_4:
			intent = new Intent(context, ProjectListActivity.class);
			intent.putExtra("grop_name", "商机关闭");
			break;
		case R.id.btn_master_5:
			intent = new Intent(context, CaseListActivity.class);
			intent.putExtra("grop_name", "结案项目");
			break;
		default:
			break;
		}
		context.startActivity(intent);
		// Dismissed after the new activity is started so the dialog is not left over the previous
		// screen.
		dialog.dismiss();
	}
}
