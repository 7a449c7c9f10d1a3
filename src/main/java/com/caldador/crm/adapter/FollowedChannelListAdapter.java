/*
 * Lists followed channel customers, one row per ChannelModel in the inherited list, showing name,
 * mobile, channel and share time. getView reuses rows through a Holder tag and wires two clicks on
 * every bind. The note icon opens ToFollowChannelHistoryListActivity for that customer's id. The
 * button opens AddCustomerActivity filled with the row's details and type "1".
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
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.ui.customers.AddCustomerActivity;
import com.caldador.crm.ui.mine.ToFollowChannelHistoryListActivity;

public class FollowedChannelListAdapter extends BaseListAdapter<ChannelModel> {

    public FollowedChannelListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row is inflated and searched for its views; a recycled one returns its
        // Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_followed_channel_list, null);
            holder.tvCusName = (TextView) convertView
                    .findViewById(R.id.tv_cus_name);
            holder.tvCusPhone = (TextView) convertView
                    .findViewById(R.id.tv_cus_phone);
            holder.tvChannelName = (TextView) convertView
                    .findViewById(R.id.tv_channel_name);
            holder.tvFpTime = (TextView) convertView
                    .findViewById(R.id.tv_fp_time);
            holder.img_note = (ImageView) convertView
                    .findViewById(R.id.img_note);
            holder.btn = (Button) convertView
                    .findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

            // Text is set on every bind, because a recycled row still holds the previous row's
            // values.
            holder.tvCusName.setText(list.get(position).getCusName());
            holder.tvCusPhone.setText(list.get(position).getCusMobile());
            holder.tvChannelName.setText(list.get(position).getCusChannel());
            holder.tvFpTime.setText(list.get(position).getCusShareTime());
        // Listeners are set anew on each bind so that the final position they capture is the row
        // now shown. The list is read when the click happens, not when the row is bound.
        holder.img_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ToFollowChannelHistoryListActivity.class);
                // Only the customer id goes to the history screen, under the key "cusId".
                intent.putExtra("cusId",list.get(position).getCusId());
                context.startActivity(intent);
            }
        });
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries the row's id, name, mobile and channel under separate keys, plus a type
                // of "1".
                Intent intent = new  Intent(context, AddCustomerActivity.class);
                intent.putExtra("cusId", list.get(position).getCusId());
                intent.putExtra("cusName", list.get(position).getCusName());
                intent.putExtra("mobile", list.get(position).getCusMobile());
                intent.putExtra("channel", list.get(position).getCusChannel());
                // The whole ChannelModel goes under "channelId"; this putExtra overload needs it
                // to be Serializable or Parcelable.
                intent.putExtra("channelId", list.get(position));
                intent.putExtra("type","1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the six views looked up for one row so that later binds skip findViewById.
     */
    class Holder {
        private TextView tvCusName;
        private TextView tvCusPhone;
        private TextView tvChannelName;
        private TextView tvFpTime;
        private ImageView img_note;
        private Button btn;
    }


}
