/*
 * Shows one MyRecommendEntity per list row: user name, mobile, store name and a prefixed creation
 * time. Each row also has a recommend button whose colour and clickability follow the entity's
 * isIsRecommend flag. Rows are recycled through a Holder kept in the view tag. When enabled,
 * tapping the button opens RecommendActivity with a CustomerModel built from that row's entity.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.ui.customers.RecommendActivity;

public class ToDispatchRecommendAdapter extends BaseListAdapter<MyRecommendEntity> {
    public ToDispatchRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
        // set as their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_to_dispatch_customer, null);
            holder.tvName = ((TextView) convertView.findViewById(R.id.tv_name));
            holder.tvMobile = ((TextView) convertView.findViewById(R.id.tv_mobile));
            holder.tvReceiverName = ((TextView) convertView.findViewById(R.id.tv_receiver_name));
            holder.tvTime = ((TextView) convertView.findViewById(R.id.tv_time));
            holder.btnRecommend = ((Button) convertView.findViewById(R.id.btn_recommend));
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        holder.tvName.setText(list.get(position).getUserName());
        holder.tvMobile.setText(list.get(position).getMobile());
        holder.tvReceiverName.setText(list.get(position).getStoreName());
        // The 推荐时间 (recommend time) label is added here in code, not taken from the layout.
        holder.tvTime.setText("推荐时间:"+list.get(position).getCreateTime());
        // Both branches set colour and clickability, because a recycled row may still hold the
        // opposite state from its previous item.
        if(list.get(position).isIsRecommend()){
            holder.btnRecommend.setBackgroundColor(context.getResources().getColor(R.color.main_color));
            holder.btnRecommend.setClickable(true);
            // Each bind sets a new listener over the earlier one, so the captured final position
            // refers to the item this row now shows.
            holder.btnRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,RecommendActivity.class);
                    // Only the customer id (stored as custSalesId), phone and name are copied into
                    // the model; no other field is set here.
                    CustomerModel model = new CustomerModel();
                    model.setCustSalesId(list.get(position).getCustomerId());
                    model.setCustPhone(list.get(position).getMobile());
                    model.setCustName(list.get(position).getUserName());
                    // putExtra accepts the model only because CustomerModel is Serializable or
                    // Parcelable, which its overloads require.
                    intent.putExtra("model", model);
                    context.startActivity(intent);

                }
            });
        }else{
            // Rows that cannot be recommended get a gray button that is marked not clickable.
            holder.btnRecommend.setBackgroundColor(context.getResources().getColor(R.color.gray_less));
            holder.btnRecommend.setClickable(false);
        }
        return convertView;
    }

    class Holder {
        private TextView tvName;
        private TextView tvMobile;
        private TextView tvReceiverName;
        private TextView tvTime;
        private Button btnRecommend;
    }
}
