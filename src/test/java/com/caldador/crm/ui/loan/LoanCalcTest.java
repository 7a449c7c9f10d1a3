/*
 * Drives the loan calculator screen from its tabs through to the repayment schedule screen. Each
 * test picks a tab fragment out of the view pager, fills the amount and rate fields and taps
 * calculate. It then reads the LoanModel carried in the started intent, or builds the detail
 * activity from that intent and sums the schedule columns. Refused input is detected by no
 * activity being started and by the latest toast. The two-element result arrays hold the
 * equal-principal figure at index 0 and the equal-instalment figure at index 1, as the tests read
 * them.
 */
package com.caldador.crm.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.caldador.core.view.pinned.StickyListHeadersListView;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.LoanModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Loan calculator: tabs 商业贷款 / 公积金贷款 / 组合贷款, then the repayment schedule. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalcTest {
	/**
	 * Rebuilt before every test, after the sales user is logged in, so each test starts from
	 * default field values.
	 */
	private LoanCalcActivity calc;

	@Before
	public void setUp() {
		TestSupport.loginSales();
		calc = Robolectric.buildActivity(LoanCalcActivity.class).setup().get();
		// Lets posted work and the pager settle so that the tab fragments exist when tab() looks
		// them up.
		TestSupport.idle(100);
	}

	private View tab(int i) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so i is
		// the tab position 0, 1 or 2; an unknown position gives a null fragment and then a
		// NullPointerException.
		Fragment f = calc.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_loan + ":" + i);
		return f.getView();
	}

	/** Types the amount (万元) (and the rate when given), taps 计算; returns what was started, or null. */
	private Intent calculate(View tab, String amount, String rate) {
		((EditText) tab.findViewById(R.id.et_original_money)).setText(amount);
		// A null rate leaves the tab's default rate in place; the tests rely on 6.15% for tab 0
		// and 4.25% for tab 1.
		if (rate != null) ((EditText) tab.findViewById(R.id.et_rate)).setText(rate);
		tab.findViewById(R.id.btn_cal).performClick();
		// Returns null when validation stopped the calculation, which is how the refusal test
		// tells that nothing was started.
		return shadowOf(calc).getNextStartedActivity();
	}

	private StickyListHeadersListView detail(Intent i, int listId) {
		// The detail screen reads the LoanModel from the same intent, so any intent returned by
		// calculate can be passed straight in.
		LoanDetailActivity d = Robolectric.buildActivity(LoanDetailActivity.class, i).setup().get();
		TestSupport.idle(100);
		return (StickyListHeadersListView) d.findViewById(listId);
	}

	/** Sums a column (0 pay, 1 principal) of the schedule rows. */
	private static double column(ListAdapter a, int col) {
		double sum = 0;
		// Each schedule row is a double[] whose index 0 is the monthly payment and index 1 the
		// principal part; an unwrapped header row would fail this cast.
		for (int k = 0; k < a.getCount(); k++) sum += ((double[]) a.getItem(k))[col];
		return sum;
	}

	@Test
	public void commercialEqualInstalmentsAndItsSchedule() {
		// 100万, 20 years (the default), 6.15%: 7251.12 a month, by the annuity formula
		Intent i = calculate(tab(0), "100", null);
		LoanModel m = (LoanModel) i.getSerializableExtra(LoanDetailActivity.ARG_DATA);
		// Twenty years at 12 months each gives 240 periods.
		assertEquals("240", m.getMonth());
		assertEquals(7251.12, Double.parseDouble(m.getFirstMonReturnMoney()[1]), 0.001);
		// 100万 is 1,000,000, so the interest checked next is simply this total minus 1,000,000.
		assertEquals(1740267.62, Double.parseDouble(m.getTotalMoney()[1]), 0.01);
		assertEquals(740267.62, Double.parseDouble(m.getTotalInterest()[1]), 0.01);

		StickyListHeadersListView list = detail(i, R.id.lv_return_list);
		ListAdapter rows = list.getWrappedList().getAdapter();
		assertEquals(240, rows.getCount());
		// The principal parts of all 240 rows must add back to the full 1,000,000 within a cent.
		assertEquals(1000000, column(rows, 1), 0.01);
		TextView perMonth = (TextView) ((View) list.getParent()).findViewById(R.id.tv_per_month_pay);
		assertEquals("每月还款(共240期)", perMonth.getText().toString());
	}

	@Test
	public void providentFundEqualPrincipal() {
		View tab = tab(1);
		// btn_ec switches the tab to equal principal, whose figures are read from index 0 below.
		tab.findViewById(R.id.btn_ec).performClick();
		// 50万, 240 months, 4.25%: first month 500000/240 + 500000*4.25%/12, interest P*r*(n+1)/2
		LoanModel m = (LoanModel) calculate(tab, "50", null).getSerializableExtra(LoanDetailActivity.ARG_DATA);
		// 500000/240 = 2083.33 of principal plus 500000 × 0.0425/12 = 1770.83 of interest gives
		// 3854.17 for the first month.
		assertEquals(3854.17, Double.parseDouble(m.getFirstMonReturnMoney()[0]), 0.001);
		// The monthly interest 1770.833 × 241/2 = 213385.42, and adding the 500,000 principal
		// gives the total checked next.
		assertEquals(213385.42, Double.parseDouble(m.getTotalInterest()[0]), 0.01);
		assertEquals(713385.42, Double.parseDouble(m.getTotalMoney()[0]), 0.01);
	}

	@Test
	public void mixedLoanSumsBothParts() {
		View tab = tab(2);
		((EditText) tab.findViewById(R.id.et_original_money_common)).setText("50");
		((EditText) tab.findViewById(R.id.et_rate_common)).setText("4.25");
		// The commercial part is 100万 at 6.15%, and the provident part, typed above, is 50万 at
		// 4.25%.
		Intent i = calculate(tab, "100", "6.15");
		StickyListHeadersListView list = detail(i, R.id.lv_return_list_mix);
		ListAdapter rows = list.getWrappedList().getAdapter();
		// Row 0 of this adapter is the summary header view, not a schedule row.
		View header = rows.getView(0, null, list.getWrappedList());
		assertEquals("150.00万", ((TextView) header.findViewById(R.id.tv_totalMoney)).getText().toString());
		assertEquals(241, rows.getCount()); // the header view and 240 months
		// The first month pays both annuities together: 7251.12 for the commercial part plus
		// 3096.17 for 50万 at 4.25% over 240 months.
		assertEquals(7251.12 + 3096.17, ((double[]) rows.getItem(1))[0], 0.01);
		// The header adapter is unwrapped first so that only the 240 month rows are summed:
		// 1,000,000 + 500,000.
		assertEquals(1500000, column(((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter(), 1), 0.01);
	}

	@Test
	public void emptyOrZeroInputIsRefused() {
		// An empty amount is refused with a toast and no detail screen starts.
		assertNull(calculate(tab(0), "", null));
		assertEquals("请输入贷款总额", ShadowToast.getTextOfLatestToast());
		// Zero counts as no amount as well.
		assertNull(calculate(tab(0), "0", null));
		assertEquals("请输入贷款总额", ShadowToast.getTextOfLatestToast());
		// A zero rate is refused with its own message, here on tab 1.
		assertNull(calculate(tab(1), "30", "0"));
		assertEquals("请输入贷款利率", ShadowToast.getTextOfLatestToast());
		// The mixed tab also needs its provident amount, which is still empty here.
		assertNull(calculate(tab(2), "30", "6.15"));
		assertEquals("请输入公积金贷款总额", ShadowToast.getTextOfLatestToast());
		// a lone decimal point, as typed first
		assertNull(calculate(tab(0), ".", null));
		assertEquals("请输入贷款总额", ShadowToast.getTextOfLatestToast());
		// A lone decimal point in the rate field is refused like a missing rate.
		assertNull(calculate(tab(1), "30", "."));
		assertEquals("请输入贷款利率", ShadowToast.getTextOfLatestToast());
		((EditText) tab(2).findViewById(R.id.et_original_money_common)).setText(".");
		// The same rule applies to the provident amount field on the mixed tab.
		assertNull(calculate(tab(2), "30", "6.15"));
		assertEquals("请输入公积金贷款总额", ShadowToast.getTextOfLatestToast());
	}
}
