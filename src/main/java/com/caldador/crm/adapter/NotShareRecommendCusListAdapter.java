/*
 * Binds customer records into list rows that show the customer, agent, store plus recommender,
 * report time, allocation time and status, each with a checkbox. Checkbox state is kept in a
 * static map from position to Boolean, which every instance shares, which the constructor replaces
 * and seeds, and which is read through getIsSelected. Tapping a row flips its map entry and calls
 * notifyDataSetChanged, and the rebind in getView reads the map back into the checkbox, so the map
 * rather than the CheckBox holds the selection.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.DispatchedCustomerEntity;
import com.caldador.crm.ui.util.StringUtil;

import java.util.HashMap;

public class NotShareRecommendCusListAdapter extends BaseListAdapter<DispatchedCustomerEntity> {

    //用来控制CheckBox的选中状况

    private static HashMap<Integer, Boolean> isSelected;

    public NotShareRecommendCusListAdapter(Context context) {
        super(context);
        // Each construction swaps in a fresh map, which discards selections made through any
        // earlier instance.
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        initDate();
    }

    private void initDate() {
        // Seeds positions 0 to 999 with false; a position of 1000 or more has no entry, get
        // returns null, and Boolean.TRUE.equals treats that as unchecked until the row is first
        // tapped.
        for (int i = 0; i < 1000; i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_not_recommend_cus_list, null);
            holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.tvJsName = (TextView) convertView.findViewById(R.id.tv_js_name);
            holder.tvTjName = (TextView) convertView.findViewById(R.id.tv_tj_name);
            holder.tvBbTime = (TextView) convertView.findViewById(R.id.tv_bb_time);
            holder.tvFpTime = (TextView) convertView.findViewById(R.id.tv_fp_time);
            holder.cbChannel = (CheckBox) convertView.findViewById(R.id.cb_channel);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Reattached on every bind because a recycled row must toggle its new position, not the
        // one it was first inflated for.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing entry counts as unselected, so the first tap on such a row stores
                // true.
                if (Boolean.TRUE.equals(isSelected.get(position))) {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);
                } else {
                    isSelected.put(position, true);
                    setIsSelected(isSelected);
                }
                notifyDataSetChanged();
            }
        });
        holder.tvCusName.setText(list.get(position).getUserName());
        holder.tvJsName.setText(list.get(position).getAgentName());
        holder.tvTjName.setText(list.get(position).getStoreName()+" "+list.get(position).getRecimmendUserName());
        holder.tvBbTime.setText(list.get(position).getCreateTime());
        if (!StringUtil.isEmpty(list.get(position).getAllocateDate())){
            holder.tvFpTime.setText(list.get(position).getAllocateDate());
        } else {
            // Cleared explicitly so that a recycled row does not keep the previous row's
            // allocation date.
            holder.tvFpTime.setText("");
        }
        holder.tvStatus.setText(list.get(position).getStatus());
        holder.cbChannel.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared map for all instances; the click handler passes the same map back, so
     * there it only reassigns the same reference.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        NotShareRecommendCusListAdapter.isSelected = isSelected;
    }


    class Holder {
        private LinearLayout ll;
        private TextView tvCusName;
        private TextView tvCusPhone;
        private TextView tvChannelName;
        private TextView tvFpTime;
        private TextView tvZyName;
        private TextView tvJsName;
        private TextView tvTjName;
        private TextView tvBbTime;
        private TextView tvStatus;
        private CheckBox cbChannel;
    }
}
