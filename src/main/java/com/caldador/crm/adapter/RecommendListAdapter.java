/*
 * Lists recommended stores by name in a sticky-header list grouped by first letter and marks one
 * selected row with a check icon. getView builds each row through CommonViewUtil and draws the
 * icon only where the position equals selPosition, which callers set and read back through
 * getSelItem. getHeaderId and getHeaderView derive each group and its title from the item's first
 * letter, and getPositionForSection finds where a letter's group starts.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.view.pinned.StickyListHeadersAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.CusRecModel;
import com.caldador.crm.ui.util.CommonViewUtil;
import com.caldador.crm.util.CommonUtils;

/**
 * @name RecommendListAdapter
 * @description 推荐小区适配器
 */
public class RecommendListAdapter extends BaseListAdapter<CusRecModel> implements StickyListHeadersAdapter {

    /**
     * -1 means no row is selected.
     */
    private int selPosition = -1;

    public RecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = CommonViewUtil.createItemView(context, 35, false);
            // The row is a LinearLayout whose first child is the name text.
            holder.tv = (TextView) ((LinearLayout) convertView).getChildAt(0);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Passing resource 0 clears the icon, which matters because a recycled row may still show
        // it.
        if (selPosition == position) {
            CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, holder.tv);
        } else {
            CommonUtils.setDrawableRight(context, 0, holder.tv);
        }
        holder.tv.setText(list.get(position).getStoreName());
        return convertView;
    }

    /**
     * Scans in order and compares the upper-cased first character. Example: with letters "a","b",
     * section 'B' returns 1; it returns -1 when no item starts with that letter.
     */
    public int getPositionForSection(char  section) {
        for (int i=0;i < getCount();i++) {
            String sortStr = list.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Builds a new header view on every call and ignores convertView.
        return CommonViewUtil.createHeaderView(context, CommonViewUtil.PADDING_LARGE,list.get(position).getFirstLetter());
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first letter, e.g. 'A' gives 65. It is not
        // upper-cased, so 'a' and 'A' give different ids.
        return list.get(position).getFirstLetter().charAt(0);
    }

    class Holder {
        TextView tv;
    }

    public int getSelPosition() {
        return selPosition;
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
    }

    public CusRecModel getSelItem() {
       return getItem(selPosition);
    }
}
