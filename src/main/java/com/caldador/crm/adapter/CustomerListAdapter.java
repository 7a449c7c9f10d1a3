/*
 * Binds customer records from the inherited list into recycled list rows, showing name, phone,
 * type, follow-up date and content, integrity, agent and a recommendation count. Each row's call
 * button dials the customer's number through CommonUtils.callPhone, passing the listener given to
 * setOnCallListener. It then forwards the click, with the row's model as the view tag, to any
 * listener set through setOnCallClickListener. The follow-up date gets a left icon chosen from the
 * follow type and the date captured when the adapter was built, and the constructor's all flag
 * decides whether the recommendation line shows.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.listener.ICallAdapter;
import com.caldador.crm.listener.OnCallListener;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.util.CommonUtils;

public class CustomerListAdapter extends BaseListAdapter<CustomerModel> implements ICallAdapter {
    private String type;
    /**
     * Captured once at construction, so every row compares follow-up times against this value for
     * the adapter's whole life, not against the current moment.
     */
    private String today = CommonUtils.getTime();
    private OnCallListener callListener;
    private View.OnClickListener click;
    private String all;

    /**
     * An all value of exactly "1" hides the recommendation line in every row; null or any other
     * value shows it.
     */
    public CustomerListAdapter(Context context,String all) {
        super(context);
        this.all = all;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // The layout is inflated and the child views looked up only for a new row; recycled rows
        // reuse the Holder stored in the view's tag, so both branches must fill the same Holder
        // fields.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_cus_list, null);
            holder.tv_cus_name = (TextView) convertView
                    .findViewById(R.id.tv_cus_name);
            holder.tv_cus_phone = (TextView) convertView
                    .findViewById(R.id.tv_cus_phone);
            holder.tv_custype = (TextView) convertView
                    .findViewById(R.id.tv_custype);
            holder.tv_cus_date = (TextView) convertView
                    .findViewById(R.id.tv_cus_date);
            holder.btn_call_phone = convertView
                    .findViewById(R.id.btn_call_phone);
            holder.tv_follow_content = (TextView) convertView
                    .findViewById(R.id.tv_follow_content);
            holder.tv_custIntegrity = (TextView) convertView
                    .findViewById(R.id.tv_custIntegrity);
            holder.tv_agentName = (TextView) convertView
                    .findViewById(R.id.tv_agentName);
            holder.tv_recommend = (TextView) convertView
                    .findViewById(R.id.tv_recommend);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null entry binds nothing, leaving whatever the row showed before.
        final CustomerModel model = list.get(position);
        if (model != null) {
            holder.tv_cus_name.setText(model.getCustName());
            holder.tv_cus_phone.setText(model.getCustPhone());
            holder.tv_custype.setText(model.getCustType());
            holder.tv_cus_date.setText(model.getCustFollowUpTime());
            // A new listener is attached on each bind so the closure captures this position's
            // model, not one from an earlier use of the recycled row.
            holder.btn_call_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(model.getCustPhone())) {
                        CommonUtils.callPhone(context, model.getCustPhone(), callListener);
                    }
                    // The button's tag is replaced with the model so the forwarded listener can
                    // read which customer was tapped through getTag; this runs whether or not the
                    // phone number was empty.
                    if (click != null) {
                        v.setTag(model);
                        click.onClick(v);
                    }

                }
            });
            holder.tv_follow_content.setText(model.getCustFollowContent());
            holder.tv_custIntegrity.setText(model.getCustIntegrity());
            holder.tv_agentName.setText(model.getAgentName());
            if (type == null) type = "";
            int resid;
            // Icon choice: if the follow type equals this literal and the follow-up time equals
            // today's string, the icon is yellow; if the type matches but the day differs, it is
            // the plain icon; any other type, including null, gives red.
            if ("未超期".equals(model.getCustFollowType())) {
                if (today.equals(model.getCustFollowUpTime()))
                    resid = R.drawable.ic_follow_yellow;
                else resid = R.drawable.ic_follow;
            } else {
                resid = R.drawable.ic_follow_red;
            }
            if(all!=null&&all.equals("1")){
                holder.tv_recommend.setVisibility(View.GONE);
            }else {
                holder.tv_recommend.setVisibility(View.VISIBLE);
            }
            holder.tv_recommend.setText("客户已被推荐"+model.getRecommendCount()+"次");
            CommonUtils.setDrawableLeft(context, resid, holder.tv_cus_date);
        }
        return convertView;
    }

    public void setOnCallClickListener(View.OnClickListener click) {
        this.click = click;
    }

    class Holder {
        TextView tv_cus_name;
        TextView tv_cus_phone;
        TextView tv_custype;
        TextView tv_cus_date;
        View btn_call_phone;
        TextView tv_follow_content;
        TextView tv_custIntegrity;
        TextView tv_agentName;
        TextView tv_recommend;
    }

    @Override
    public void setOnCallListener(OnCallListener callListener) {
        this.callListener = callListener;
    }
}
