/*
 * Message list adapter: binds title, description and update time, and shows an unread dot for
 * unread messages.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.MsgModel;

/**
 * 消息列表：标题、描述、时间，未读的显示红点
 */
public class MsgListAdapter extends BaseListAdapter<MsgModel> {

	public MsgListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_msg, null);
		}
		MsgModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_msgTitle)).setText(model.getMsgTitle());
		((TextView) convertView.findViewById(R.id.tv_msgDesc)).setText(model.getMsgDesc());
		((TextView) convertView.findViewById(R.id.tv_msgUpdateTime)).setText(model.getMsgUpdateTime());
		// INVISIBLE keeps the dot's space, so row layout does not shift between read and unread.
		convertView.findViewById(R.id.iv_unread).setVisibility(model.isIsRead() ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
