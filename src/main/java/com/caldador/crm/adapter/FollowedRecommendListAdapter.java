/*
 * Shows recommended customers awaiting follow-up as list rows, each with the customer's name and
 * mobile, the store and recommender, and the allocation time. getView inflates a row only when no
 * recycled view is offered, caches its child views in a Holder stored as the view tag, then
 * rebinds the text and click listeners for the current position. Tapping the note icon opens the
 * follow-up history for that entry, and the button opens the add-customer screen filled from the
 * entry.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.ui.customers.AddCustomerActivity;
import com.caldador.crm.ui.mine.ToFollowRecommendHistoryListActivity;

/**
 * 推荐客户跟进列表
 */
public class FollowedRecommendListAdapter extends BaseListAdapter<MyRecommendEntity> {

    public FollowedRecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_followed_recommend_list, null);
            holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.tvCusPhone = (TextView) convertView.findViewById(R.id.tv_cus_phone);
            holder.tvChannelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.tv_tj_name = (TextView) convertView.findViewById(R.id.tv_tj_name);
            holder.tvFpTime = (TextView) convertView.findViewById(R.id.tv_fp_time);
            holder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
            holder.img_note = (ImageView) convertView.findViewById(R.id.img_note);
            holder.btn = (Button) convertView.findViewById(R.id.btn);
            // The Holder stored as the tag lets a recycled row skip the findViewById lookups, and
            // the else branch relies on every row from this layout carrying one.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvCusName.setText(list.get(position).getUserName());
        holder.tvCusPhone.setText(list.get(position).getMobile());
        // Store name and recommender name share one field, separated by a single space.
        holder.tv_tj_name.setText(list.get(position).getStoreName()+" "+list.get(position).getRecimmendUserName());
        holder.tvFpTime.setText(list.get(position).getAllocateDate());
        // Listeners are set again on each bind because a recycled row would otherwise keep the
        // previous row's position, and the entry is read from the list only when the click
        // happens.
        holder.img_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToFollowRecommendHistoryListActivity.class);
                // The history screen receives the entry's row id under the key cusId.
                intent.putExtra("cusId", list.get(position).getRowId());
                context.startActivity(intent);
            }
        });
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //转客户
                Intent i = new Intent(context, AddCustomerActivity.class);
                // Extras carry the recommendation's row id, the customer name and mobile, and a
                // fixed type of 2 for the add-customer screen.
                i.putExtra("recommendCustomerId", list.get(position).getRowId());
                i.putExtra("cusName", list.get(position).getUserName());
                i.putExtra("mobile", list.get(position).getMobile());
                i.putExtra("type", "2");
                context.startActivity(i);
            }
        });
      holder.tv_record.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
      });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so they are looked up once rather than on every
     * bind.
     */
    class Holder {
        private TextView tvCusName;
        private TextView tvCusPhone;
        private TextView tvChannelName;
        private TextView tvFpTime;
        private TextView tv_record,tv_tj_name;
        private ImageView img_note;
        private Button btn;
    }
}
