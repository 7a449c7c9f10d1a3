/*
 * Binds each push message in the adapter's list to a row, showing the sender name, the content, a
 * summary and a formatted creation time.
 */
package com.caldador.crm.ui.sns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.PushSnsMsgModel;
import com.caldador.crm.util.DateTimeUtils;

/**
 * 社区消息（评论、点赞、提醒）列表
 */
public class PushMsgListAdapter extends BaseListAdapter<PushSnsMsgModel> {

	public PushMsgListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to recycle; the four text fields below are
			// all overwritten, so a recycled row shows no stale text.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_push_msg, null);
		}
		PushSnsMsgModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(model.fromUserName);
		// The message content is shown when present; when it is null or empty the title is shown
		// instead.
		String content = TextUtils.isEmpty(model.msg_content) ? model.title : model.msg_content;
		((TextView) convertView.findViewById(R.id.tv_content)).setText(content);
		((TextView) convertView.findViewById(R.id.tv_summary)).setText(model.summary);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(DateTimeUtils.getCreateTime(model.createDate));
		return convertView;
	}
}
