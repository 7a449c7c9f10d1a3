/*
 * Adapter for customers awaiting follow-up, showing name, phone, store and recommender, and
 * assignment time. Each row has a note icon that opens that customer's history screen and a phone
 * icon that starts a call. The views are cached in a holder, and the icon listeners are set again
 * on every bind.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.ui.mine.ToFollowRecommendHistoryListActivity;
import com.caldador.crm.util.CommonUtils;

public class ToFollowRecommendListAdapter extends BaseListAdapter<MyRecommendEntity> {
    public ToFollowRecommendListAdapter(Context context) {
        super(context);
    }

    /**
     * position is final because the click listeners read it when tapped.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_to_follow_channel_list, null);
            holder.tvCusName = ((TextView) convertView.findViewById(R.id.tv_cus_name));
            holder.tvCusPhone = ((TextView) convertView.findViewById(R.id.tv_cus_phone));
            holder.tvChannelName = ((TextView) convertView.findViewById(R.id.tv_channel_name));
            holder.tvFpTime = ((TextView) convertView.findViewById(R.id.tv_fp_time));
            holder.img_note = (ImageView) convertView.findViewById(R.id.img_note);
            holder.img_tel = (ImageView) convertView.findViewById(R.id.img_tel);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        holder.tvCusName.setText(list.get(position).getUserName());
        holder.tvCusPhone.setText(list.get(position).getMobile());
        // Store name and recommender name joined by one space.
        holder.tvChannelName.setText(list.get(position).getStoreName() + " " + list.get(position).getRecimmendUserName());
        holder.tvFpTime.setText(list.get(position).getAllocateDate());

        // A new listener replaces the old one on each bind, so a recycled row acts on the customer
        // it currently shows.
        holder.img_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ToFollowRecommendHistoryListActivity.class);
                // The history screen receives the customer's row id under the "cusId" key.
                intent.putExtra("cusId", list.get(position).getRowId());
                context.startActivity(intent);
            }
        });

        holder.img_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the mobile number of the row tapped.
                CommonUtils.sendCallPhone(context, list.get(position).getMobile());
            }
        });
        return convertView;
    }

    class Holder {
        private TextView tvCusName;
        private TextView tvCusPhone;
        private TextView tvChannelName;
        private TextView tvFpTime;
        private ImageView img_note;
        private ImageView img_tel;
    }
}
