package com.caldador.crm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可多行排列的单选组：嵌套各行中的 RadioButton 同时只能选中一个
 */
public class MultiLineRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private int checkedId = -1;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this);
                if (((RadioButton) child).isChecked()) {
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            int old = checkedId;
            checkedId = button.getId();
            if (old != -1 && old != checkedId) {
                View v = findViewById(old);
                if (v instanceof RadioButton) {
                    ((RadioButton) v).setChecked(false);
                }
            }
        } else if (button.getId() == checkedId) {
            checkedId = -1;
        }
    }

    public void clearCheck() {
        if (checkedId != -1) {
            View v = findViewById(checkedId);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setChecked(false);
            }
        }
        checkedId = -1;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
