/*
 * List adapter for friends: each row shows the name and a selected or unselected icon. The
 * selection state is read from a static map in another screen.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.ui.sns.AssociatedFrendsActivity2;
import com.caldador.crm.ui.sns.bean.FrendsModel;

/**
 * @好友列表，已选中的显示勾选
 */
public class AssociatedFrendsListadapter extends BaseListAdapter<FrendsModel> {

	public AssociatedFrendsListadapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_frends, null);
		}
		FrendsModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(model.name);
		// A null map means nothing is selected. The icon only reflects map changes when a row is
		// bound again.
		boolean selected = AssociatedFrendsActivity2.nameSelMap != null
				&& AssociatedFrendsActivity2.nameSelMap.containsKey(model.row_id);
		((ImageView) convertView.findViewById(R.id.iv_select)).setImageResource(
				selected ? R.drawable.ic_selecte_sel : R.drawable.ic_select_nor);
		return convertView;
	}
}
