/*
 * Binds each RecoRelationModel in the inherited list to a list row showing name, phone and
 * address, with a gender icon beside the name. Each newly inflated row has its views looked up
 * once and cached in a Holder kept as the row's tag.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.RecoRelationModel;
import com.caldador.crm.util.CommonUtils;

public class RecommendRelationListAdapter extends BaseListAdapter<RecoRelationModel> {
	public RecommendRelationListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are cached; otherwise the cached Holder is reused, avoiding repeated findViewById calls
		// while scrolling.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_reco_relation, null);
			holder.tv_custName = (TextView) convertView.findViewById(R.id.tv_custName);
			holder.tv_custPhone = (TextView) convertView.findViewById(R.id.tv_custPhone);
			holder.tv_custType = (TextView) convertView.findViewById(R.id.tv_custType);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RecoRelationModel model = list.get(position);
		if (model != null) {
			holder.tv_custName.setText(model.getCustName());
			holder.tv_custPhone.setText(model.getCustPhone());
			// The view named for type is filled with the customer's address.
			holder.tv_custType.setText(model.getCustAddress());
			// Only an exact match with this string picks the man icon; any other gender value gets
			// the women icon.
			if (model.getCustGender().equals("先生")) {
				CommonUtils.setDrawableLeft(context, R.drawable.ic_man, holder.tv_custName);
			} else {
				CommonUtils.setDrawableLeft(context, R.drawable.ic_women, holder.tv_custName);
			}
		}
		return convertView;
	}

	class Holder {
		TextView tv_custName;
		TextView tv_custPhone;
		TextView tv_custType;
	}
}
