/*
 * Drives a filter list built from two string arrays. Each row is drawn as one of two section
 * headers or as a selectable option with a check mark. Tapping an option changes shared state:
 * selPosition and status for the status group, or dateSelPosition with startDate and endDate for
 * the date presets. The date pickers can also set startDate and endDate directly, and they clear
 * any preset. The OK button passes status and the dates to onFilterSelListener.onComplete, the
 * close button calls onCancel, and the clear button restores the defaults and redraws the list.
 */
package com.caldador.crm.ui.masterwrok.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.caldador.core.BaseFragment;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.util.CommonUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 主工作 - 过滤窗口
 */
public class FilterFragment extends BaseFragment implements View.OnClickListener {
	private ListView lv_filter;

	/**
	 * A sentinel for "no row selected", shared by both selection indexes.
	 */
	private final int NONE = -1;
	/**
	 * The list position of the chosen status option, compared with each row's position to draw its
	 * check mark.
	 */
	private int selPosition = NONE;
	/**
	 * The list position of the chosen date preset. It is reset to NONE whenever a date is picked
	 * by hand, so the preset's check mark goes away.
	 */
	private int dateSelPosition = NONE;

	onFilterSelListener onsel;

	List<String> filterList; //其中包含title 也有content的数据
	/**
	 * Loaded in onInitData but not read anywhere in this class.
	 */
	List<String> filterContents; //只是包含每一项的内容,与filterList的索引并不完全相符

	// 选择之后传入指定的参数
	public String status = "全部";
	/**
	 * Empty means no start date. The start-date button then keeps its layout text, and no initial
	 * day is given to the picker.
	 */
	public String startDate = "";
	public String endDate = "";

	@Override
	public int createViewById() {
		return R.layout.frag_master_proj_filter;
	}

	@Override
	public void onInitView() {
		lv_filter = (ListView) findViewById(R.id.lv_filter);
	}

	@Override
	public void onInitData() {
		String[] filters = getResources().getStringArray(R.array.master_proj_filter);
		filterList = Arrays.asList(filters);

		String[] contents = getResources().getStringArray(R.array.master_proj_filter_contents);
		filterContents = Arrays.asList(contents);

		findViewById(R.id.btn_close).setOnClickListener(this);
		lv_filter.setAdapter(new BaseListAdapter<String>(getActivity(), filterList) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is ignored, so each row gets
				// fresh click listeners bound to its own position.
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_sticky_proj_filter, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_proj_filer_name);
				TextView tv_status = (TextView) view.findViewById(R.id.tv_proj_filer_status);
				TextView tv_create_date = (TextView) view.findViewById(R.id.tv_proj_filer_create_date);

				View layout_create_date = view.findViewById(R.id.layout_proj_filer_create_date);

				TextView tv_create_start_date = (TextView) layout_create_date.findViewById(R.id.tv_proj_filer_start_date);
				TextView tv_create_end_date = (TextView) layout_create_date.findViewById(R.id.tv_proj_filer_end_date);

				tv_create_start_date.setOnClickListener(FilterFragment.this);
				tv_create_end_date.setOnClickListener(FilterFragment.this);

				// 显示的标签
				TextView curTextView;
				String text = filterList.get(position);
				// The two header texts are matched by their exact string, so renaming them in the
				// array resource would turn them into plain options.
				if (text.equals("客源状态")) {
					tv_status.setVisibility(View.VISIBLE);
					tv_name.setVisibility(View.GONE);
					tv_create_date.setVisibility(View.GONE);
					layout_create_date.setVisibility(View.GONE);

					tv_status.setText(text);
					tv_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					curTextView = tv_status;
				} else if (text.equals("录入时间")) {
					tv_status.setVisibility(View.GONE);
					tv_name.setVisibility(View.GONE);
					tv_create_date.setVisibility(View.VISIBLE);

					tv_create_date.setText(text);
					tv_create_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					layout_create_date.setVisibility(View.VISIBLE);
					curTextView = tv_create_date;

					// button 以记录的日期为显示为准.
					if (!TextUtils.isEmpty(startDate)) {
						tv_create_start_date.setText(startDate);
					}
					if (!TextUtils.isEmpty(endDate)) {
						tv_create_end_date.setText(endDate);
					}
				} else {
					tv_status.setVisibility(View.GONE);
					tv_name.setVisibility(View.VISIBLE);
					tv_create_date.setVisibility(View.GONE);
					layout_create_date.setVisibility(View.GONE);

					tv_name.setText(text);
					tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					curTextView = tv_name;
				}

				if (curTextView == tv_status) {
					CommonUtils.setDrawableLeft(context, R.drawable.ic_cus_status, tv_status);
				} else if (curTextView == tv_create_date) {
					CommonUtils.setDrawableLeft(context, R.drawable.ic_create_date, tv_status);
				} else {
					// 设置显示的ｉｔｅｍ
					if (selPosition == position || dateSelPosition == position) {
						CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, curTextView);
					} else {
						CommonUtils.setDrawableRight(context, 0, curTextView);
					}
				}

				view.setBackgroundResource(R.drawable.item_selector);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = filterList.get(position);
						// Header rows ignore taps, so they never change a selection.
						if (text.equals("客源状态") || text.equals("录入时间")) {
							return;
						}

