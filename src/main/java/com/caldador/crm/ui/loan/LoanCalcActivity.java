/*
 * Hosts a three-tab loan calculator. onInitData builds one fragment per loan kind, giving each a
 * Bundle whose REQ_TYPE value tells it which kind it serves, and hands them to a ViewPager whose
 * tab labels come from the titles array. The adapter maps page positions 0, 1 and 2 to the
 * business, common and mixed fragments in that order, so titles and getItem must stay aligned.
 */
package com.caldador.crm.ui.loan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caldador.core.BaseActivity;
import com.caldador.core.view.PagerSlidingTabStrip;
import com.caldador.crm.R;

public class LoanCalcActivity extends BaseActivity {
	/**
	 * Argument key read by the fragments' onInitData; its int values are the three TYPE constants
	 * below.
	 */
	public static final String REQ_TYPE="type";
	public static final int TYPE_BUSINESS=0;
	public static final int TYPE_COMM=1;
	public static final int TYPE_MIX=2;
	private ViewPager vp_loan;
	private PagerSlidingTabStrip indicator;
	private String[] titles=new String[]{"商业贷款","公积金贷款","组合贷款"};
	private SimpleLoanCalFargment busnissLoan,commLoan,mixLoan;
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_locncacu);
	}

	@Override
	protected void onInitView() {
		vp_loan=(ViewPager) findViewById(R.id.vp_loan);
		indicator=(PagerSlidingTabStrip) findViewById(R.id.indicator);
	}

	@Override
	protected void onInitData() {
		//2,初始化viewpager内容
    	Bundle bb = new Bundle();
		bb.putInt(REQ_TYPE,TYPE_BUSINESS);
		// Relies on onInitView having already looked up vp_loan and indicator, since both are used
		// below.
		busnissLoan=(SimpleLoanCalFargment) SimpleLoanCalFargment.getInstance(SimpleLoanCalFargment.class.getName(), bb);
		Bundle bc = new Bundle();
		bc.putInt(REQ_TYPE,TYPE_COMM);
		commLoan=(SimpleLoanCalFargment) SimpleLoanCalFargment.getInstance(SimpleLoanCalFargment.class.getName(), bc);
		Bundle bm = new Bundle();
		bm.putInt(REQ_TYPE,TYPE_MIX);
		// The mixed page uses the MixLoanFragment subclass, so this field, though typed as the
		// base class, holds a subclass instance.
		mixLoan=(MixLoanFragment) MixLoanFragment.getInstance(MixLoanFragment.class.getName(), bm);
		// With three pages, a limit of two keeps every page alive from any position, so input
		// survives tab switches.
		vp_loan.setOffscreenPageLimit(2);
		vp_loan.setAdapter(new LoanPageAdapter());
		indicator.setViewPager(vp_loan);
		indicator.setTextColor(getResources().getColor(R.color.gray));
		indicator.setTabTextColorSel(getResources().getColor(R.color.main_color));
		indicator.setTextSize(14);

	}
	
	class LoanPageAdapter extends FragmentPagerAdapter{
		public LoanPageAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment=null;
			switch (position) {
			// Positions outside 0..2 fall back to the business fragment; the pager itself asks
			// only for positions below getCount, which is 3.
			case 0:
				fragment=busnissLoan;
				break;

			case 1:
				fragment=commLoan;
				break;
			case 2:
				fragment=mixLoan;
				break;
			default:
				fragment=busnissLoan;
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			// The page count follows the titles array, so adding a tab means adding both a title
			// and a getItem case.
			return titles.length;
		}
		
	}
}
