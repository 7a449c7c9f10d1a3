/*
 * Reuses the loss commission list but sends rows to MarketInfoActivity, still flagged for approval
 * actions when the "-1" filter is active. Its onInitView prepares the fragment and status map but
 * installs no back-arrow listener. The back key finishes directly, without the dismiss broadcast.
 */
package com.caldador.crm.ui.masterwrok;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caldador.crm.R;
import com.caldador.crm.fragment.RefreshListFragment;

import java.util.HashMap;

public class MarketDataListActivity extends LoseCommissionListActivity{

	@Override
	protected void onInitView() {
		refresFrag=(RefreshListFragment) getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		refresFrag.setHasTitle(true);
		statusMap = new HashMap<String, String>();
		statusMap.put("待审", "-1");	
		statusMap.put("已审", "0");
		statusMap.put("审结", "1");
	}
	
	@Override
	public void initOnitemClick() {
		refresFrag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long l) {
				Intent intent = new Intent();
				if(status.equals("-1")){
					intent.putExtra(LoseCommissionInfoActivity.ARG_NEED_OPTION, true);
				}
				intent.setClass(getBaseContext(), MarketInfoActivity.class);
				intent.putExtra("model", adapter.getItem(position));
				startActivityForResult(intent, 11);
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back keep the default handling, and back is consumed after finishing.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		return true;
	}
}
