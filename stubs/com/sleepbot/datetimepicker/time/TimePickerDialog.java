// Replacement for the sleepbot date-time-picker library's TimePickerDialog (not served by a
// registry): a dialog fragment holding the platform TimePicker; "确定" hands the chosen hour and
// minute to the listener.
package com.sleepbot.datetimepicker.time;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

	private OnTimeSetListener listener;
	private int hour, minute;
	private boolean is24Hour;
	private TimePicker picker;

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
	}

	public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourMode, boolean vibrate) {
		// The vibrate argument is ignored.
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.listener = listener;
		dialog.hour = hourOfDay;
		dialog.minute = minute;
		dialog.is24Hour = is24HourMode;
		return dialog;
	}

	public TimePicker getTimePicker() {
		return picker;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		picker = new TimePicker(getActivity());
		picker.setIs24HourView(is24Hour);
		picker.setHour(hour);
		picker.setMinute(minute);
		layout.addView(picker);
		Button ok = new Button(getActivity());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The view argument is always null, unlike the library, which passes its
					// RadialPickerLayout.
					listener.onTimeSet(null, picker.getHour(), picker.getMinute());
				}
				dismiss();
			}
		});
		layout.addView(ok);
		return layout;
	}
}
