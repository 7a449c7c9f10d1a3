/*
 * Lists plain strings, one centered row each, and reports whether the user picked a row before the
 * dialog closed. setData runs from the constructors that take a list. It fills the list view, sets
 * the title, hides the button bar and installs an item-click and a dismiss listener. A row tap
 * clears isNothingClick and forwards to the caller's listener. Dismissal passes isNothingClick to
 * the OnListDialogDismissListener. clear, addAll and notifyDataSetChanged let the caller change
 * rows later.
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
import com.caldador.crm.R;

import java.util.List;

/**
 * 通用的带列表的dialog
 */
public class CommonListDialog extends CustomDialogBase {

	private ListView lv;
	private List<String> data;
	private AdapterView.OnItemClickListener itemClickListenr;
	private OnListDialogDismissListener dismissListener;
	private ItemListAdapter adapter;
	
	/**
	 * 是否没有点击任何item
	 */
	private boolean isNothingClick = true;

	private String title;

	public CommonListDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * title is not assigned on this path, so the title view gets null text.
	 */
	public CommonListDialog(Context context, View contnetView, List<String> data) {
		super(context, contnetView);
		setData(context, contentView, data);
	}

	/**
	 * title must be stored before setData, which copies it into the title view.
	 */
	public CommonListDialog(Context context, String title, List<String> data) {
		super(context, LayoutInflater.from(context).inflate(R.layout.dialog_with_list, null));
		this.title = title;
		setData(context, contentView, data);
	}

	public CommonListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void setData(Context contex, View contentView, List<String> data) {
		this.data = data;
		// Only a non-null list creates the adapter that clear, addAll and notifyDataSetChanged
		// use. Only then are the click and dismiss handlers installed.
		if (data != null) {
			((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
			lv = (ListView) contentView.findViewById(R.id.lv_cus_store);
			adapter = new ItemListAdapter(contex);
			lv.setAdapter(adapter);
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
			// The layout may lack a button bar, so it is hidden only when found.
			if(findViewById(R.id.layout_dialog_btn)!=null)
				findViewById(R.id.layout_dialog_btn).setVisibility(View.GONE);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Set before forwarding and never set back to true, so once any row is tapped
					// the dismiss listener receives false.
					isNothingClick = false;
					if(itemClickListenr!=null){
						itemClickListenr.onItemClick(parent, view, position, id);
					}
				}
			});

			// A Dialog holds one dismiss listener, so a later setOnDismissListener call would
			// replace this wrapper. Callers register through setOnListDialogDismissListener
			// instead.
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dismissListener != null) {
						dismissListener.onDismiss(isNothingClick);
					}
				}
			});
		}
	}

	/**
	 * Only stores the listener. The list's own handler reads it on each tap, so it may be set
	 * before or after construction.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListenr) {
		this.itemClickListenr = itemClickListenr;
	}

	public void clear() {
		adapter.clear();
	}

	public void addAll(List<String> list) {
		adapter.addAll(list);
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	class ItemListAdapter extends BaseListAdapter<String> {
		public ItemListAdapter(Context context) {
			super(context);
		}

		/**
		 * Each row is a new centered TextView with 10 dp padding converted to pixels, e.g. 30 px
		 * at density 3. convertView is not reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER);
			tv.setText(list.get(position));
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
					.getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			tv.setLayoutParams(lp);
			return tv;
		}
	}

	public void setOnListDialogDismissListener(OnListDialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * 通用dialog的销毁监听器
	 */
	public interface OnListDialogDismissListener {
		void onDismiss(boolean isNothingClick);
	}
}
