/*
 * Shows a list of store names from a CusStoreModel list, one centered row per store, and passes
 * row taps to a caller's listener. Only the constructor that takes a content view and data fills
 * the list. It finds lv_cus_store in that view, loads every store into a StoreListAdapter and
 * hides the dialog's button bar. Other constructors leave the list unset.
 */
package com.caldador.crm.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.CusStoreModel;

import java.util.List;

/**
 * 选择店铺的弹窗
 */
public class ChooseStoreDialog extends CustomDialogBase {

	private ListView lv;
	
	private List<CusStoreModel> data;
	private AdapterView.OnItemClickListener itemClickListenr;

	public ChooseStoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ChooseStoreDialog(Context context, int theme) {
		super(context, theme);
	}

	public ChooseStoreDialog(Context contex, View contentView, List<CusStoreModel> data) {
		super(contex, contentView);
		this.data = data;
		setData(contex, contentView);
	}

	private void setData(Context contex, View contentView) {
		if (data != null) {
			lv = (ListView) contentView.findViewById(R.id.lv_cus_store);
			StoreListAdapter adapter = new StoreListAdapter(contex);
			lv.setAdapter(adapter);
			// addAll loads the rows and notifyDataSetChanged makes the list redraw with them.
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
			findViewById(R.id.layout_dialog_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the listener straight on the list view, which is assigned only when a non-null list
	 * reached the three-argument constructor.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListenr) {
		this.itemClickListenr = itemClickListenr;
		lv.setOnItemClickListener(itemClickListenr);  
	}

	class StoreListAdapter extends BaseListAdapter<CusStoreModel> {
		public StoreListAdapter(Context context) {
			super(context);
		}

		/**
		 * Builds a new centered TextView for every row and does not reuse convertView. The 10 dp
		 * padding is converted to pixels for the screen, e.g. 20 px at density 2.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER);
			tv.setText(list.get(position).getStoreName());
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
					.getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			tv.setLayoutParams(lp);
			return tv;
		}
	}

}
