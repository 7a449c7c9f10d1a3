/*
 * Adapter of consultants with a checkbox each, used to choose who receives a customer. Check state
 * lives in a position-keyed SparseBooleanArray rather than in the recycled CheckBox views. Each
 * bind re-applies the stored state.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.model.ShareCusModel;

import java.util.List;

/**
 * 置业顾问列表（分配客户时选择）
 */
public class ShareCusAdapter extends BaseAdapter {
    private Context context;
    private List<ShareCusModel> list;
    /**
     * Missing keys read as false, so every row starts unchecked.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public ShareCusAdapter(Context context, List<ShareCusModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share_cus, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_zy_name);
            holder.cbChannel = (CheckBox) convertView.findViewById(R.id.cb_channel);
            // Attached once per inflated row, so it reads the row's current position from the tag
            // at event time.
            holder.cbChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checked.put((Integer) buttonView.getTag(), isChecked);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getUserName());
        // The tag must be set before setChecked, because setChecked can fire the listener and the
        // new state has to be written under this row's position, not the previous one.
        holder.cbChannel.setTag(position);
        holder.cbChannel.setChecked(checked.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public CheckBox cbChannel;
    }
}
