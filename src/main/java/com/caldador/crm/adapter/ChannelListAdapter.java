/*
 * Displays channel customer rows in one of three layouts chosen by the type string from setType:
 * "1" is a selectable channel list with creation time, "2" shows shared customers with agent,
 * status and two times, and "3" is a selectable list of not-shared customers. For types "1" and
 * "3", tapping a row's LinearLayout toggles that position in a static position-to-Boolean map and
 * calls notifyDataSetChanged, and every bind sets the CheckBox from the map, so the map rather
 * than the CheckBox holds the selection. The map is static and shared by all instances; outside
 * code reads it through getIsSelected.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.ChannelModel;

import java.util.HashMap;

public class ChannelListAdapter extends BaseListAdapter<ChannelModel> {
	/**
	 * Stays null until setType runs; getView calls type.equals, so setType must be called before
	 * the first row is drawn.
	 */
	private String type;
	/** 用来控制CheckBox的选中状况 */ 
	private static HashMap<Integer, Boolean> isSelected;
	public ChannelListAdapter(Context context) {
		super(context);
		// Replacing the static map here clears any selection made through an earlier instance.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	
	public void setType(String type) {
		// Null becomes "", which matches none of "1", "2" or "3".
		this.type = type == null? "" : type;
	}
	
	// 初始化isSelected的数据
	private void initDate() {
		// Pre-fills positions 0 to 999 with false; a position past 999 has no entry, which the
		// Boolean.TRUE.equals checks read as unselected, and its first tap stores true.
		for (int i = 0; i < 1000; i++) {
			getIsSelected().put(i, false);
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			// The layout and which holder fields get filled follow the type in effect when the row
			// is inflated, and a recycled row keeps that layout, so the type should stay fixed
			// once rows exist.
			if(type.equals("2")){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_shared_cus_list, null);
				
				holder.tvCusName = (TextView) convertView
						.findViewById(R.id.tv_cus_name);
				holder.tvCusPhone = (TextView) convertView
						.findViewById(R.id.tv_cus_phone);
				holder.tvChannelName = (TextView) convertView
						.findViewById(R.id.tv_channel_name);
				holder.tvZyName = (TextView) convertView
						.findViewById(R.id.tv_zy_name);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.tvBbTime = (TextView) convertView
						.findViewById(R.id.tv_bb_time);
				holder.tvFpTime= (TextView) convertView
						.findViewById(R.id.tv_fp_time);
			}
			if(type.equals("3")){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_not_shared_cus_list, null);
				holder.tvCusName = (TextView) convertView
						.findViewById(R.id.tv_cus_name);
				holder.tvCusPhone = (TextView) convertView
						.findViewById(R.id.tv_cus_phone);
				holder.tvChannelName = (TextView) convertView
						.findViewById(R.id.tv_channel_name);
				holder.tvZyName = (TextView) convertView
						.findViewById(R.id.tv_zy_name);
			
				holder.tvBbTime = (TextView) convertView
						.findViewById(R.id.tv_bb_time);
				holder.tvFpTime= (TextView) convertView
						.findViewById(R.id.tv_fp_time);
				holder.cbChannel = (CheckBox) convertView
						.findViewById(R.id.cb_channel);
				holder.ll= (LinearLayout) convertView
						.findViewById(R.id.ll);
			}
			if(type.equals("1")){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_channel_list, null);
				holder.tvCusName = (TextView) convertView
						.findViewById(R.id.tv_cus_name);
				holder.tvCusPhone = (TextView) convertView
						.findViewById(R.id.tv_cus_phone);
				holder.tvChannelName = (TextView) convertView
						.findViewById(R.id.tv_channel_name);
				holder.tvChannelTime = (TextView) convertView
						.findViewById(R.id.tv_channel_time);
				holder.cbChannel = (CheckBox) convertView
						.findViewById(R.id.cb_channel);
				holder.ll= (LinearLayout) convertView
						.findViewById(R.id.ll);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(type.equals("2")){
			holder.tvCusName.setText(list.get(position).getCusName());
			holder.tvCusPhone.setText(list.get(position).getCusMobile());
			holder.tvChannelName.setText(list.get(position).getCusChannel());
			holder.tvZyName.setText(list.get(position).getCusAgentName());
			holder.tvStatus.setText(list.get(position).getCusStatus());
			holder.tvBbTime.setText(list.get(position).getCusCreateTime());
			holder.tvFpTime.setText(list.get(position).getCusShareTime());
		}
		if(type.equals("3")){
			 
			holder.tvCusName.setText(list.get(position).getCusName());
			holder.tvCusPhone.setText(list.get(position).getCusMobile());
			holder.tvChannelName.setText(list.get(position).getCusChannel());
			holder.tvZyName.setText(list.get(position).getCusAgentName());
			holder.tvBbTime.setText(list.get(position).getCusCreateTime());
			holder.tvFpTime.setText(list.get(position).getCusShareTime()); 
			// The listener is reattached on every bind, so a recycled row always toggles the
			// position it currently shows; for example, tapping row 4 while it is false stores
			// true, and the rebind then checks its box.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Boolean.TRUE.equals(isSelected.get(position))) {
						isSelected.put(position, false);
						setIsSelected(isSelected);
					} else {
						isSelected.put(position, true);
						setIsSelected(isSelected);
					}
					notifyDataSetChanged();
				}
			});
			// Set on every bind, because a recycled row would otherwise keep the check state of
			// the position it showed before.
			holder.cbChannel.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
		}
		if(type.equals("1")){
			// Same toggle as type "3", keyed by list position, so a selection stays with the
			// position rather than the item if the list is reloaded or reordered.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Boolean.TRUE.equals(isSelected.get(position))) {
						isSelected.put(position, false);
						setIsSelected(isSelected);
					} else {
						isSelected.put(position, true);
						setIsSelected(isSelected);
					}
					notifyDataSetChanged();
				}
			});
			holder.cbChannel.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
			
			holder.tvCusName.setText(list.get(position).getCusName());
			holder.tvCusPhone.setText(list.get(position).getCusMobile());
			holder.tvChannelName.setText(list.get(position).getCusChannel());
			holder.tvChannelTime.setText(list.get(position).getCusCreateTime());
		}
		
		 
		
		return convertView;
	}

	/**
	 * Returns the live map itself, so changes made through it appear on the adapter's next bind.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Swaps the map for every instance; the toggle handlers pass back the same map, so there the
	 * reference does not change.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ChannelListAdapter.isSelected = isSelected;
	}

	/**
	 * Type "2" leaves cbChannel and ll null, and type "1" leaves tvZyName, tvStatus, tvBbTime and
	 * tvFpTime null, so each binding branch touches only the fields its own layout filled.
	 */
	class Holder {
		private TextView tvCusName ;
		private TextView tvCusPhone ;
		private TextView tvChannelName ;
		private TextView tvZyName ;
		private TextView tvStatus ;
		private TextView tvChannelTime ;
		private TextView tvBbTime ;
		private TextView tvFpTime ;
		private CheckBox cbChannel;
		private LinearLayout ll;
	}
}
