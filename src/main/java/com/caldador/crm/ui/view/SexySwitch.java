/*
 * Builds a horizontal two-button selector from TextViews created in code. Clicking either button
 * records MAN or WOMEN in the sex field and restyles both buttons so only the chosen one looks
 * selected. init registers this class as the click listener for both buttons and then clicks the
 * first one, so a new switch starts on MAN. setSex changes the selection only by simulating one of
 * those clicks, and the getters read the field that the clicks set.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.crm.R;

public class SexySwitch extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "SexySwitch";
	public static final int MAN = 0;
	public static final int WOMEN = 1;
	private TextView btn1, btn2;
	private LinearLayout.LayoutParams lp;
	private int sex;

	public SexySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SexySwitch(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Both constructors call this, so the buttons exist before any public method can run.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btn1 = new TextView(context);
		btn2 = new TextView(context);
		btn1.setId(R.id.sex_switch_man);
		btn2.setId(R.id.sex_switch_women);
		btn1.setLayoutParams(lp);
		// Converts 5 density-independent pixels to whole pixels; on a screen with density 2.0 this
		// gives 10.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());

		lp.setMargins(margin, 0, 0, 0);
		btn2.setLayoutParams(lp);
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn1.setTextColor(Color.parseColor("#aba9aa"));
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());
		btn1.setPadding(padding, padding, padding, padding);
		btn2.setPadding(padding, padding, padding, padding);
		btn1.setText("先生");
		btn2.setText("女士");
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

		btn1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_btn_main_bg_nor));

		btn2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_btn_bg_white));
		addView(btn1);
		addView(btn2);
		// performClick calls onClick directly, which sets sex to MAN and applies the selected
		// styling, so the field and the look agree from the start.
		btn1.performClick();
	}

	@Override
	public void onClick(View v) {
		// Branches on the ids assigned in init; a click on any other view leaves the selection
		// unchanged.
		switch (v.getId()) {
		case R.id.sex_switch_man:
			sex = MAN;
			btn1.setTextColor(Color.WHITE);
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_btn_main_bg_nor));

			btn2.setTextColor(Color.parseColor("#aba9aa"));
			btn2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_btn_bg_gray));

			break;
		case R.id.sex_switch_women:
			sex = WOMEN;
			btn2.setTextColor(Color.WHITE);
			btn2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_radiu_orange_bg));

			btn1.setTextColor(Color.parseColor("#aba9aa"));
			btn1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_btn_bg_gray));

			break;
		default:
			break;
		}
	}
	/**
	 * Any string other than the first button's label, including null, selects WOMEN; calling
	 * equals on the literal keeps a null argument from throwing.
	 */
	public void setSex(String sex) {
		if ("先生".equals(sex)) {
			btn1.performClick();
		} else {
			btn2.performClick();
		}
	}

	/**
	 * 获取当前选中的性别
	 * 
	 * @return
	 */
	public int getSex() {
		return sex;
	}

	/**
	 * 获取当前选中的性别
	 * 
	 * @return
	 */
	public String getSexString() {
		// Any value other than MAN maps to the second button's label.
		return sex == MAN ? "先生" : "女士";
	}
}