						// Positions above 8 are treated as date presets, and every lower position
						// as a status option.
						if (position > 8) {


							Calendar ca = Calendar.getInstance();
							ca.setTime(new Date());
							// "最近一天" leaves the calendar at today, so the start and the end are
							// both built from the current time.
							if (text.equals("最近一天")) {

							} else if (text.equals("最近七天")) {
								// Calendar is lenient, so a day below 1 rolls back into earlier
								// months. For example, day 3 minus 29 gives -26, which lands in
								// the previous month. Subtracting 6 makes the range cover seven
								// days including today.
								ca.set(Calendar.DATE, ca.get(Calendar.DATE) - 6);
							} else if (text.equals("最近30天")) {
								ca.set(Calendar.DATE, ca.get(Calendar.DATE) - 29);
							} else if (text.equals("最近180天")) {
								ca.set(Calendar.DATE, ca.get(Calendar.DATE) - 179);
							} else if (text.equals("最近1年")) {
								ca.set(Calendar.DATE, ca.get(Calendar.DATE) - 364);
							}

							endDate = CommonUtils.getTime();
							startDate = CommonUtils.getTime(new Date(ca.getTimeInMillis()));
							// Tapping the selected preset again deselects it and clears both
							// dates. The values computed just above are discarded.
							if(dateSelPosition==position){
								dateSelPosition=NONE;
								endDate = "";
								startDate = "";
							}else {
								dateSelPosition = position;
							}
						} else {
							if (selPosition == position) {
								selPosition = NONE;
							} else {
								selPosition = position;
							}
							// The text is assigned even when the tap deselects the option. btn_ok
							// later replaces it with "" when selPosition is NONE.
							status = text;
						}
						notifyDataSetChanged();
					}
				});

				return view;
			}
		});

		lv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showToast("you click me.");
			}
		});

		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// 判断当前选中的项
				if (selPosition == NONE) {
					// With no status option chosen, an empty status is sent rather than the last
					// tapped text or the default "全部".
					status = "";
				}

				if (onsel != null) {
					onsel.onComplete(status, startDate, endDate);
				}
				break;
			case R.id.btn_close:
				if (onsel != null) {
					onsel.onCancel();
				}
				break;
			case R.id.btn_clear:
				// Restores the same values as the field initializers, then redraws so the check
				// marks and date texts update.
				selPosition = NONE;
				dateSelPosition=NONE;
				status = "全部";

				endDate = "";
				startDate = "";
				((BaseListAdapter) lv_filter.getAdapter()).notifyDataSetChanged();
				break;
			case R.id.tv_proj_filer_start_date:
				Calendar calendar = null;
				if (!TextUtils.isEmpty(startDate)) {
					// The stored date string is parsed back to milliseconds so the picker opens on
					// the current start date. A null calendar is passed when no start date is set.
					long timemillisends = CommonUtils.getTime(startDate);
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(timemillisends);
				}
				CommonUtils.chooseDate(getFragmentManager(), calendar, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
						// The picker's month is converted with +1 into the 1-based month written
						// into the string.
						String tempStartDate = getDateString(year, month + 1, day);
						// Accepted when no end date is set or when the new start is not after the
						// end. Equal dates pass.
						if (TextUtils.isEmpty(endDate) || CommonUtils.getTime(tempStartDate) <= CommonUtils.getTime(endDate)) {
							startDate = tempStartDate;

							// A hand-picked date replaces any preset, so the preset's check mark
							// is cleared.
							dateSelPosition = NONE;
							((BaseListAdapter) lv_filter.getAdapter()).notifyDataSetChanged();
						}else {
							showToast("开始时间必须小于结束时间");
						}
					}
				});
				break;
			case R.id.tv_proj_filer_end_date:

				Calendar endCalendar = null;
				if (!TextUtils.isEmpty(endDate)) {
					long timemillisends = CommonUtils.getTime(endDate);
					endCalendar = Calendar.getInstance();
					endCalendar.setTimeInMillis(timemillisends);
				}
				CommonUtils.chooseDate(getFragmentManager(), endCalendar, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
						String tempEndDate = getDateString(year, month + 1, day);
						// Mirrors the start-date rule: an end on the same day as the start is
						// accepted, and an earlier end only shows a toast.
						if(TextUtils.isEmpty(startDate) || CommonUtils.getTime(tempEndDate)>=CommonUtils.getTime(startDate)){
							endDate = tempEndDate;
							dateSelPosition = NONE;
							((BaseListAdapter) lv_filter.getAdapter()).notifyDataSetChanged();
						}else {
							showToast("结束时间必须大于开始时间");
						}

					}
				});
				break;
		}
	}

	/**
	 * Builds a "y-M-d" string with each part padded to at least two digits. The dates are compared
	 * only after CommonUtils.getTime parses these strings back to milliseconds.
	 */
	private String getDateString(int year, int monthOfYear, int dayOfMonth) {
		String y = toTwoDigits(year);
		String M = toTwoDigits(monthOfYear);
		String d = toTwoDigits(dayOfMonth);
		return y + "-" + M + "-" + d;
	}

	private String toTwoDigits(int num) {
		// Pads only single digits, so 7 becomes "07" and 12 stays "12". Values of three or more
		// digits are left as they are.
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	public void setOnFilterSelListener(onFilterSelListener sel) {
		this.onsel = sel;
	}

	/**
	 * onComplete receives the status text as its first argument, and empty strings where no date
	 * or no status was chosen.
	 */
	public interface onFilterSelListener {
		void onComplete(String type, String startDate, String endDate);

		void onCancel();
	}
}
