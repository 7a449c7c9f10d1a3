/*
 * Keeps a vertical list of phone-number rows in which the primary row built in init stays the last
 * child. Tapping the primary row's add button inserts a new row just above it and copies in the
 * number the primary row holds. Each added row carries its position as a view tag. It reports that
 * position when its delete panel opens, so that hideItems can close the others, and resetIndex
 * renumbers the tags after a row is removed. getTextList and getText read only the rows above the
 * primary one.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldador.crm.R;

import java.util.ArrayList;
import java.util.List;

public class AddPhoneLayout extends LinearLayout implements ILayout {
	private AddPhoneLayoutItem primaryItem;
	
	/** 是否允许同时展开多项 */
	private boolean canShowMore = true;
	
	public AddPhoneLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public AddPhoneLayout(Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setPadding(0, 0, 0, 0);
		if (attrs != null) {
			primaryItem = new AddPhoneLayoutItem(context, attrs);
		} else {
			primaryItem = new AddPhoneLayoutItem(context);
		}
		primaryItem.setPrimary(true);
		primaryItem.setAddBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData(getContext(), attrs);
			}
		});
		addView(primaryItem);
	}

	@Override
	public void initData(Context context, final AttributeSet attrs) {
		// Inserting at getChildCount() - 1 puts the new row just before the primary row: with the
		// primary row and two added rows, the new one goes to index 2 and the primary moves to 3,
		// and that same number becomes the new row's index tag.
		final int index = getChildCount() - 1;
		AddPhoneLayoutItem item = (AddPhoneLayoutItem) LayoutInflater.from(context).inflate(R.layout.cus_add_phone_itme, null);
		item.setPrimary(false);
		item.setText(primaryItem.getText());
		item.setTag(R.id.key_delete_btn_index, index);
		item.getDeleteBtn().setTag(R.id.key_delete_btn_index, index);
		// The delete button keeps a reference to its own row so the listener removes the right
		// view even after positions have shifted.
		item.getDeleteBtn().setTag(R.id.key_delete_btn_parent, item);
		item.setDeleteListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddPhoneLayout.this.removeView((View) v.getTag(R.id.key_delete_btn_parent));
				AddPhoneLayout.this.resetIndex();
			}
		});
		item.setOnOpenListener(new AddPhoneLayoutItem.OnOpenListener() {
			@Override
			public void onOpen(int position) {
				hideItems(position);
			}
		});
		AddPhoneLayout.this.addView(item, index);
	}

	public void hideItems(int index) {
		// With the default of true this does nothing; when false, every open added row except the
		// one at index is closed, and the last child, the primary row, is skipped.
		if (!canShowMore) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				AddPhoneLayoutItem item = (AddPhoneLayoutItem) getChildAt(i);
				if (item.isOpen() && i !=index) {
					item.close();
				}
			}
		}
	}
	
	/**
	 * 删除后重新设置index
	 * 
	 */
	public void resetIndex() {
		// Renumbers every child, the primary row included, so each row's tag again matches its
		// position for the next onOpen callback.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTag(R.id.key_delete_btn_index, i);
		}
	}

	public boolean isCanShowMore() {
		return canShowMore;
	}


	public void setCanShowMore(boolean canShowMore) {
		this.canShowMore = canShowMore;
	}
	
	/**
	 * 得到填入的List<String>
	 * 
	 * @return
	 */
	public List<String> getTextList() {
		List<String> lists = new ArrayList<String>();
		// Returns an empty list when only the primary row exists; blank rows are dropped and the
		// primary row's own text is never included.
		if (getChildCount() > 1) {
			for (int i = 0; i < getChildCount() -1; i++) {
				AddPhoneLayoutItem item = (AddPhoneLayoutItem) getChildAt(i);
				String text = item.getText();
				if (!TextUtils.isEmpty(text)) {
					lists.add(text);
				}
			}
		}
		return lists;
	}
	
	/**
	 * 得到填入的String(以逗号隔开)
	 * 
	 * @return
	 */
	public String getText() {
		StringBuffer buffer = new StringBuffer();
		if (getChildCount() > 1) {
			for (int i = 0; i < getChildCount() -1; i++) {
				AddPhoneLayoutItem item = (AddPhoneLayoutItem) getChildAt(i);
				String text = item.getText();
				if (!TextUtils.isEmpty(text)) {
					// Example: rows holding 138, an empty entry and 139 give 138,139, with no
					// leading or doubled comma.
					if (buffer.length() == 0) {
						buffer.append(text);
					} else {
						buffer.append("," + text);
					}
				}
			}
		}
		return buffer.toString();
	}
	
}
