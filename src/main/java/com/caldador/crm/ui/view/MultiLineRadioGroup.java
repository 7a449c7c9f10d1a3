/*
 * Gives radio-group behaviour to RadioButtons nested at any depth inside row layouts. After
 * inflation, collect walks the view tree, registers each button and attaches one shared listener.
 * That listener unchecks the other buttons when one becomes checked and keeps checkedId up to date
 * for getCheckedRadioButtonId.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多行排列的单选组：嵌套在各行中的 RadioButton 同时只能选中一个
 */
public class MultiLineRadioGroup extends LinearLayout {

	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	/**
	 * -1 means nothing is checked, the same value that RadioGroup reports.
	 */
	private int checkedId = -1;

	private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (!isChecked) {
				// Clears checkedId only if the button losing its check is the recorded one; the
				// setChecked(false) calls in the loop below also land here and must not wipe the
				// new selection.
				if (button.getId() == checkedId)
					checkedId = -1;
				return;
			}
			checkedId = button.getId();
			for (RadioButton rb : buttons) {
				if (rb != button && rb.isChecked())
					rb.setChecked(false);
			}
		}
	};

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Collection happens only here, so only buttons present at inflation join the group.
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton rb = (RadioButton) child;
				// A button without an id gets a generated one, because checkedId tells buttons
				// apart by id.
				if (rb.getId() == View.NO_ID)
					rb.setId(View.generateViewId());
				buttons.add(rb);
				if (rb.isChecked())
					checkedId = rb.getId();
				rb.setOnCheckedChangeListener(checkListener);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	public void clearCheck() {
		for (RadioButton rb : buttons)
			rb.setChecked(false);
		checkedId = -1;
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}
}
