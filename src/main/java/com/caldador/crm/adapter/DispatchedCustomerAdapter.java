/*
 * Fills dispatched-customer rows from the inherited list of MyRecommendEntity items, reusing a
 * Holder kept in each row's tag so child views are looked up only when a row is first inflated.
 * Each bind writes the user, the recommending store and person, the agent, the status and three
 * timestamps into fixed TextViews, adding fixed label prefixes to the recommender and time lines.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.MyRecommendEntity;

public class DispatchedCustomerAdapter extends BaseListAdapter<MyRecommendEntity> {
    public DispatchedCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child lookups happen once per inflated row; the Holder stored as the tag lets recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dispatched_customer, null);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvUserTel = (TextView) convertView.findViewById(R.id.tv_user_tel);
            holder.tvReceivePrj = (TextView) convertView.findViewById(R.id.tv_receive_prj);
            holder.tvReceiveName = (TextView) convertView.findViewById(R.id.tv_receive_name);
            holder.tvStatus1 = (TextView) convertView.findViewById(R.id.tv_status1);
            holder.tvStatus2 = (TextView) convertView.findViewById(R.id.tv_status2);
            holder.tvRecommendTime = (TextView) convertView.findViewById(R.id.tv_recommend_time);
            holder.tvDispatchTime = (TextView) convertView.findViewById(R.id.tv_dispatch_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvUserName.setText(list.get(position).getUserName());
        // The store name and recommending user are joined with two spaces after the label; a null
        // value is concatenated as the text null.
        holder.tvReceivePrj.setText("推荐方:"+list.get(position).getStoreName()+"  "+list.get(position).getRecimmendUserName());
        holder.tvReceiveName.setText(list.get(position).getAgentName());
        holder.tvStatus1.setText(list.get(position).getStatus());
        // Splits the status update time onto two lines, taking characters 0–9 as the date and
        // 11–15 as the time. It requires a non-null string of at least 16 characters laid out like
        // yyyy-MM-dd HH:mm; a value in that form ending in 09:30:00 shows the date above 09:30.
        holder.tvStatus2.setText(list.get(position).getStatusUpdateDate().substring(0,10)+"\n"+list.get(position).getStatusUpdateDate().substring(11,16));
        holder.tvRecommendTime.setText("推荐时间:"+list.get(position).getCreateTime());
        holder.tvDispatchTime.setText("分配时间："+list.get(position).getAllocateDate());
        return convertView;
    }

    class Holder{
        private TextView tvUserName;
        private TextView tvUserTel;
        private TextView tvReceivePrj;
        private TextView tvReceiveName;
        private TextView tvStatus1;
        private TextView tvStatus2;
        private TextView tvRecommendTime;
        private TextView tvDispatchTime;
    }
}
