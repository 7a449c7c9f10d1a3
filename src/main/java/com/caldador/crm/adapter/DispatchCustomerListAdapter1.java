/*
 * Backs a checkable list of dispatched customers, with one of two row layouts chosen by the type
 * string from setType. Each getView inflates or reuses a row through a Holder tag and fills it
 * from the inherited list. It also sets a row click that toggles that position in a static
 * position-to-Boolean map and then calls notifyDataSetChanged, so every checkbox is redrawn from
 * the map. The static map is one state for all instances and for callers of getIsSelected; each
 * constructor call resets it. setType has to be called before getView runs.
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

public class DispatchCustomerListAdapter1 extends BaseListAdapter<DispatchedCustomerEntity> {
    /**
     * Selects the row mode, "3" or "1". It is null until setType runs, and setType stores an empty
     * string in place of null.
     */
    private String type;
    /**
     * Selection state per list position rather than per customer. An absent key counts as
     * unselected, since reads go through Boolean.TRUE.equals.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public DispatchCustomerListAdapter1(Context context) {
        super(context);
        // A fresh map here drops any selection held for earlier instances, because the field is
        // shared.
        isSelected = new HashMap<>();
        initDate();
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    /**
     * Puts false for positions 0 through 999. Position 1000 and beyond start with no key, read as
     * unselected, and gain an entry on their first click.
     */
    private void initDate() {
        for (int i = 0; i < 1000; i++) {
            getIsSelected().put(i, false);
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated and looked up only when no recycled row is offered; otherwise the
        // Holder comes back from the tag.
        if (convertView == null) {
            holder = new Holder();
            // Type "3" layout with customer, agent, store plus recommender, report time and
            // allocation time.
            if (type.equals("3")) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_not_recommend_cus_list1, null);
                holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
                holder.tvJsName = (TextView) convertView.findViewById(R.id.tv_js_name);
                holder.tvTjName = (TextView) convertView.findViewById(R.id.tv_tj_name);
                holder.tvBbTime = (TextView) convertView.findViewById(R.id.tv_bb_time);
                holder.tvFpTime = (TextView) convertView.findViewById(R.id.tv_fp_time);
                holder.cbChannel = (CheckBox) convertView.findViewById(R.id.cb_channel);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            }
            // Type "1" layout with customer, channel label and create time.
            if (type.equals("1")) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_recommend_list,
                        null);
                holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
                holder.tvChannelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
                holder.tvChannelTime = (TextView) convertView.findViewById(R.id.tv_channel_time);
                holder.cbChannel = (CheckBox) convertView.findViewById(R.id.cb_channel);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Data is bound on every call, since a reused view still carries the previous row's text
        // and check state.
        if (type.equals("3")) {
            holder.tvCusName.setText(list.get(position).getUserName());
            holder.tvJsName.setText(list.get(position).getAgentName());
            // One space joins store and recommender, so "A" and "B" become "A B".
            holder.tvTjName.setText(list.get(position).getStoreName() + " "
                    + list.get(position).getRecimmendUserName());
            holder.tvBbTime.setText(list.get(position).getCreateTime());
            if (!StringUtil.isEmpty(list.get(position).getAllocateDate())) {
                holder.tvFpTime.setText(list.get(position).getAllocateDate());
            } else {
                // Setting empty text stops a reused row from keeping the prior row's allocation
                // date.
                holder.tvFpTime.setText("");
            }
            // Re-registering on each bind keeps the captured final position in step with the row
            // now displayed. A click on position 2 holding false stores true, and the redraw from
            // notifyDataSetChanged then checks that row's box.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Boolean.TRUE.equals(isSelected.get(position))) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);
                    } else {
                        isSelected.put(position, true);
                        setIsSelected(isSelected);
                    }
                    DispatchCustomerListAdapter1.this.notifyDataSetChanged();
                }
            });

            // 根据isSelected来设置checkbox的选中状况
            holder.cbChannel.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));


        }
        // The same toggle applies to the type "1" layout, with the checkbox set from the map
        // before the text fields.
        if (type.equals("1")) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Boolean.TRUE.equals(isSelected.get(position))) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);
                    } else {
                        isSelected.put(position, true);
                        setIsSelected(isSelected);
                    }
                    DispatchCustomerListAdapter1.this.notifyDataSetChanged();
                }
            });
            holder.cbChannel.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
            holder.tvCusName.setText(list.get(position).getUserName());
            // Three spaces separate store and recommender in this layout.
            holder.tvChannelName.setText(list.get(position).getStoreName() + "   " + list.get(position).getRecimmendUserName());
            // An empty create time leaves the channel time view with its current text.
            if (!StringUtil.isEmpty(list.get(position).getCreateTime())) {
                holder.tvChannelTime.setText(list.get(position).getCreateTime());
            }
        }
        return convertView;
    }

    /**
     * Holds one row's views. Only those looked up for the active type are assigned; the others
     * stay null.
     */
    class Holder {
        private TextView tvCusName;
        private TextView tvCusPhone;
        private TextView tvChannelName;
        private TextView tvFpTime;
        private TextView tvJsName;
        private TextView tvTjName;
        private TextView tvBbTime;
        private TextView tvChannelTime;
        private TextView tvStatus;
        private TextView tvZyName;
        private CheckBox cbChannel;
        private LinearLayout ll;
    }

    /**
     * Hands out the shared map itself, so changes made through it affect what every instance shows
     * after its next redraw.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map for all instances at once; keys missing from the new map read as
     * unselected.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DispatchCustomerListAdapter1.isSelected = isSelected;
    }


}
