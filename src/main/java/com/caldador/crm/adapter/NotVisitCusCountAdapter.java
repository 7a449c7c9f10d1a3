/*
 * Adapter listing each sales consultant's name next to a count. The list must be non-null, because
 * getCount reads its size directly.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.model.NotVisitCusCountModel;

import java.util.List;

/**
 * 置业顾问未转访客户数
 */
public class NotVisitCusCountAdapter extends BaseAdapter {
    private Context context;
    private List<NotVisitCusCountModel> list;

    public NotVisitCusCountAdapter(Context context, List<NotVisitCusCountModel> list) {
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
        // The holder caches the two TextViews on first inflation and is recovered from the view
        // tag when the row is recycled.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_not_visit_cus_count, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_zy_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getUserName());
        // The int becomes a String first, because setText with an int is treated as a resource id.
        holder.tvCount.setText(String.valueOf(list.get(position).getCount()));
        return convertView;
    }

    class Holder {
        private TextView tvName;
        private TextView tvCount;
    }
}
