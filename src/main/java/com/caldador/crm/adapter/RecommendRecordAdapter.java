/*
 * Shows recommendation records in a list, one inflated row per entry with the customer, phone,
 * store, agent, a two-part status and two timestamps. The list passed to the constructor backs the
 * count, the items and the row binding, and item ids are simply positions. Every text is set on
 * each bind, with empty strings where data is absent, so recycled rows do not keep earlier values.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.model.RecommendRecordEntity;
import com.caldador.crm.ui.util.StringUtil;

import java.util.List;

/**
 * 推荐记录适配器
 */
public class RecommendRecordAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendRecordEntity> list;

	public RecommendRecordAdapter(Context context, List<RecommendRecordEntity> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so layout_* attributes on the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_record, null);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tvUserTel = (TextView) convertView.findViewById(R.id.tv_user_tel);
			holder.tvReceivePrj = (TextView) convertView.findViewById(R.id.tv_receive_prj);
			holder.tvReceiveName = (TextView) convertView.findViewById(R.id.tv_receive_name);
			holder.tvStatus1 = (TextView) convertView.findViewById(R.id.tv_status1);
			holder.tvStatus2 = (TextView) convertView.findViewById(R.id.tv_status2);
			holder.tvRecommendTime = (TextView) convertView.findViewById(R.id.tv_recommend_time);
			holder.tvDispatchTime = (TextView) convertView.findViewById(R.id.tv_dispatch_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvUserName.setText(list.get(position).getUserName());
		holder.tvUserTel.setText(list.get(position).getMobile());
		holder.tvReceivePrj.setText(list.get(position).getStoreName());
		// A null or empty agent name clears the field.
		if (list.get(position).getAgentName() != null && !StringUtil.isEmpty(list.get(position).getAgentName())) {
			holder.tvReceiveName.setText(list.get(position).getAgentName());
		}else{
			holder.tvReceiveName.setText("");
		}
		// Status is split at the first "(": e.g. "Visited(2)" shows "Visited" in the first view
		// and "(2)" in the second. Without a bracket the second view is cleared.
		if (list.get(position).getStatus().contains("(")){
			holder.tvStatus1.setText(list.get(position).getStatus().substring(0,list.get(position).getStatus().indexOf("(")));
			holder.tvStatus2.setText(list.get(position).getStatus().substring(list.get(position).getStatus().indexOf("(")));
		}else{
			holder.tvStatus1.setText(list.get(position).getStatus());
			holder.tvStatus2.setText("");
		}
		// Labels read "recommendation time:" and "allocation time:"; the allocation line stays
		// blank when no date is set.
		holder.tvRecommendTime.setText("推荐时间:"+list.get(position).getCreateTime());
		if (!StringUtil.isEmpty(list.get(position).getAllocateDate())){
			holder.tvDispatchTime.setText("分配时间:"+list.get(position).getAllocateDate());
		}else{
			holder.tvDispatchTime.setText("");
		}
		return convertView;
	}

	class Holder {
		private TextView tvUserName;
		private TextView tvUserTel;
		private TextView tvReceivePrj;
		private TextView tvReceiveName;
		private TextView tvStatus1;
		private TextView tvStatus2;
		private TextView tvRecommendTime;
		private TextView tvDispatchTime;
	}
}
