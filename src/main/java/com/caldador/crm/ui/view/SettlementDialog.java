/*
 * Shows a full-width, centered dialog with two entries whose badges display pending counts from an
 * ApproveIndexModel. The constructor builds and shows the dialog at once, fills the badges through
 * initData, and registers itself as the click listener for both entries. A click opens the
 * matching list activity with a group-name extra and then dismisses the dialog.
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
import com.caldador.crm.ui.masterwrok.LoseAdvisorCommissionListActivity;
import com.caldador.crm.ui.masterwrok.LoseCommissionListActivity;
import com.caldador.crm.ui.masterwrok.model.ApproveIndexModel;
import com.caldador.crm.util.CommonUtils;

public class SettlementDialog implements View.OnClickListener {
	private Context context;
	private AlertDialog dialog;

	public SettlementDialog(Context context,ApproveIndexModel approveIndexModel) {
		this.context = context;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;

		// The dialog can be cancelled by the back key or by a touch outside it.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// show() comes before setContentView on the window because an AlertDialog installs its own
		// content when first shown, which would otherwise replace the custom view.
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_settlement, null);
		Window window = dialog.getWindow();
		window.setContentView(view);
		// 宽度设置为和屏幕一样
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// 居中显示
		window.setGravity(Gravity.CENTER);
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_4), Color.parseColor("#FFA525"));
		CommonUtils.setShapeColor(view.findViewById(R.id.iv_master_5), Color.parseColor("#FFA525"));
		initData(view, approveIndexModel);

		view.findViewById(R.id.btn_master_4).setOnClickListener(this);
		view.findViewById(R.id.btn_master_5).setOnClickListener(this);
	}

	private void initData(View view, ApproveIndexModel approveIndexModel) {
		// A null model leaves both badges with whatever visibility the layout declares.
		if(approveIndexModel!=null){
			// A badge is shown with its number only for a non-zero count: a count of 3 shows "3",
			// and a count of 0 hides the badge.
			if(approveIndexModel.getLoseCommissionCount()!=0){
				view.findViewById(R.id.tv_read_count4).setVisibility(View.VISIBLE);
				getTextView(view, R.id.tv_read_count4, String.valueOf(approveIndexModel.getLoseCommissionCount()));
			}else{
				view.findViewById(R.id.tv_read_count4).setVisibility(View.GONE);
			}

			if(approveIndexModel.getLoseAdvisorCommissionCount()!=0){
				view.findViewById(R.id.tv_read_count5).setVisibility(View.VISIBLE);
				getTextView(view, R.id.tv_read_count5, String.valueOf(approveIndexModel.getLoseAdvisorCommissionCount()));
			}else{
				view.findViewById(R.id.tv_read_count5).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Sets the text and returns the TextView so callers can style it further; initData ignores the
	 * return value.
	 */
	public TextView getTextView(View view, int id, String str) {
		TextView tv = (TextView) view.findViewById(id);
		tv.setText(str);
		return tv;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the two entry buttons register this listener, so one of these two cases always sets
		// the intent.
		switch (v.getId()) {
			case R.id.btn_master_4:
				intent = new Intent(context, LoseCommissionListActivity.class);
				// The receiving list activity must read the extra under exactly this key,
				// "grop_name".
				intent.putExtra("grop_name", "代理费损失审核");
				break;
			case R.id.btn_master_5:
				intent = new Intent(context, LoseAdvisorCommissionListActivity.class);
				intent.putExtra("grop_name", "顾问费损失审核");
				break;
		}
		context.startActivity(intent);
		// The dialog is dismissed after the activity is started, so it does not stay open behind
		// it.
		dialog.dismiss();
	}

}
