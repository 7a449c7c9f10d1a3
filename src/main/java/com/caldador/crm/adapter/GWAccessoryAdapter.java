/*
 * Lists a commission record's file attachments, showing an icon chosen from each file's extension
 * along with the file name. The adapter keeps the activity and the caller's list reference
 * directly, so getCount and getItem report that list as it stands whenever the list view asks.
 * getView reuses rows through a Holder kept in the view tag. For a non-null entry it sets the
 * icon, the name and a click handler that opens the file path in a web view screen.
 */
package com.caldador.crm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.ui.masterwrok.AccessoryWebViewActivity;
import com.caldador.crm.ui.masterwrok.model.LoseAdvisorCommissionInfoModel;
import com.caldador.crm.util.CommonUtils;

import java.util.List;

public class GWAccessoryAdapter extends BaseAdapter {
    private Activity context;
    private List<LoseAdvisorCommissionInfoModel.FilesBean> list;
    private int temp=-1;

    /**
     * The list is stored as given and must not be null, because getCount calls size on it.
     */
    public GWAccessoryAdapter(Activity context, List<LoseAdvisorCommissionInfoModel.FilesBean> lists) {
        this.context = context;
        this.list = lists;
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
        // The row id is just the position, so it does not follow an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_gw_accessory_list, null);
            holder.img_file_type = (ImageView) convertView.findViewById(R.id.img_file_type);
            holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final LoseAdvisorCommissionInfoModel.FilesBean model = list.get(position);
        // For a null entry the row is returned without rebinding, so a recycled view keeps
        // whatever it showed before.
        if (model != null) {
            // 取文件扩展名(最后一个"."之后的部分)
            String fileType = model.getFilePath().substring(model.getFilePath().lastIndexOf('.') + 1);
            // The checks are case-sensitive and their values are distinct, so at most one matches.
            // If none does, as for an upper-case PDF, the icon is left unchanged, which on a
            // recycled row is the previous entry's icon.
            if (fileType.equals("png")|| fileType.equals("jpg")){
                holder.img_file_type.setImageResource(R.drawable.img_png);
            }
            if (fileType.equals("xsls")|| fileType.equals("xls")){
                holder.img_file_type.setImageResource(R.drawable.img_xlx);
            }
            if (fileType.equals("doc")|| fileType.equals("docx")){
                holder.img_file_type.setImageResource(R.drawable.img_word);
            }
            if (fileType.equals("zip")|| fileType.equals("rar")){
                holder.img_file_type.setImageResource(R.drawable.img_zip);
            }
            if (fileType.equals("txt")){
                holder.img_file_type.setImageResource(R.drawable.img_txt);
            }
            if (fileType.equals("pdf")){
                holder.img_file_type.setImageResource(R.drawable.img_pdf);
            }
            holder.tv_file_name.setText(CommonUtils.praseEmpty(model.getFileName()));
            // model is final and captured here, so each click opens the file path of the entry
            // bound at that moment.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AccessoryWebViewActivity.class);
                    // The raw file path is passed unchanged as the URL the web view screen loads.
                    intent.putExtra("load_url", model.getFilePath());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class Holder {

        private ImageView img_file_type;
        private TextView tv_file_name;
        private LinearLayout ll;
    }
}
