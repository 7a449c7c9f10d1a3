/*
 * Lists SortModel items by name, marks selected ones with a check drawable, and offers positive
 * and negative buttons. The constructor that takes a title and a list fills the list through
 * setData only when the list is non-empty. That path shows the button bar and forwards row taps to
 * the caller's listener. The dialog only draws the isSelected flags, so whoever changes them must
 * call notifyDataSetChanged to redraw. Handlers installed by setPositiveListener and
 * setNegativeListener dismiss first, then call the given listener.
 */
package com.caldador.crm.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.view.pinned.SortModel;
import com.caldador.crm.R;
import com.caldador.crm.util.CommonUtils;

import java.util.List;

public class CommonMultiSelListDialog<T extends SortModel> extends CustomDialogBase {

	private ListView lv;
	private AdapterView.OnItemClickListener itemClickListenr;

	private String title;
	private ItemListAdapter adapter;

	public CommonMultiSelListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CommonMultiSelListDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonMultiSelListDialog(Context context, View contnetView, List<String> data) {
		super(context, contnetView);
	}

	public CommonMultiSelListDialog(Context context, String title, List<T> data) {
		super(context, LayoutInflater.from(context).inflate(R.layout.dialog_with_list, null));
		this.title = title;
		setData(context, contentView, data);
	}

	private void setData(Context contex, View contentView, List<T> data) {
		// A null or empty list skips all of this, leaving adapter null for notifyDataSetChanged
		// and the buttons with the base class handlers.
		if (data != null && data.size() != 0) {
			((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
			lv = (ListView) contentView.findViewById(R.id.lv_cus_store);
			adapter = new ItemListAdapter(contex);
			lv.setAdapter(adapter);
			adapter.addAll(data);
			adapter.notifyDataSetChanged();

			// Shows the button bar that the base init left hidden.
			findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (itemClickListenr != null) {
						itemClickListenr.onItemClick(parent, view, position, id);
					}
				}
			});

			// Replaces the base class button handlers with ones that only dismiss, until the
			// caller supplies its own.
			setPositiveListener(null);
			setNegativeListener(null);
		}
	}

	/**
	 * Overwrites btn_positive's click listener, so only the last call counts. Any value given to
	 * the base setPositiveBtnListener is no longer called.
	 */
	public void setPositiveListener(View.OnClickListener click) {
		findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before running the caller's listener, in the same order as the base
				// buttons.
				dismiss();
				if (click != null) {
					click.onClick(v);
				}
			}
		});
	}

	/**
	 * Same as setPositiveListener, but for btn_negative.
	 */
	public void setNegativeListener(View.OnClickListener click) {
		findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (click != null) {
					click.onClick(v);
				}
			}
		});
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListenr) {
		this.itemClickListenr = itemClickListenr;
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	class ItemListAdapter extends BaseListAdapter<SortModel> {

		public ItemListAdapter(Context context) {
			super(context);
		}

		/**
		 * A new TextView per row with 10 dp padding converted to pixels. Selected items get
		 * ic_item_selected on the right; others get 0 passed in its place.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER);
			tv.setText(list.get(position).getName());
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
					.getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			tv.setLayoutParams(lp);

			if(list.get(position).isSelected){
				CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tv);
			}else{
				CommonUtils.setDrawableRight(context, 0, tv);
			}
			
			return tv;
		}
	}

}
