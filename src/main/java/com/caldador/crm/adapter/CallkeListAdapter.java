/*
 * Binds telemarketing call-record rows: each row shows a customer name, a mobile number and a
 * status label taken from the callke_cus_intent string array by the numeric call status, colored
 * by status range. The dial button either refuses blocked statuses or dials through
 * CommonUtils.callPhone and reports the outcome to the optional OnCallListener. The edit button
 * opens CallEndMarkListActivity with the row's model.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.CallkeListModel;
import com.caldador.crm.ui.callke.CallEndMarkListActivity;
import com.caldador.crm.util.CommonUtils;

/**
 * 
 * @description:电销通话记录列表
 */
public class CallkeListAdapter extends BaseListAdapter<CallkeListModel> {

	private String[] status;
	public CallkeListAdapter(Context context, FragmentManager fm) {
		super(context);
		// Loaded once here; every call status is later used directly as an index into this array,
		// so status codes must stay below its length.
		status = context.getResources().getStringArray(R.array.callke_cus_intent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_callke_list, null);
			holder.callCustName = (TextView) convertView
					.findViewById(R.id.tv_callCustName);
			holder.callCustMobile = (TextView) convertView
					.findViewById(R.id.tv_callCustMobile);
			holder.callStatus = (TextView) convertView
					.findViewById(R.id.tv_callStatus);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CallkeListModel model = list.get(position);
		convertView.findViewById(R.id.btn_call_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = model.getCallStatus();
				// Statuses 5 to 8, 11 and 12 cannot be dialed, the same set setStatus paints gray;
				// for example, status 7 shows a toast naming status[7] and reports onCallFailed
				// without dialing, while status 3 goes on to place the call.
				if(i >= 5 && i <= 8 || i == 11 || i == 12) {
					Toast.makeText(context, "该客户状态为【" + status[i] + "】不可拨打", Toast.LENGTH_SHORT).show();
					if(listener != null)
						listener.onCallFailed();
				} else {
					CommonUtils.callPhone(context, list.get(position).getCallCustMobile(), new com.caldador.crm.listener.OnCallListener() {
						@Override
						public void onFailed() {
							if(listener != null) {
								listener.onCallFailed();
							}
						}
						@Override
						public <T> void onCallOrMsg(T obj) {
							// A successful call reports the model captured when the row was bound,
							// so the listener learns which customer was called.
							if(listener != null) {
								listener.onCall(model);
							}
						}
					});
				}
			}
		});
		convertView.findViewById(R.id.btn_call_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CallEndMarkListActivity.class);
				// This putExtra overload requires CallkeListModel to be Serializable or
				// Parcelable.
				intent.putExtra("model", model);
				context.startActivity(intent);
			}
		});
		setStatus(model.getCallStatus(), holder.callStatus);
		
		holder.callCustMobile.setText(model.getCallCustMobile());
		holder.callCustName.setText(model.getCallCustName());
		return convertView;
	}

	/**
	 * Colors by range: 1 to 4 main color, 5 to 8, 11 and 12 gray, 9 and 10 orange, and anything
	 * else, such as 0 or 13, green.
	 */
	private void setStatus(int i, TextView tv) {
		tv.setText(status[i]);
		if(i >= 1 && i <= 4) {
			tv.setTextColor(context.getResources().getColor(R.color.main_color));
		} else if(i == 5
				|| i == 6
				|| i == 7
				|| i == 8
				|| i == 11
				|| i == 12) {
			tv.setTextColor(context.getResources().getColor(R.color.gray));
		} else if(i == 9 || i == 10) {
			tv.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			tv.setTextColor(Color.rgb(73, 164, 12));//绿色
		}
		
	}

	public void setOnCallListener(OnCallListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Optional; every callback site checks it for null, so without a listener clicks still dial or
	 * toast but report nothing.
	 */
	private OnCallListener listener;
	public interface OnCallListener {
		public void onCall(CallkeListModel model);
		public void onCallFailed();
	}

	class Holder {
		TextView callCustName;
		TextView callCustMobile;
		TextView callStatus;
	}

}
