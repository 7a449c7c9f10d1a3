/*
 * Computes loan repayments under the equal-installment (等额本息) and equal-principal (等额本金) schemes.
 * cal takes a principal, a term in years and an annual rate as a fraction, and it only prints the
 * figures and a per-period schedule. calculateLoan reads string fields from a LoanModel and writes
 * both schemes' results back into it as two-element arrays. It also builds a repayment list for
 * whichever scheme isCPM selects. Each figure is rounded half-up to two decimals with BigDecimal
 * before it is printed or stored.
 */
package com.caldador.crm.ui.callke;

import com.caldador.core.view.pinned.SortModel;
import com.caldador.crm.model.LoanModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LoanUtil {
	/**
	 * ze is the principal, nx the term in years (converted to months below) and rate the annual
	 * rate as a fraction. For example, ze 120000, nx 1 and rate 0.12 give 12 months at 0.01 per
	 * month: an equal installment of about 10661.85, an equal-principal first month of 10000 +
	 * 1200 = 11200, and a decrement of 100.
	 */
	public static void cal(double ze, double nx, double rate) {
		double nx2 = nx * 12;

		// 等额本息每月还款额
		double zem = (ze * rate / 12)
				* Math.pow((1 + rate / 12), nx2)
				/ (Math.pow((1 + rate / 12), nx2) - 1);
		// 等额本息还款总额
		double amount = zem * nx2;
		// 总支付利息 等额本息
		double rateAmount = amount - ze;
		// 月递减额
		double diff = (ze / nx2) * (rate / 12);
		// 等额本金首月还款额
		double huankuanm = ze / nx2 + ze * (rate / 12);
		// 等额本金最后一月还款额
		double zuihoukuan = diff + ze / nx2;
		// 等额本金总支付利息，和支付的本金
		double zong = ((huankuanm + zuihoukuan) / 2) * nx2;
		// 等额本金总支付利息
		double zongli = zong - ze;

		double zemval = new BigDecimal(zem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double amountval = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		double rateAmountval = new BigDecimal(rateAmount).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		double huankuanmval = new BigDecimal(huankuanm).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		double diffmval = new BigDecimal(diff).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double zongval = new BigDecimal(zong).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double zonglival = new BigDecimal(zongli).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		System.out.println("贷款总额：等额本息：" + ze + "元" + "，等额本金：" + ze + "元");

		System.out.println("还款月数：等额本息：" + nx2 + "月" + "，等额本金：" + nx2 + "月");

		System.out.println("月还款：等额本息：" + zemval + "元" + "，等额本金：" + "首月"
				+ huankuanmval + ",月减" + diffmval + "元");

		System.out.println("总支付利息：等额本息：" + rateAmountval + "元"
				+ "，等额本金：" + zonglival + "元" + "元");

		System.out.println("本息总和等额本息：" + amountval + "元" + "，等额本金：" + zongval + "元"
				+ "元");

		double temp = huankuanmval;
		// Each decrement is subtracted before printing, so period i shows the rounded first-month
		// amount less i decrements; with the example above, period 1 prints 11100.
		for (int i = 1; i <= nx2; i++) {
			temp = temp - diffmval;
			System.out.println("第" + i + "期：" + new BigDecimal(temp)
					.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
	}

	/**
	 * The amount field is in units of 10,000 (hence ×10000), the month field is already in months,
	 * and the rate is a percent (hence ÷100). Inputs "12", "12", "12" give ze 120000, nx 12 and
	 * rate 0.12. Double.parseDouble throws on non-numeric text.
	 */
	public static LoanModel calculateLoan(LoanModel mLoanModel) {
		// 贷款总额
		double ze = Double.parseDouble(mLoanModel.getOrignalMoney())*10000;

		// 还款月数
		double nx = Double.parseDouble(mLoanModel.getMonth());
		// 利率
		double rate = Double.parseDouble(mLoanModel.getRate())/100;

		// 等额本息每月还款额
		double zem = (ze * rate / 12)
				* Math.pow((1 + rate / 12), nx)
				/ (Math.pow((1 + rate / 12), nx) - 1);
		// 等额本息还款总额
		double amount = zem * nx;
		// 总支付利息 等额本息
		double rateAmount = amount - ze;
		// 月递减额
		double diff = (ze / nx) * (rate / 12);
		// 等额本金首月还款额
		double huankuanm = ze / nx + ze * (rate / 12);
		// 等额本金最后一月还款额
		double zuihoukuan = diff + ze / nx;
		// 等额本金总支付利息，和支付的本金
		double zong = ((huankuanm + zuihoukuan) / 2) * nx;
		// 等额本金总支付利息
		double zongli = zong - ze;

		double zemval = new BigDecimal(zem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double amountval = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		double rateAmountval = new BigDecimal(rateAmount).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		double huankuanmval = new BigDecimal(huankuanm).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		double diffmval = new BigDecimal(diff).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double zongval = new BigDecimal(zong).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double zonglival = new BigDecimal(zongli).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		System.out.println("贷款总额：等额本息：" + ze + "元" + "，等额本金：" + ze + "元");

		System.out.println("还款月数：等额本息：" + nx + "月" + "，等额本金：" + nx + "月");

		System.out.println("月还款：等额本息：" + zemval + "元" + "，等额本金：" + "首月"
				+ huankuanmval + ",月减" + diffmval + "元");

		System.out.println("总支付利息：等额本息：" + rateAmountval + "元" + "，等额本金：" + zonglival
				+ "元" + "元");

		System.out.println("本息总和等额本息：" + amountval + "元" + "，等额本金：" + zongval + "元" + "元");

		// 首月还款额
		String[] firstMonReturnMoney = new String[2];

		// Index 0 always holds the equal-principal figure and index 1 the equal-installment
		// figure; totalRst and rateTotalRst use the same order.
		firstMonReturnMoney[0] = String.valueOf(huankuanmval);
		firstMonReturnMoney[1] = String.valueOf(zemval);

		mLoanModel.setFirstMonReturnMoney(firstMonReturnMoney);
		// 每月偏移量
		mLoanModel.setPerMonOffset(String.valueOf(diffmval));
		// 总额
		String[] totalRst = new String[2];
		totalRst[0] = String.valueOf(zongval);
		totalRst[1] = String.valueOf(amountval);
		mLoanModel.setTotalMoney(totalRst);

		// 利息总额
		String[] rateTotalRst = new String[2];
		rateTotalRst[0] = String.valueOf(zonglival);
		rateTotalRst[1] = String.valueOf(rateAmountval);
		mLoanModel.setTotalInterest(rateTotalRst);

		List<SortModel> returnList = new ArrayList<SortModel>();

		// 计算还款列表
		double temp = huankuanmval;
		// When isCPM is false, the schedule is built for equal principal.
		if (!mLoanModel.isCPM()) {
			// 等额本金

			SortModel sm1 = new SortModel();
			// The first entry is the unreduced first-month amount, and the loop adds nx−1 more
			// entries, each one decrement lower, so 12 months give 11200, 11100, … 10100.
			sm1.setFirstLetter("1");
			sm1.setName(String.valueOf(huankuanmval));
			returnList.add(sm1);
			for (int i = 1; i < nx; i++) {
				temp = temp - diffmval;

				SortModel sm = new SortModel();
				// The label is the year number: entry i is month i+1, so i from 1 to 11 gives "1"
				// and i 12 (month 13) gives "2".
				sm.setFirstLetter(String.valueOf(i / 12 + 1));

				sm.setName(String.valueOf(new BigDecimal(temp).setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue()));
				returnList.add(sm);

			}

		} else {
			// 等额本息
			SortModel sm1 = new SortModel();
			sm1.setFirstLetter("1");
			sm1.setName(String.valueOf(zemval));
			// All nx entries carry the same rounded installment, with the label i/12+1, so months
			// 1 to 12 are year "1" and month 13 is year "2".
			for (int i = 0; i < nx; i++) {
				SortModel sm = new SortModel();
				sm.setFirstLetter(String.valueOf(i / 12 + 1));

				sm.setName(String.valueOf(zemval));
				returnList.add(sm);

			}

		}

		// Replaces the model's list. The same LoanModel instance that was passed in is returned,
		// now holding all the results.
		mLoanModel.setReturnList(returnList);

		return mLoanModel;

	}

}
