/*
 * Binds each BonusModel in the inherited list to a recycled row view. getView inflates the row
 * layout only when no view is recycled, caches its text views in a Holder kept as the view's tag,
 * then fills them from the model at that position. When the original and current store names
 * differ, the current store name and the iv_reco image are shown; otherwise both are hidden.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.BonusModel;

public class BonusListAdapter extends BaseListAdapter<BonusModel> {
	private boolean isRecommend ;//是否推荐
	public BonusListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no row can be reused, so the layout is inflated and its views
		// are looked up once. Later calls reach them through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bonus_detail_list, null);
			holder.bonusCustName = (TextView) convertView.findViewById(R.id.tv_bonusCustName);
			holder.bonusCustMobile = (TextView) convertView.findViewById(R.id.tv_bonusCustMobile);
			holder.bonusSignDate = (TextView) convertView.findViewById(R.id.tv_bonusSignDate);
			holder.bonusBlockName = (TextView) convertView.findViewById(R.id.tv_bonusBlockName);
			holder.bonusHouseName = (TextView) convertView.findViewById(R.id.tv_bonusHouseName);
			holder.house_to=(TextView) convertView.findViewById(R.id.tv_to);
			holder.performanceAmount = (TextView) convertView.findViewById(R.id.tv_performanceAmount);
			holder.agentName = (TextView) convertView.findViewById(R.id.tv_agentName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BonusModel model = list.get(position);
		holder.bonusCustName.setText(model.getPerformanceCustName());
		holder.bonusCustMobile.setText(model.getPerformanceCustMobile());
		// The sign date is passed as the argument of the cus_sign_date format string rather than
		// shown raw.
		holder.bonusSignDate.setText(context.getResources().getString(
				R.string.cus_sign_date, model.getPerformanceSignDate()));
		holder.performanceAmount.setText(model.getPerformanceAmount());
		holder.agentName.setText(model.getAgentName());
		holder.bonusBlockName.setText(model.getPerformanceBlockName());
		holder.bonusHouseName.setText(model.getPerformanceHouseName());
		// The original store name must be non-null here. Both branches set visibility because a
		// recycled row keeps the previous item's state. For example, a row first shown with
		// differing stores and then reused for a same-store item would otherwise still show the
		// old store text.
		if(model.getPerformanceOrgStoreName().equals(model.getPerformanceCurStoreName())){
			holder.house_to.setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_reco).setVisibility(View.GONE);
		}else{
			holder.house_to.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.iv_reco).setVisibility(View.VISIBLE);
			holder.house_to.setText(model.getPerformanceCurStoreName());
		}
		return convertView;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	/**
	 * Holds the row's text views so that refilling a recycled row needs no repeated findViewById.
	 */
	class Holder {
		private TextView bonusCustName;
		private TextView bonusCustMobile;
		private TextView bonusSignDate;
		private TextView bonusBlockName;
		private TextView bonusHouseName;
		private TextView house_to;
		private TextView performanceAmount;
		private TextView agentName;
	}

}
