/*
 * Shows the user's own recommendations as rows. Each row has the customer name and mobile, the
 * receiving store and agent, the recommendation time, a status split into two parts, and the
 * status update time. getView reuses rows through a Holder in the view tag and sets every text
 * field on each call, so a recycled row never keeps a previous entry's value. Tapping the review
 * record link opens the follow-up record screen for that recommendation's row id.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.ui.mine.RecommendFollowRecordActivity;

/**
 * 我的推荐
 */
public class MyRecommendAdapter extends BaseListAdapter<MyRecommendEntity> {

    public MyRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_recommend, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvReceiveName = (TextView) convertView.findViewById(R.id.tv_receive_name);
            holder.tvRecommendTime = (TextView) convertView.findViewById(R.id.tv_recommend_time);
            holder.tvStatus1 = (TextView) convertView.findViewById(R.id.tv_status1);
            holder.tvStatus2 = (TextView) convertView.findViewById(R.id.tv_status2);
            holder.tvStatusTime = (TextView) convertView.findViewById(R.id.tv_status_time);
            holder.tv_review_record = (TextView) convertView.findViewById(R.id.tv_review_record);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_mobile.setText(list.get(position).getMobile());
        holder.tvName.setText(list.get(position).getUserName());
        // A null agent name would be concatenated as the text null, so in that case only the store
        // name is shown.
        if(list.get(position).getAgentName()==null){
            holder.tvReceiveName.setText(list.get(position).getStoreName());
        }else {
            holder.tvReceiveName.setText(list.get(position).getStoreName()+" "+list.get(position).getAgentName());
        }

        holder.tvRecommendTime.setText("推荐时间:"+list.get(position).getCreateTime());
        // The status is split at its first '('. For example, 已跟进(3天) puts 已跟进 in the first field
        // and (3天), bracket included, in the second.
        if (list.get(position).getStatus().contains("(")){
            holder.tvStatus1.setText(list.get(position).getStatus().substring(0,list.get(position).getStatus().indexOf("(")));
            holder.tvStatus2.setText(list.get(position).getStatus().substring(list.get(position).getStatus().indexOf("(")));
        }else {
            holder.tvStatus1.setText(list.get(position).getStatus());
            // The second field is cleared explicitly because a recycled row may still show the
            // previous entry's bracketed part.
            holder.tvStatus2.setText("");
        }


        // The value must be at least 16 characters long. Characters 0 to 9 go on the first line
        // and 11 to 15 on the second, so the one at index 10 is dropped. A shorter string throws
        // StringIndexOutOfBoundsException.
        holder.tvStatusTime.setText(list.get(position).getStatusUpdateDate().substring(0,10)+"\n"+list.get(position).getStatusUpdateDate().substring(11,16));
        // The listener is reassigned on each bind so a recycled row opens the record for its
        // current position, not the one it first showed.
        holder.tv_review_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, RecommendFollowRecordActivity.class);
                intent.putExtra("recommendCustomerId",list.get(position).getRowId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, looked up once and reused on every later bind.
     */
    class Holder {
        private TextView tvName;
        private TextView tvReceiveName;
        private TextView tvRecommendTime;
        private TextView tvStatus1;
        private TextView tvStatus2;
        private TextView tvStatusTime;
        private TextView tv_review_record, tv_mobile;
    }
}
