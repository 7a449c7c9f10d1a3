// Replacement for the fourmob date-time-picker library's DatePickerDialog (not served by a
// registry): a dialog fragment holding the platform DatePicker; "确定" hands the chosen date
// (month 0-based) to the listener.
package com.fourmob.datetimepicker.date;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class DatePickerDialog extends DialogFragment {

	private OnDateSetListener listener;
	private int year, month, day;
	private int minYear = 1900, maxYear = 2100;
	private boolean closeOnSingleTapDay;
	private DatePicker picker;

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
	}

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
		return newInstance(listener, year, month, day, true);
	}

	/**
	 * The vibrate argument is ignored here, unlike the library, which vibrates on taps.
	 */
	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty body: vibration can't be switched on.
	 */
	public void setVibrate(boolean vibrate) {
	}

	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
		// The flag is stored but never read, so tapping a day doesn't close the dialog as it does
		// in the library.
		this.closeOnSingleTapDay = closeOnSingleTapDay;
	}

	public DatePicker getDatePicker() {
		return picker;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		picker = new DatePicker(getActivity());
		picker.init(year, month, day, null);
		layout.addView(picker);
		Button ok = new Button(getActivity());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int y = Math.max(minYear, Math.min(maxYear, picker.getYear()));
				if (listener != null) {
					listener.onDateSet(DatePickerDialog.this, y, picker.getMonth(), picker.getDayOfMonth());
				}
				dismiss();
			}
		});
		layout.addView(ok);
		return layout;
	}
}
