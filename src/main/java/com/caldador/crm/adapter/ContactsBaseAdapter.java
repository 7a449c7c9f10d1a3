/*
 * Contacts adapter for a sticky-header list. Each row is built in code with a name and phone, and
 * the name gets a right-side mark when isSelected. Headers and group ids come from each contact's
 * first letter. getPositionForSection maps an index letter back to the first matching row.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.view.pinned.StickyListHeadersAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.ContactsModel;
import com.caldador.crm.ui.util.CommonViewUtil;
import com.caldador.crm.util.CommonUtils;

import java.util.List;

/**
 * 通讯录列表：按拼音首字母分组，行显示姓名和号码，已选的打勾
 */
public class ContactsBaseAdapter extends BaseListAdapter<ContactsModel> implements StickyListHeadersAdapter {

	public ContactsBaseAdapter(Context context, List<ContactsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsModel model = list.get(position);
		// A new row is built on every call and convertView is not reused.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CommonViewUtil.PADDING_NOR,
				context.getResources().getDisplayMetrics());
		row.setPadding(padding, padding, padding, padding);
		TextView name = new TextView(context);
		name.setText(model.name);
		TextView phone = new TextView(context);
		phone.setText(model.phone);
		// Passes ic_item_selected when the contact is selected, otherwise 0.
		CommonUtils.setDrawableRight(context, model.isSelected ? R.drawable.ic_item_selected : 0, name);
		row.addView(name);
		row.addView(phone);
		return row;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return CommonViewUtil.createHeaderView(context, CommonViewUtil.PADDING_LARGE, list.get(position).getFirstLetter());
	}

	@Override
	public long getHeaderId(int position) {
		// The char code of the first letter is the group id, so rows sharing a first character
		// share a header when they are adjacent.
		return list.get(position).getFirstLetter().charAt(0);
	}

	/** 首字母为 section 的第一行，没有则 -1 */
	public int getPositionForSection(int section) {
		// Linear scan comparing the upper-cased first letter with section as a char code; for
		// example, section 66 matches the first row starting with B or b.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFirstLetter().toUpperCase().charAt(0) == section)
				return i;
		}
		return -1;
	}
}
