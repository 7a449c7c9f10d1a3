/*
 * Follow-up record adapter. Every row shows date, user and content. Method and intention level
 * appear only when type is "2". Views are cached in a holder stored as the row's tag.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.model.RecommendFollowEntity;

import java.util.List;

/**
 * 推荐客户跟进记录适配器，type "1" 为转访前的跟进，"2" 为转访后的跟进（含方式、意向）
 */
public class RecommendFollowRecordAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendFollowEntity> list;
	/**
	 * Fixed at construction, so every row shows or hides the same fields.
	 */
	private String type;

	public RecommendFollowRecordAdapter(Context context, List<RecommendFollowEntity> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list yields an empty list instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_follow_record, null);
			holder.tvFollowDate = (TextView) convertView.findViewById(R.id.tv_follow_date);
			holder.tvFollowUser = (TextView) convertView.findViewById(R.id.tv_follow_user);
			holder.tvFollowWay = (TextView) convertView.findViewById(R.id.tv_follow_way);
			holder.tvIntentionLevel = (TextView) convertView.findViewById(R.id.tv_intention_level);
			holder.tvFollowContent = (TextView) convertView.findViewById(R.id.tv_follow_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RecommendFollowEntity item = list.get(position);
		holder.tvFollowDate.setText(item.getFollowDate());
		holder.tvFollowUser.setText(item.getFollowUser());
		holder.tvFollowContent.setText(item.getFollowContent());
		// Only the exact string "2" shows the extra fields; any other value, null included, uses
		// GONE, which also frees their space.
		int vis = "2".equals(type) ? View.VISIBLE : View.GONE;
		holder.tvFollowWay.setVisibility(vis);
		holder.tvIntentionLevel.setVisibility(vis);
		// Both fields get labelled text on every bind, whether or not they are visible.
		holder.tvFollowWay.setText("跟进方式:" + item.getFollowWay());
		holder.tvIntentionLevel.setText("意向等级:" + item.getIntentionLevel());
		return convertView;
	}

	class Holder {
		private TextView tvFollowDate;
		private TextView tvFollowUser;
		private TextView tvFollowWay;
		private TextView tvIntentionLevel;
		private TextView tvFollowContent;
	}
}
