/*
 * Shows one ChannelModel per list row: customer name, mobile, channel, agent name, status,
 * creation time and share time. A row is inflated only when the list offers no view to reuse. Its
 * TextViews are cached in a Holder stored as the row's tag, so recycled rows skip the lookups and
 * are only refilled.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.ChannelModel;

public class SharedCusListAdapter extends BaseListAdapter<ChannelModel> {
    //是否为推荐客户
    private boolean isRecommend;

    public SharedCusListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // seven TextViews are looked up once.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_shared_cus_list, null);
            holder.tvCusName = ((TextView) convertView.findViewById(R.id.tv_cus_name));
            holder.tvCusPhone = ((TextView) convertView.findViewById(R.id.tv_cus_phone));
            holder.tvChannelName = ((TextView) convertView.findViewById(R.id.tv_channel_name));
            holder.tvZyName = ((TextView) convertView.findViewById(R.id.tv_zy_name));
            holder.tvStatus = ((TextView) convertView.findViewById(R.id.tv_status));
            holder.tvBbTime = ((TextView) convertView.findViewById(R.id.tv_bb_time));
            holder.tvFpTime = ((TextView) convertView.findViewById(R.id.tv_fp_time));
            // Storing the holder as the tag is what lets the else branch get it back; without it
            // getTag returns null and the binding below fails.
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // Every field is rewritten on each call, because a recycled row still shows the previous
        // item's values.
        holder.tvCusName.setText(list.get(position).getCusName());
        holder.tvCusPhone.setText(list.get(position).getCusMobile());
        holder.tvChannelName.setText(list.get(position).getCusChannel());
        holder.tvZyName.setText(list.get(position).getCusAgentName());
        holder.tvStatus.setText(list.get(position).getCusStatus());
        holder.tvBbTime.setText(list.get(position).getCusCreateTime());
        holder.tvFpTime.setText(list.get(position).getCusShareTime());
        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row, not once per bind.
     */
    class Holder{
        private TextView tvCusName;
        private TextView tvCusPhone;
        private TextView tvChannelName;
        private TextView tvZyName;
        private TextView tvStatus;
        private TextView tvBbTime;
        private TextView tvFpTime;
    }
}
