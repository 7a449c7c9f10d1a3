// Replacement for the sleepbot library's clock-face view (not served by a registry). The app only
// names it as the first parameter of OnTimeSetListener.onTimeSet; the replacement dialog passes null.
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

	public RadialPickerLayout(Context context) {
		super(context);
	}
}
