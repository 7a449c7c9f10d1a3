/*
 * Adapter showing a customer's follow-up history: content, follower and time, with views cached in
 * a holder on the row tag.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.RecommendFollowEntity;

public class ToFollowRecommendHistoryListAdapter extends BaseListAdapter<RecommendFollowEntity> {
    public ToFollowRecommendHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only when a row is first inflated and is read back from the tag on
        // recycled rows.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_to_follow_channel_history_list, null);
            holder.tvFollowContent = ((TextView) convertView.findViewById(R.id.tv_follow_content));
            holder.tvFollowName = ((TextView) convertView.findViewById(R.id.tv_follow_name));
            holder.tvFpTime = ((TextView) convertView.findViewById(R.id.tv_fp_time));
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // Each bind overwrites all three fields, so recycled rows show no stale text.
        holder.tvFollowContent.setText(list.get(position).getFollowContent());
        holder.tvFollowName.setText(list.get(position).getFollowUser());
        holder.tvFpTime.setText(list.get(position).getFollowDate());
        return convertView;
    }

    /**
     * Kept as the row's tag so later binds skip the findViewById lookups.
     */
    class Holder {
        private TextView tvFollowContent;
        private TextView tvFollowName;
        private TextView tvFpTime;
    }
}
