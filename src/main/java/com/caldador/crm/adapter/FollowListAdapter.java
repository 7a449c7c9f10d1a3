/*
 * Binds follow-up records from the inherited list into recycled list rows, showing customer name,
 * content, next follow time, method, level and time. Child views are looked up only when a row is
 * first inflated and are cached in a Holder stored as the row's tag.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.FollowModel;

public class FollowListAdapter extends BaseListAdapter<FollowModel> {

    public FollowListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // New rows inflate the layout and cache their child views; recycled rows read the cached
        // Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_follow_list, null);

            holder.followCusName = (TextView) convertView
                    .findViewById(R.id.tv_followCusName);
            holder.followContent = (TextView) convertView
                    .findViewById(R.id.tv_followContent);
            holder.followNextFollowTime = (TextView) convertView
                    .findViewById(R.id.tv_followNextFollowTime);
            holder.followWay = (TextView) convertView
                    .findViewById(R.id.tv_followWay);

            holder.followLevel = (TextView) convertView
                    .findViewById(R.id.tv_followLevel);
            holder.followTime = (TextView) convertView
                    .findViewById(R.id.tv_followTime);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FollowModel model = list.get(position);
        // A null entry skips binding, so the row keeps whatever text it last held.
        if (model != null) {
            holder.followCusName.setText(model.getFollowCusName());
            holder.followContent.setText(model.getFollowContent());
            // Only the next follow time gets a label prefix; a null time is appended as the text
            // null.
            holder.followNextFollowTime.setText("下次：" +model.getFollowNextFollowTime());
            holder.followWay.setText(model.getFollowWay());
            holder.followLevel.setText(model.getFollowLevel());
            holder.followTime.setText(model.getFollowTime());
        }
        return convertView;
    }

    /**
     * Holds one row's child views so scrolling reuses them without repeated lookups.
     */
    class Holder {
        TextView followCusName;
        TextView followContent;
        TextView followNextFollowTime;
        TextView followWay;
        TextView followLevel;
        TextView followTime;
    }
}
