/*
 * Extends the bonus screen from two tabs to three: a third tab, adapter and refreshable list
 * fragment load records of type "2" through the inherited header and footer refresh. The starting
 * tab comes from the "index" extra, and the recommend flag given to every list comes from the
 * "is_recommend" extra, defaulting to true. Before each header refresh all three adapters get that
 * flag, then the parent does the load. end writes the order, contract and received totals from one
 * count model into the three tab captions.
 */
package com.caldador.crm.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.core.pullrefresh.OnRefreshListener;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.utils.CoreUitls;
import com.caldador.crm.R;
import com.caldador.crm.adapter.BonusListAdapter;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.BonusCountModel;
import com.caldador.crm.model.BonusModel;

public class BonusDetailActivity extends BonusActivity {

	public static final String ARG_INDEX = "index";

	public static final String ARG_ISRECO = "is_recommend";

	public static final String TYPE_LOSS = "2";

	private RelativeLayout tab3;
	private TextView tv3;
	private BonusListAdapter adapter3;
	private int index;
	private boolean isReco;

	@Override
	protected void onInitView() {
		super.onInitView();
		// Assigned after super.onInitView() so the count of 3 replaces any value set there.
		pageCount = 3;
		tv3 = (TextView) findViewById(R.id.tv_3);
		tab3 = (RelativeLayout) findViewById(R.id.btn_bonus_tab3);

	}

	@Override
	protected void onInitData() {
		index = getIntent().getIntExtra(ARG_INDEX, 0);
		// With three pages and a limit of 3, every page stays alive when off screen.
		vp.setOffscreenPageLimit(3);

		isReco = getIntent().getBooleanExtra(ARG_ISRECO, true);
		isDetail = true;
		adapter3 = new BonusListAdapter(this);
		tab3.setVisibility(View.VISIBLE);
		tab3.setOnClickListener(this);
		// The third fragment, its adapter and its refresh listener are all built before
		// super.onInitData() runs below.
		frag3 = (RefreshListFragment) RefreshListFragment.getInstance(RefreshListFragment.class
				.getName(), null);
		frag3.setAdapter(adapter3);

		frag3.autoRefresh = true;
		frag3.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				headerRefresh(frag3, adapter3, TYPE_LOSS);
			}

			@Override
			public void onFooterRefresh() {
				footerRefresh(frag3, adapter3, TYPE_LOSS);
			}
		});
		// Runs the parent setup only after the third page is fully wired, then clears the
		// right-hand top bar text.
		super.onInitData();
		topbar.setRightText("");
		// Any index other than 0 or 1 selects the third tab; an index of 5, for example, lands on
		// tab 3 and page 2.
		chageTab(index);
		vp.setCurrentItem(index);

	}

	@Override
	protected void initViewPager() {
		super.initViewPager();
	}

	@Override
	protected void headerRefresh(RefreshListFragment frag,
			BaseListAdapter<BonusModel> adapter, String type) {
		// All three adapters get the flag, not only the one being refreshed, so a refresh on any
		// page updates every list.
		adapter1.setRecommend(isReco);
		adapter2.setRecommend(isReco);
		adapter3.setRecommend(isReco);
		super.headerRefresh(frag, adapter, type);
	}

	@Override
	public void onClick(View v) {
		// The parent handles the first two tabs; this only adds the third.
		super.onClick(v);
		if (v.getId() == R.id.btn_bonus_tab3) {
			chageTab(2);
		}
	}

	@Override
	protected void chageTab(int position) {
		// Each branch moves the pager and marks exactly one tab selected, with the labels for
		// subscription, contract and received amounts.
		if (position == 0) {
			vp.setCurrentItem(0);
			doChangeTab(tab1, true, "", "认购(元)");
			doChangeTab(tab2, false, "", "签约(元)");
			doChangeTab(tab3, false, "", "收款(元)");
		} else if (position == 1) {
			vp.setCurrentItem(1);
			doChangeTab(tab1, false, "", "认购(元)");
			doChangeTab(tab2, true, "", "签约(元)");
			doChangeTab(tab3, false, "", "收款(元)");
		} else {
			vp.setCurrentItem(2);
			doChangeTab(tab1, false, "", "认购(元)");
			doChangeTab(tab2, false, "", "签约(元)");
			doChangeTab(tab3, true, "", "收款(元)");
		}
	}

	@Override
	protected void end(BonusCountModel t) {
		CoreUitls.DEBUG(t.toString());
		this.tv1.setText(String.valueOf(t.getOrderAmount()));
		this.tv2.setText(String.valueOf(t.getContractAmount()));
		this.tv3.setText(String.valueOf(t.getReceivedAmount()));
	}

}
